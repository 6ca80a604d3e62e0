/*
 * Base web page screen: subclasses fill WebParams in prepareSettings and load the page in
 * loadContent, and this class builds the WebView, a find-in-page bar, the options menu and title
 * handling around them. PageClient and TitleChromeClient call back into setTitle and
 * updateSubTitle, which drop empty and repeated values, so the toolbar changes only when the text
 * does. The menu shows or hides share, shortcut, copy link, zoom and open-elsewhere according to
 * the settings flags, and each menu action first passes the inherited click throttle. Back presses
 * walk the WebView's history before leaving the screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.codekk.appviewer.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import app.device.DeviceUtils;
import reflect.ReflectionUtils;
import app.util.ActivityLauncher;
import app.util.BuildVersions;
import app.util.ClipboardHelper;
import app.util.DateFormats;
import app.util.ShortcutCreator;
import app.util.StringUtils;
import app.util.ToastUtils;

public abstract class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last title shown; setTitle compares against it to skip repeats.
     */
    public CharSequence lastTitle;
    /**
     * Last URL turned into a subtitle; updateSubTitle compares against it, and it is set before
     * parsing.
     */
    public String lastUrl;
    public AppWebView webView;
    public WebParams settings;
    public View searchLayout;
    public ImageView nextButton;
    public ImageView lastButton;
    public ImageView closeButton;
    public TextView matchResult;
    /**
     * Set to this in onCreate and used as the context for menu actions.
     */
    public WebViewActivity hostActivity;

    /**
     * Runs after initSettings and before the layout is built, so subclasses can change settings
     * that onCreate then reads.
     */
    public abstract void prepareSettings();

    /**
     * Icon used for home-screen shortcuts; subclasses can return another drawable.
     */
    public int getShortcutIcon() {
        return R.drawable.fly;
    }

    /**
     * Starts loading the page. It is called at the end of onCreate and again by the refresh menu
     * item.
     */
    public abstract void loadContent();

    /**
     * Overridable so a subclass can supply its own WebParams; settings must not be null
     * afterwards, because the rest of onCreate reads it.
     */
    public void initSettings() {
        settings = new WebParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initSettings runs first, so prepareSettings can change the settings
        // before setContentView. loadContent runs last, once the clients and title are in place.
        super.onCreate(savedInstanceState);

        initSettings();
        prepareSettings();
        setContentView(R.layout.activity_webview_progress_top);
        hostActivity = this;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        webView = (AppWebView) findViewById(R.id.web_view);
        // ProgressChromeClient reads this field to hide the bar at 100%.
        webView.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView.setUAAppName(settings.getUAAppName());
        webView.showOverrideFailTips = settings.isShowOverrideFailTips();

        searchLayout = findViewById(R.id.search_layout);
        EditText searchText = (EditText) findViewById(R.id.search_text);
        searchText.setOnKeyListener(new FindKeyListener(this));
        matchResult = (TextView) findViewById(R.id.match_result);
        lastButton = (ImageView) findViewById(R.id.last);
        nextButton = (ImageView) findViewById(R.id.next);
        closeButton = (ImageView) findViewById(R.id.close);

        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // setFindListener exists from API 16, so older devices get no match counter.
        if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            webView.setFindListener(new FindResultListener(this));
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Zoom is on from the start only when the settings already mark it checked; the zoom menu
        // item can toggle it later.
        if (settings.isZoomChecked()) {
            WebSettings set = webView.getSettings();
            set.setDisplayZoomControls(true);
            set.setSupportZoom(true);
            set.setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new TitleChromeClient(this));
        // The initial URL fills the subtitle before any page loads; later page events replace it
        // only when the URL changes.
        if (!TextUtils.isEmpty(settings.getInitUrl()) && settings.isAutoSetSubTitle()) {
            updateSubTitle(settings.getInitUrl());
        }
        if (!TextUtils.isEmpty(settings.getInitTitle())) {
            setTitle(settings.getInitTitle());
        }
        if (!TextUtils.isEmpty(settings.getInitSubTitle())) {
            // A fixed initial subtitle is set after the URL-based one, so it is what shows first;
            // later URL changes can still overwrite it.
            DeviceUtils.setSubTitle(this, settings.getInitSubTitle());
        }
        // Runs last, after the clients, title and subtitle are in place.
        loadContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        // Each flag that is off hides its menu item; the items that stay get their label or check
        // state below.
        if (!settings.isShareable()) {
            MenuItem menuItem = menu.findItem(R.id.share);
            menuItem.setVisible(false);
        }
        if (!settings.isShortcutable()) {
            MenuItem menuItem = menu.findItem(R.id.shortcut);
            menuItem.setVisible(false);
        }
        if (!settings.isCopyLinkable()) {
            MenuItem menuItem = menu.findItem(R.id.copy_link);
            menuItem.setVisible(false);
        } else {
            menu.findItem(R.id.copy_link).setTitle(R.string.copy_link);
        }
        if (!settings.isZoomable()) {
            MenuItem menuItem = menu.findItem(R.id.zoom);
            menuItem.setVisible(false);
        } else {
            // The check mark mirrors the zoom state that onCreate applied.
            menu.findItem(R.id.zoom).setChecked(settings.isZoomChecked());
        }
        if (!settings.isOpenWithOtherApp()) {
            MenuItem menuItem = menu.findItem(R.id.open_with_other_app);
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes late progress callbacks find null and skip hiding the bar.
        webView.progressBar = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key goes back in history. Repeats, and pages with no
        // history, fall through to the default handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Throttled clicks are passed to the base handling rather than dropped, so the home item
        // still closes the screen.
        if (!clickThrottle.allowClick()) {
            return super.onOptionsItemSelected(item);
        }
        final int itemId = item.getItemId();
        if (itemId == R.id.share) {
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // The title is left out when it only repeats the URL. Example: title "Docs" gives
                // "Docs " plus the URL; a title equal to the URL gives just the URL. A null title
                // stays null and becomes "" below.
                title = title.equals(webView.getUrl()) ? "" : webView.getTitle() + " ";
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Shared text is the title part, then the URL, then the attachment text from settings,
            // if any.
            intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title) + webView.getUrl() + (settings.getShareAttachmentText() == null ? "" : settings.getShareAttachmentText()));
            intent.setType("text/plain");
            ActivityLauncher.getInstance().startActivitySafely(hostActivity, Intent.createChooser(intent, hostActivity.getText(R.string.share)), true);
        } else if (itemId == R.id.refresh) {
            loadContent();
        } else if (itemId == R.id.shortcut) {
            // The id comes from md5Hex of the URL, so the same page maps to the same id; if that
            // is empty, the formatted current date is used instead.
            String shortcutId = StringUtils.md5Hex(webView.getUrl());
            if (TextUtils.isEmpty(shortcutId)) {
                shortcutId = DateFormats.DATE_FORMAT.format(new Date(System.currentTimeMillis()));
            }
            String shortcutTitle = TextUtils.isEmpty(webView.getTitle()) ? getString(R.string.app_name) : webView.getTitle();
            // The shortcut relaunches WebActivity with the current URL, title and attachment text,
            // whichever subclass created it.
            ShortcutCreator.createShortcut(hostActivity, shortcutId, shortcutTitle, getShortcutIcon(), WebViewLauncher.createIntent(hostActivity, webView.getUrl(), webView.getTitle(), null, settings.getShareAttachmentText(), WebActivity.class));
        } else if (itemId == R.id.copy_link) {
            ClipboardHelper.copyToClipboard(hostActivity, "", webView.getUrl(), true);
        } else if (itemId == R.id.zoom) {
            // The check state is flipped by hand, then written to settings and to all three zoom
            // switches, so the menu, settings and WebView stay in step.
            item.setChecked(!item.isChecked());
            settings.setZoomChecked(item.isChecked());
            WebSettings setting = webView.getSettings();
            setting.setDisplayZoomControls(item.isChecked());
            setting.setSupportZoom(item.isChecked());
            setting.setBuiltInZoomControls(item.isChecked());
        } else if (itemId == R.id.open_with_other_app) {
            try {
                // Any failure, such as no app able to view the URL, only shows a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                ToastUtils.showAutoResource(hostActivity, R.string.start_activity_failed);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Handled items report true, so the base class does not also act on them.
        return true;
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Empty titles are dropped, so a page without a title keeps the previous one.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // A repeated title skips super.setTitle.
        if (!title.equals(lastTitle)) {
            lastTitle = title;
            super.setTitle(title);
        }
    }

    public final void updateSubTitle(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // The same URL as last time does nothing. lastUrl is stored before parsing, so a URL that
        // fails to parse is not parsed again on the next identical call.
        if (!newUrl.equals(lastUrl)) {
            lastUrl = newUrl;
            try {
                URI uri = new URI(newUrl);
                StringBuilder sb = new StringBuilder();
                // The prefix is the scheme followed by "://"; with a null or empty scheme the loop
                // stops early and the prefix stays "".
                String[] parts = {uri.getScheme(), "://"};
                String prefix = "";
                if (!ReflectionUtils.isAnyEmpty(parts)) {
                    // Joins the parts only when none of them is empty
                    StringBuilder joined = new StringBuilder();
                    int i = 0;
                    while (true) {
                        if (i >= parts.length) {
                            prefix = joined.toString();
                            break;
                        }
                        String part = parts[i];
                        if (TextUtils.isEmpty(part)) {
                            break;
                        }
                        joined.append(part);
                        i++;
                    }
                }
                sb.append(prefix);
                // The subtitle is the prefix followed by the authority, which is the host with any
                // user info and port; path, query and fragment are dropped.
                sb.append(uri.getAuthority());
                DeviceUtils.setSubTitle(this, sb.toString());
            } catch (URISyntaxException e) {
                // On a parse error the subtitle stays unchanged and only the stack trace is
                // printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives clicks from the search bar's next, last and close buttons, which are registered in
     * onCreate; this base version ignores them.
     */
    @Override
    public void onClick(View v) {}
}
