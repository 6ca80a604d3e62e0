/*
 * Adds a home-screen shortcut in one of two ways, chosen by API level. Below Android O it
 * broadcasts the launcher install intent with the name, target intent and icon resource, then
 * shows a success toast at once. From O on it asks ShortcutManager to pin a ShortcutInfo, passes a
 * broadcast to ShortcutCreatedReceiver as the success callback, and schedules ShortcutCheckTask a
 * second later. Devices that cannot pin get a not-supported toast.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;

import com.codekk.appviewer.R;

import app.compat.ShortcutPinSupport;
import app.compat.ShortcutPinRequester;
import app.report.ErrorReporter;
import app.receiver.ShortcutCreatedReceiver;
import app.ui.BaseActivity;

/**
 * Creates home screen shortcuts.
 */
public final class ShortcutCreator {

    /**
     * shortcutId is used only on the O and later path. shortText serves as short label, long label
     * and toast argument.
     */
    @SuppressWarnings("deprecation")
    public static void createShortcut(BaseActivity activity, String shortcutId,
            String shortText, int imageResId, Intent shortcutIntent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent installShortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            if (activity != null) {
                installShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortText);
                installShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                installShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(activity, imageResId));
            }
            // Setting "duplicate" to false asks launchers that honour it not to add a second copy.
            installShortCutIntent.putExtra("duplicate", false);
            try {
                activity.sendBroadcast(installShortCutIntent);
            } catch (SecurityException e) {
                throw e;
            }
            // The success toast appears once the broadcast is sent, without any confirmation from
            // the launcher.
            ToastUtils.showActivityToast(activity, R.string.create_shortcut_success, shortText);
        } else {
            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
            // Without a ShortcutManager service nothing happens and no message is shown.
            if (shortcutManager == null) {
                return;
            }
            if (ShortcutPinSupport.isRequestPinShortcutSupported(shortcutManager)) {
                ShortcutInfo info = new ShortcutInfo.Builder(activity, shortcutId)
                        .setShortLabel(shortText).setLongLabel(shortText)
                        .setDisabledMessage(activity.getString(R.string.shortcut_disabled))
                        .setIcon(Icon.createWithResource(activity, imageResId))
                        .setIntent(shortcutIntent).build();
                Intent intent = new Intent(activity, ShortcutCreatedReceiver.class);
                intent.putExtra("shortcut_name", shortText);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the receiver gets the current shortcut_name extra.
                PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                                | PendingIntent.FLAG_MUTABLE);
                try {
                    ShortcutPinRequester.requestPinShortcut(shortcutManager, info, successCallback.getIntentSender());
                    // verify later whether the launcher actually pinned the shortcut
                    new Handler().postDelayed(new ShortcutCheckTask(shortcutManager, shortcutId, activity), 1000);
                } catch (SecurityException e) {
                    // If the pin request throws a SecurityException, it is reported and the check
                    // task is never posted.
                    ErrorReporter.report(e);
                }
            } else {
                ToastUtils.showLongFormat(activity, R.string.create_shortcut_fail_not_support, shortText);
            }
        }
    }
}
