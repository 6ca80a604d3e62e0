/*
 * Shows dialogs without throwing when the hosting activity is ending or its window is gone, and
 * lets alert-dialog buttons keep their dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class DialogShower {
    /**
     * Shows the dialog only while its activity lives; a window that is already gone is ignored.
     */
    public static void show(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // A context that is not an activity skips this check and goes straight to showing.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // BadTokenException: the activity's window is gone
        }
    }

    /**
     * Replaces the click handling of a dialog button, so the dialog stays open after a click. A
     * button that the dialog does not have is skipped.
     */
    public static void setButton(AlertDialog dialog, int which, View.OnClickListener listener) {
        // An AlertDialog has its buttons only once it is created or shown, so call this after
        // show.
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }
}
