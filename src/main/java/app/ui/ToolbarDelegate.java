package app.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.codekk.appviewer.R;

import app.activity.ActivityCallbacks;

public final class ToolbarDelegate extends ActivityState {
    public AppCompatActivity activity;

    public ToolbarDelegate(AppCompatActivity activity, ActivityCallbacks controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Looks up R.id.toolbar in the current content. If it is present, the toolbar replaces the
     * action bar before the listeners are attached.
     */
    public final void setupToolbar() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Installs the toolbar as the support action bar
            // A toolbar cannot be installed when the window decor already provides an
            // action bar. The theme has to disable it.
            activity.setSupportActionBar(toolbar);
        }
        // The home arrow shows when the slide-in setting is on.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(controller.isSlideInEnabled());
        }
        // Listeners come from the activity's getIconClickListener and getLongClickListener
        // hooks. They are applied only when those return non-null and the content has a toolbar.
        View.OnClickListener onClickListener = clickListener;
        if (onClickListener != null && toolbar != null) {
            toolbar.setOnClickListener(onClickListener);
        }
        View.OnLongClickListener onLongClickListener = longClickListener;
        if (onLongClickListener != null && toolbar != null) {
            toolbar.setOnLongClickListener(onLongClickListener);
        }
    }
}
