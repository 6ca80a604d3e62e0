/*
 * Click handler for the install button: at click time it reads the row's context and the app's
 * package name, then opens that package in the market through AppUtils.openInMarket with its flag
 * set to true.
 */
package app.alliance;

import android.content.Context;

import app.model.AppInfo;
import app.ui2.SafeClickListener;
import app.util.AppUtils;

public final class InstallAppAction extends SafeClickListener {

    public final AllianceAdapter.AllianceViewHolder holder;
    public final AppInfo info;

    @Override
    public final void onSafeClick() {
        Context context = holder.context;
        String pkgName = info.getPackageName();
        AppUtils.openInMarket(context, pkgName, true);
    }

    public InstallAppAction(AllianceAdapter.AllianceViewHolder holder, AppInfo info) {
        this.holder = holder;
        this.info = info;
    }
}
