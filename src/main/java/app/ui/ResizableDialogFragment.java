/*
 * DialogFragment that ignores show calls while it is already added and dismiss calls while it is
 * not, and on its first start sizes the dialog window to a share of the screen width.
 */
package app.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import app.util.ScreenUtils;

public class ResizableDialogFragment extends DialogFragment {
    public boolean sized = false;

    @Override
    public final void dismiss() {
        // Dismissing a fragment that is not attached returns quietly instead of reaching the
        // framework.
        if (!isAdded()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public final void dismissAllowingStateLoss() {
        if (!isAdded()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!sized) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                int[] size = ScreenUtils.getScreenSize(getActivity());
                Window window = dialog.getWindow();
                int width = size[0];
                // Landscape, where width is greater than height, uses 80% of the width; otherwise
                // 90% is used. Example: 1080x1920 gives 972 px, 1920x1080 gives 1536 px. Height
                // wraps content.
                double scale = width > size[1] ? 0.8 : 0.9;
                window.setLayout((int) (width * scale), WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // Set even when no window was available, so sizing is tried on the first start only.
            sized = true;
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public final int show(FragmentTransaction transaction, String tag) {
        // Returns -1 without committing when the fragment is already added.
        if (isAdded()) {
            return -1;
        }
        return super.show(transaction, tag);
    }
}
