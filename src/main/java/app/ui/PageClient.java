/*
 * WebViewClient that, when a page finishes loading, sets the activity title from the page and the
 * subtitle from the final URL, each only if its WebParams flag is on.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageClient extends WebViewClient {
    public final WebViewActivity activity;

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.settings.isAutoSetTitle()) {
            activity.setTitle(view.getTitle());
        }
        if (activity.settings.isAutoSetSubTitle()) {
            activity.updateSubTitle(url);
        }
    }

    public PageClient(WebViewActivity activity) {
        this.activity = activity;
    }
}
