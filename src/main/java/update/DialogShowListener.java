/*
 * Wires the click handlers of the update dialog's buttons once it is shown, replacing the null
 * listeners given to the builder in UpdateCallback. The positive button starts an in-app download
 * through UpdateManager.downloadUpdate or opens the store listing. When
 * TipEligibility.isRestricted is true, only that button is wired. Otherwise the negative button
 * copies the URL and opens it in a browser, and the neutral button always starts the in-app
 * download.
 */
package update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;

import app.dialog.DialogShower;
import policy.TipEligibility;
import app.model.UpdateInfo;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.ClipboardHelper;
import app.util.ToastUtils;

/**
 * 弹窗显示监听，用于控制各按钮的点击行为
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final UpdateManager manager;
    public final UpdateInfo info;

    public DialogShowListener(UpdateManager manager, UpdateInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The cast holds because UpdateCallback builds this dialog with the androidx
        // AlertDialog.Builder.
        AlertDialog dialog = (AlertDialog) dialogInterface;

        // 应用内下载更新，或前往市场更新
        DialogShower.setButton(dialog, DialogInterface.BUTTON_POSITIVE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An in-app download needs both an unrestricted context and an info that asks for
                // download; every other case, including restricted ones, falls back to the store
                // page.
                if (!TipEligibility.isRestricted(manager.context) && info.isUpdateByDownload()) {
                    manager.downloadUpdate(info);
                } else {
                    AppUtils.openInMarket(manager.context, info.getPackageName(), true);
                }
            }
        });

        // UpdateCallback adds the neutral and negative buttons only when this same restriction
        // check is false, so in restricted contexts there is nothing more to wire.
        if (TipEligibility.isRestricted(manager.context)) {
            return;
        }

        // 复制下载地址并用浏览器打开
        DialogShower.setButton(dialog, DialogInterface.BUTTON_NEGATIVE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(manager.context, "", info.getUrl(), false);
                // manager.context comes from ActivityLauncher.getAppContext, and starting an
                // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                ActivityLauncher.getInstance().startActivitySafely(
                        manager.context,
                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), true);
                ToastUtils.showAutoResource(manager.context, R.string.upgrade_copy_success);
            }
        });
        // 应用内下载
        DialogShower.setButton(dialog, DialogInterface.BUTTON_NEUTRAL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the positive button, this always tries the in-app download, whatever
                // info.isUpdateByDownload returns.
                manager.downloadUpdate(info);
            }
        });
    }
}
