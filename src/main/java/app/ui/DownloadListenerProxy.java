/*
 * Handles WebView downloads by trying to open the URL in another app, then always passes the same
 * arguments on to the developer's listener stored on the AppWebView.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;

import com.codekk.appviewer.R;

import app.util.ToastUtils;

/**
 * DownloadListener
 */
public final class DownloadListenerProxy implements DownloadListener {

    public final AppWebView webView;
    public final Context context;

    public DownloadListenerProxy(AppWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // After parsing, the component and selector are cleared, BROWSABLE is added and
            // URI-grant flags are stripped, so the intent resolves only by implicit matching. Any
            // failure, such as a parse error or no matching activity, shows a toast.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortResource(context, R.string.webview_open_download_link_fail);
        }
        // This runs whether or not the launch succeeded.
        if (webView.downloadListener != null) {
            webView.downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
