/*
 * On click, asks the activity's input method manager to show the soft keyboard for the search
 * field; does nothing when no manager is available.
 */
package app.pkginfo;

import android.view.View;

public final class ShowKeyboardListener implements android.view.View.OnClickListener {
    public final AppListActivity activity;
    public final void onClick(final View view) {
        if (this.activity.inputMethodManager != null) {
            this.activity.inputMethodManager.showSoftInput(this.activity.searchText, 0);
        }
    }

    public ShowKeyboardListener(final AppListActivity activity) {
        this.activity = activity;
    }
}
