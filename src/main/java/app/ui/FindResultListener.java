/*
 * Writes the WebView's find-in-page result into the activity's match counter as "current / total",
 * once counting is done.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

public final class FindResultListener implements WebView.FindListener {
    public final WebViewActivity activity;

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (isDoneCounting) {
            boolean show = numberOfMatches > 0;
            TextView textView = activity.matchResult;
            StringBuilder sb = new StringBuilder();
            // activeMatchOrdinal is zero-based, so 1 is added; with no matches 0 is shown instead.
            // Example: second of five shows "2 / 5", none shows "0 / 0".
            sb.append(show ? activeMatchOrdinal + 1 : 0);
            sb.append(" / ");
            sb.append(numberOfMatches);
            textView.setText(sb.toString());
        }
    }

    public FindResultListener(WebViewActivity activity) {
        this.activity = activity;
    }
}
