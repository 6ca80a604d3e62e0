/*
 * Hides the given view once the snackbar is shown, as long as the view is non-null and the
 * snackbar is still shown or queued.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarHideCallback extends Snackbar.Callback {

    public final View view;
    public final Snackbar snackbar;

    public SnackbarHideCallback(View view, Snackbar snackbar) {
        this.view = view;
        this.snackbar = snackbar;
    }

    @Override
    public final void onShown(Snackbar transientBottomBar) {
        // snackbar 正在显示或排队时隐藏 view
        if (view != null && snackbar.isShownOrQueued()) {
            view.setVisibility(View.GONE);
        }
    }
}
