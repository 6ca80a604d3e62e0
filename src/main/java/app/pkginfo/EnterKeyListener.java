/*
 * Runs a search with the search field's current text when Enter is pressed, provided the activity
 * has a search controller.
 */
package app.pkginfo;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener
{
	public final AppListActivity activity;
	
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only the ACTION_DOWN of Enter counts, so each Enter press searches
        // once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && this.activity.searchController != null) {
            this.activity.searchController.search(this.activity.searchText.getText().toString());
        }
        // Returns false so the key event still reaches the view's own handling.
        return false;
    }
	
	public EnterKeyListener(final AppListActivity activity) {
		this.activity = activity;
	}
}
