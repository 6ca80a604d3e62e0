/*
 * Chrome client built around an AppWebView: it updates the owner's progress bar, then forwards
 * progress and title events to whatever client the owner keeps in chromeClient, if any.
 */
package app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    public final AppWebView owner;

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        AppWebView.updateProgress(this.owner, newProgress);
        // At 100 the bar is hidden after updateProgress has run. The field can be null, because
        // WebViewActivity clears it in onDestroy, so the null check keeps late callbacks from
        // failing.
        if (newProgress == 100) {
            View progressBar = this.owner.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        WebChromeClient current = this.owner.chromeClient;
        if (current != null) {
            current.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebChromeClient current = owner.chromeClient;
        if (current != null) {
            current.onReceivedTitle(view, title);
        }
    }

    public ProgressChromeClient(AppWebView wrapper) {
        owner = wrapper;
    }
}
