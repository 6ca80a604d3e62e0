/*
 * Click handler for the update button; it does the same as the install handler, opening the app's
 * package in the market through AppUtils.openInMarket with the flag set to true.
 */
package app.alliance;

import android.content.Context;

import app.model.AppInfo;
import app.ui2.SafeClickListener;
import app.util.AppUtils;

public final class UpdateAppAction extends SafeClickListener {

    public final AllianceAdapter.AllianceViewHolder holder;
    public final AppInfo info;

    @Override
    public final void onSafeClick() {
        Context context = holder.context;
        String pkgName = info.getPackageName();
        AppUtils.openInMarket(context, pkgName, true);
    }

    public UpdateAppAction(AllianceAdapter.AllianceViewHolder holder, AppInfo info) {
        this.holder = holder;
        this.info = info;
    }
}
