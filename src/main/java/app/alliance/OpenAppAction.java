/*
 * Click handler for the open button of an app with status 1. At click time it asks the package
 * manager for the package's launch intent and hands it to ActivityLauncher.startActivitySafely.
 */
package app.alliance;

import android.content.Context;
import android.content.Intent;

import app.model.AppInfo;
import app.ui2.SafeClickListener;
import app.util.ActivityLauncher;

public final class OpenAppAction extends SafeClickListener {

    public final AllianceAdapter.AllianceViewHolder holder;
    public final AppInfo info;

    @Override
    public final void onSafeClick() {
        Context context = holder.context;
        String pkgName = info.getPackageName();
        // getLaunchIntentForPackage returns null when the package has no launchable activity; that
        // value is passed on unchanged.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        ActivityLauncher.getInstance().startActivitySafely(context, intent, true);
    }

    public OpenAppAction(AllianceAdapter.AllianceViewHolder holder, AppInfo info) {
        this.holder = holder;
        this.info = info;
    }
}
