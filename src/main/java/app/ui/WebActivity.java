/*
 * A web page that fills its settings from intent extras and loads the initial URL.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.codekk.appviewer.R;

import app.util.ToastUtils;

/**
 * web activity
 */
public class WebActivity extends WebViewActivity {

    @Override
    public final void prepareSettings() {
    }

    @Override
    public final void initSettings() {
        // The extras are applied after super.initSettings, so they are the last values written.
        super.initSettings();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            settings.setInitUrl(extras.getString("url"));
            settings.setInitTitle(extras.getString("title"));
            settings.setInitSubTitle(extras.getString("subTitle"));
            // Missing title flags default to true, but isShowOverrideFailTips has no default
            // given, so it reads false when absent.
            settings.setAutoSetTitle(extras.getBoolean("autoSetTitle", true));
            settings.setAutoSetSubTitle(extras.getBoolean("autoSetSubTitle", true));
            settings.setShareAttachmentText(extras.getString("shareAttachmentText"));
            settings.setUAAppName(extras.getString("name"));
            settings.setShowOverrideFailTips(extras.getBoolean("isShowOverrideFailTips"));
        }
        // These four are forced on whether or not extras were passed.
        settings.setShareable(true);
        settings.setShortcutable(true);
        settings.setCopyLinkable(true);
        settings.setZoomable(true);
    }

    @Override
    public final void loadContent() {
        String url = settings.getInitUrl();
        // A null or empty URL shows a toast and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            ToastUtils.showShortResource(hostActivity, R.string.webview_url_empty);
        }
    }
}
