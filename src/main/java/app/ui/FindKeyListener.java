/*
 * Key listener on WebViewActivity's in-page search box; it always returns false, so every key,
 * Enter included, still reaches the EditText's own handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class FindKeyListener implements View.OnKeyListener {
    public final WebViewActivity activity;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return false;
    }

    public FindKeyListener(WebViewActivity activity) {
        this.activity = activity;
    }
}
