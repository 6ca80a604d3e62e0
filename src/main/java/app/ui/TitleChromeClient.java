/*
 * Chrome client that sets the activity title as soon as the page reports one and refreshes the
 * subtitle from the WebView's current URL, each gated by its WebParams flag.
 */
package app.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TitleChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles are skipped, so the previous title stays in place.
        if (activity.settings.isAutoSetTitle() && !TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
        if (activity.settings.isAutoSetSubTitle()) {
            activity.updateSubTitle(activity.webView.getUrl());
        }
    }

    public TitleChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }
}
