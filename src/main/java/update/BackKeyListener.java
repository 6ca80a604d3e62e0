/*
 * Handles key presses on the update dialog. When the update is not forced, a back-key press
 * finishes the activity held by the UpdateManager instead of only closing the dialog. A forced
 * dialog or an already collected activity leaves the key unhandled.
 */
package update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键监听
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final UpdateManager manager;
    /**
     * 是否强制更新，强制时不处理返回键
     */
    public final boolean forced;

    public BackKeyListener(UpdateManager manager, boolean forced) {
        this.manager = manager;
        this.forced = forced;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false lets the dialog's default handling run. UpdateCallback marks forced
        // dialogs as not cancelable, so back then does nothing.
        if (forced) {
            return false;
        }

        if (manager.activityRef.get() == null) {
            return false;
        }

        // Only ACTION_DOWN is consumed, so each press finishes the activity once; the matching
        // key-up falls through to false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            manager.activityRef.get().finish();
            return true;
        }

        return false;
    }
}
