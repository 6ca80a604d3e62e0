/*
 * Extends WebView so that its own client, chrome client and download listener are installed once
 * at construction, and the developer's objects are only stored in public fields. The constructor
 * enables JavaScript, script-opened windows and DOM storage, builds the user agent from app
 * config, and then installs the proxies. WebClientProxy and DownloadListenerProxy read back
 * webViewClient, downloadListener, progressBar and showOverrideFailTips from this view.
 * setOverScrollMode reports WebView-loading failures instead of letting them escape.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.codekk.appviewer.R;

import app.config.AppConfig;
import app.report.ErrorReporter;
import app.configprovider.AppConfigProvider;
import app.util.BuildVersions;
import app.util.UserAgentHelper;

/**
 * WebView 扩展<br />
 * 1. 支持进度条显示<br />
 * 2. 支持网络不可用错误提示<br />
 * 3. 支持拦截 intent scheme<br />
 * 4. 支持自定义 ua<br />
 */
public class AppWebView extends WebView {

    /**
     * 自定义的 ua 追加内容
     */
    public String uaAppName;

    /**
     * WebChromeClient 代理接收开发者设置
     */
    public WebChromeClient chromeClient;
    /**
     * WebViewClient 代理接收开发者设置
     */
    public WebViewClient webViewClient;
    /**
     * 网页加载进度条
     */
    public ProgressBar progressBar;
    /**
     * downloadListener
     */
    public DownloadListener downloadListener;

    /**
     * 拦截 intent scheme 默认显示错误提示
     */
    public boolean showOverrideFailTips = true;

    @SuppressLint("SetJavaScriptEnabled")
    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持 javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持javascript弹窗
        webSettings.setDomStorageEnabled(true); // 启用 H5 本地存储
        setUserAgent(context); // 添加自定义ua后缀
        // The super setters are used here because this class's overridden setters only record an
        // object; calling them would leave the WebView with no proxy installed.
        super.setWebChromeClient(new ProgressChromeClient(this)); // 默认设置进度条
        super.setWebViewClient(new WebClientProxy(this, context)); // 默认设置 WebViewClient
        super.setDownloadListener(new DownloadListenerProxy(this, context)); // 默认设置 DownloadListener
    }

    /**
     * 设置进度条值
     *
     * @param progress 进度
     */
    private void setProgress(int progress) {
        // 设置网页加载进度
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
    }

    /**
     * 设置webview的 userAgent
     *
     * @param context Context
     */
    private void setUserAgent(Context context) {
        // Both parts start null, so a missing config, a failed fallback or a missing suffix each
        // become an empty string below rather than the text "null" in the concatenation.
        String userAgent = null;
        String userAgentSuffix = null;
        // 从配置中获取 userAgent 字符串设置
        AppConfig appConfig = AppConfigProvider.getInstance(context).getConfig();
        if (appConfig != null && appConfig.net != null) {
            userAgent = appConfig.net.ua;
            String webUASuffix = appConfig.net.webUASuffix;
            // During construction uaAppName is still null, so the string resource is used;
            // setUAAppName rebuilds the agent later with the caller's name.
            String appname = TextUtils.isEmpty(uaAppName) ? context.getString(R.string.app_name_ua) : uaAppName;
            userAgentSuffix = UserAgentHelper.fillUserAgentTemplate(context, webUASuffix, appname);
        }
        // 如果没有获取到,使用系统默认的 useragent
        if (TextUtils.isEmpty(userAgent)) {
            // The fallback runs only when config gave no agent; an exception is reported and
            // leaves userAgent null.
            try {
                userAgent = UserAgentHelper.getUserAgent(context);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        userAgent = userAgent == null ? "" : userAgent;
        userAgentSuffix = userAgentSuffix == null ? "" : userAgentSuffix;

        // For example, agent "A" with suffix "B" gives "AB"; if both are empty the setter is
        // skipped and the WebView keeps its current agent.
        String ua = userAgent + userAgentSuffix;
        if (!TextUtils.isEmpty(ua)) {
            this.getSettings().setUserAgentString(ua);
        }
    }

    /**
     * 设置自定义应用名称,追加在 useragent 中
     *
     * @param name 应用名称缩写
     */
    public final void setUAAppName(String name) {
        // The field must be set before setUserAgent runs, because that method reads uaAppName to
        // pick the name for the suffix template.
        this.uaAppName = name;
        setUserAgent(getContext());
    }

    /**
     * 获取自定义应用名称
     *
     * @return 名称
     */
    public String getUAAppName() {
        return this.uaAppName;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    /**
     * Only records the client; the installed WebClientProxy forwards each callback it overrides to
     * it after its own handling.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            /*
             * 未安装 WebView 或 WebView 加载失败时只记录异常, 其他异常继续抛出, 例如:
             * android.content.pm.PackageManager$NameNotFoundException: No WebView installed
             */
            if (!(e instanceof PackageManager.NameNotFoundException)
                    && !(BuildVersions.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && e instanceof ReflectiveOperationException)) {
                // Reached for exceptions other than NameNotFoundException or, on KitKat and later,
                // ReflectiveOperationException; the SDK check comes first because that class
                // exists only from API 19.
                String exceptionString = Log.getStackTraceString(e);
                if (exceptionString != null && exceptionString.contains("No WebView installed")) {
                    ErrorReporter.report(e);
                } else {
                    // A message mentioning "webview" or "WebView" is reported and swallowed; for
                    // example, a NullPointerException with a null message and no marker in its
                    // stack trace is rethrown.
                    if (e.getMessage() != null && (e.getMessage().contains("webview") || e.getMessage().contains("WebView"))) {
                        ErrorReporter.report(e);
                    } else {
                        throw e;
                    }
                }
            } else {
                ErrorReporter.report(e);
            }
        } catch (UnsatisfiedLinkError error) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; it is
            // only reported.
            ErrorReporter.report(error);
        }
    }

    /**
     * Static access to the private setProgress; the value passes through unchanged and is ignored
     * while progressBar is null.
     */
    public static void updateProgress(AppWebView webView, int mNewProgress) {
        // 设置网页加载进度
        webView.setProgress(mNewProgress);
    }
}
