package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.codekk.appviewer.R;

import app.activity.ActivityCallbacks;
import d.v_2;

public final class ToolbarDelegate extends ActivityState {
    public d.f_2 activity;

    public ToolbarDelegate(d.f_2 activity, ActivityCallbacks controller) {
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
            d.j_2 delegateImpl = (d.j_2) activity.o();
            if (delegateImpl.c instanceof Activity) {
                delegateImpl.r();
                d.a_2 actionBar = delegateImpl.f;
                if (actionBar instanceof v_2) {
                    // A toolbar cannot be installed when the window decor already provides an
                    // action bar. The theme has to disable it.
                    throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                }
                delegateImpl.g = null;
                if (actionBar != null) {
                    actionBar.h();
                }
                d.s_2 toolbarActionBar = new d.s_2(toolbar, ((Activity) delegateImpl.c).getTitle(), delegateImpl.d_4);
                delegateImpl.f = toolbarActionBar;
                delegateImpl.b.setCallback(toolbarActionBar.c);
                delegateImpl.d();
            }
        }
        // Passes the slide-in setting to p() when p() returns non-null.
        if (activity.p() != null) {
            activity.p().m(controller.isSlideInEnabled());
        }
        // Listeners come from the activity's createClickListener and createLongClickListener
        // hooks. They are applied only when those return non-null.
        View.OnClickListener onClickListener = clickListener;
        if (onClickListener != null) {
            toolbar.setOnClickListener(onClickListener);
        }
        View.OnLongClickListener onLongClickListener = longClickListener;
        if (onLongClickListener != null) {
            toolbar.setOnLongClickListener(onLongClickListener);
        }
    }
}
