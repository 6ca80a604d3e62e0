/*
 * Implemented by the screen so the loader can attach its icon click and long-click handlers.
 */
package app.pkginfo;

import android.view.View;

/**
 * The screen that PackageInfoLoader fills, with its toolbar hooks.
 */
public interface InfoView {
    View.OnClickListener getIconClickListener();

    View.OnLongClickListener getLongClickListener();
}
