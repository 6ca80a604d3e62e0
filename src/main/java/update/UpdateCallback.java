/*
 * Decides whether the result of an update check should be shown and, if so, builds the update
 * dialog. onUpdateInfo runs its checks in order: package name, then version code against the
 * installed one, then the ignored version, reporting numbered errors through
 * UpdateManager.logError or ErrorReporter. It then creates an AlertDialog whose buttons start with
 * null listeners that DialogShowListener wires later, and attaches BackKeyListener and
 * IgnoreVersionListener. onError only inspects the message.
 */
package update;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;

import java.util.Objects;

import app.callback.UpdateListener;
import app.dialog.DialogShower;
import policy.TipEligibility;
import app.event.UpdateError;
import app.model.UpdateInfo;
import app.report.ErrorReporter;
import app.util.AppUtils;
import app.util.PrefsHelper;

/**
 * 更新检查回调
 */
public final class UpdateCallback implements UpdateListener<UpdateInfo> {
    public final UpdateManager manager;

    /**
     * 是否强制更新，不允许取消
     */
    public final boolean forced;
    /**
     * 是否开启日期检查
     */
    public final boolean expiryCheck;

    public UpdateCallback(UpdateManager manager, boolean forced) {
        this.manager = manager;
        this.forced = forced;
        // Always false, so the isExpired call at the top of onUpdateInfo never stops processing.
        this.expiryCheck = false;
    }

    @Override
    public final void onError(UpdateError error) {
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Objects.toString(error.message);
        }
    }

    @Override
    public final void onUpdateInfo(UpdateInfo info) {
        if (UpdateManager.isExpired(expiryCheck)) {
            return;
        }

        if (info == null) {
            manager.logError(901);
            return;
        }

        if (!manager.context.getPackageName().equals(info.getPackageName())) {
            // 应用包名不匹配
            info.getPackageName();
            manager.logError(902);
            return;
        }

        int currentVersion = AppUtils.getVersionCode(manager.context);
        // A negative code is reported as 903 but does not end processing by itself:
        // isExpired(true) decides, and when it returns false the dialog is built as if the version
        // were newer.
        if (info.getVersionCode() < 0) {
            manager.logError(903);
            if (UpdateManager.isExpired(true)) {
                return;
            }
        } else if (info.getVersionCode() <= currentVersion) {
            // 已经是最新版本了
            ErrorReporter.report(manager.context.getString(R.string.update_error) + ("904: " + currentVersion + "->" + info.getVersionCode()));
            return;
        }

        // 非强制更新时，小于等于忽略版本的更新不再提示
        if (!info.isForce()) {
            // The default of -1 means nothing has been ignored, and because the check also needs a
            // positive value, a stored 0 counts the same way. Example: an ignored 130 hides offers
            // 125 and 130 but not 131.
            int ignoreVersion = PrefsHelper.getPrefInt(-1, manager.context, "update_ignore_version");
            if (ignoreVersion > 0 && info.getVersionCode() <= ignoreVersion) {
                return;
            }
        }

        // The activity is held weakly and may already be collected; the dialog needs a live
        // activity as its window context.
        if (manager.activityRef.get() == null) {
            manager.logError(905);
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(manager.activityRef.get(), R.style.NoAllCapsStyleAlertDialogTheme);
        String attraction = !TextUtils.isEmpty(info.getAttraction()) ? info.getAttraction() : manager.context.getString(R.string.update_dialog_title);
        builder.setTitle(attraction)
                .setMessage(info.getDesc())
                .setPositiveButton(TextUtils.isEmpty(info.getUrl()) ? R.string.alert_dialog_update : R.string.alert_dialog_update_appstore, null);
        // Forced offers cannot be cancelled by back or an outside touch. Dismissal still records
        // the version through IgnoreVersionListener, but forced offers skip the ignore check.
        builder.setCancelable(!forced)
                .setOnDismissListener(new IgnoreVersionListener(manager, info));
        if (!TipEligibility.isRestricted(manager.context) && !TextUtils.isEmpty(info.getUrl())) {
            builder.setNeutralButton(R.string.alert_dialog_update_in_app, null);
            builder.setNegativeButton(R.string.alert_dialog_update_browser, null);
        }

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(manager, info));
        dialog.setOnKeyListener(new BackKeyListener(manager, forced));
        DialogShower.show(manager.activityRef.get(), dialog);
        // This runs after DialogShower.show because the message view exists only once the dialog
        // content is created. Any failure is swallowed, since selectable text is not needed for
        // the update flow.
        try {
            // 允许弹窗文案可复制
            TextView infoTv = (TextView) dialog.findViewById(android.R.id.message);
            if (infoTv != null) {
                infoTv.setTextIsSelectable(true);
            }
        } catch (Exception ignored) {
        }
    }
}
