/*
 * The WebViewClient that AppWebView installs for itself. Each overridden callback does its own
 * work first and then forwards to the developer client stored in webView.webViewClient, if one is
 * set. Page start shows the shared progress bar and page finish hides it. Load errors show a toast
 * only when the network is down. Non-http links are sent to other apps as intents.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.codekk.appviewer.R;

import app.util.ToastUtils;
import app.util.UserAgentHelper;

/**
 * WebViewClient
 */
public final class WebClientProxy extends WebViewClient {

    public final Context context;
    public final AppWebView webView;

    public WebClientProxy(AppWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 关闭进度条
        if (webView.progressBar != null) {
            webView.progressBar.setVisibility(View.GONE);
        }
        if (webView.webViewClient != null) {
            webView.webViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 开启进度条
        if (webView.progressBar != null) {
            webView.progressBar.setVisibility(View.VISIBLE);
        }
        if (webView.webViewClient != null) {
            webView.webViewClient.onPageStarted(view, url, favicon);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 判断网络连接状态
        if (!UserAgentHelper.isNetworkAvailable(context)) {
            // Other load errors are only forwarded; neither error overload calls super.
            ToastUtils.showShortResource(context, R.string.webview_network_not_contected);
        }
        if (webView.webViewClient != null) {
            webView.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // 判断网络连接状态
        if (!UserAgentHelper.isNetworkAvailable(context)) {
            ToastUtils.showShortResource(context, R.string.webview_network_not_contected);
        }
        if (webView.webViewClient != null) {
            webView.webViewClient.onReceivedError(view, request, error);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (webView.webViewClient != null) {
            webView.webViewClient.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // When a developer client is set, its result fully replaces the default, including a null
        // return.
        if (webView.webViewClient != null) {
            return webView.webViewClient.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // 如果是http请求则使用当前webview加载
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            // Returning false lets the WebView load http and https itself; any other scheme, such
            // as tel: or intent:, goes to the launch path below.
            return false;
        }
        // 否则使用intent调用其他app
        try {
            // Clearing the component and selector and stripping URI-grant flags leaves only
            // implicit resolution among browsable activities.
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
            // A failed parse or launch is silent when showOverrideFailTips is false.
            if (webView.showOverrideFailTips) {
                ToastUtils.showShortResource(context, R.string.webview_open_intent_scheme_fail);
            }
        }
        if (webView.webViewClient != null) {
            // The developer client's return value is ignored; the WebView is always told the URL
            // was handled.
            webView.webViewClient.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

}
