/*
 * Abstract screen that shows details for the package named by the "package_name" intent extra.
 * onCreate wires the views, starts a PackageInfoLoader with this activity as the InfoView, and
 * loads a banner ad when the "show_ad_banner" extra is true. Tapping the icon area scrolls the
 * detail list to the top, a long press copies the title, and the first scroll of the list shows a
 * one-time tip recorded in preferences. Subclasses supply getAppInfo, which the manifest menu
 * entry checks.
 */
package app.pkginfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import app.adapter.ResultAdapter;
import app.ui.BaseActivity;
import app.info.AppInfoMenu;
import app.legacy.LegacyAppInfoActivity;
import app.prefs.PrefsLock;
import app.util.AppUtils;
import app.util.ClipboardHelper;
import app.util.PrefsHelper;
import app.util.SignatureVerifier;
import app.util.ToastUtils;

public abstract class AppInfoActivity extends BaseActivity implements InfoView {
    public String packageName;
    public RecyclerView keyValueList;
    public ImageView iconView;
    public CharSequence title;

    public boolean showAdBanner = false;

    public ResultAdapter adapter;
    public AppInfoActivity activity;

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_app_info);
        // Inner listeners reach views and context through this field, so it is set before any of
        // them is created.
        activity = this;
        if (getIntent() != null) {
            this.showAdBanner = getIntent().getBooleanExtra("show_ad_banner", false);
        }
        View iconLayout = findViewById(R.id.icon_layout);
        iconLayout.setOnClickListener(new ScrollToTopListener(this));
        this.iconView = ((ImageView) findViewById(R.id.icon));
        this.keyValueList = ((RecyclerView) findViewById(R.id.keyValueRV));
        keyValueList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.OnScrollListener scrollTipListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The flag is read on every scroll state change; once it is true, no tip is shown
                // again.
                boolean scrolled = PrefsHelper.getPrefBoolean(activity,
                        "isAppInfoScrollTiped", false);
                if (!scrolled) {
                    // The flag is checked again under the PrefsLock class lock so that only one
                    // writer sets it; the toast below still depends on the first read.
                    synchronized (PrefsLock.class) {
                        if (!PrefsHelper.getPrefBoolean(activity, "isAppInfoScrollTiped", false)) {
                            PrefsHelper.putPrefBoolean(activity, "isAppInfoScrollTiped", true);
                        }
                    }
                }
                if (!scrolled) {
                    ToastUtils.showLongResource(activity, R.string.app_info_scroll_tip);
                }
            }
        };
        keyValueList.addOnScrollListener(scrollTipListener);
        // Without an intent the package name is null, and both the loader and the options menu
        // receive that null.
        if (getIntent() != null) {
            this.packageName = getIntent().getStringExtra("package_name");
        } else {
            this.packageName = null;
        }
        new PackageInfoLoader(activity, this, this.packageName).load();
        if (showAdBanner) {
            activity.getString(R.string.ad_app);
            String adAppUnitId = activity.getString(R.string.ad_unit_id_app);
            loadAd(adAppUnitId);
        }
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        // With no package name, no app menu is inflated.
        if (TextUtils.isEmpty(this.packageName)) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.app_info, menu);
        MenuItem item = menu.findItem(R.id.to_manifest);
        // The manifest entry is hidden for LegacyAppInfoActivity instances and for packages that
        // SignatureVerifier.isExemptPackage accepts; either check alone is enough to hide it.
        item.setVisible(!(this instanceof LegacyAppInfoActivity));
        if (SignatureVerifier.isExemptPackage(activity, this.packageName)) {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When the click throttle refuses the click, the item is passed straight to the superclass and
     * ignored here.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (!clickThrottle.allowClick()) {
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();
        if (id == R.id.to_manifest) {
            if (getAppInfo() != null) {
                CharSequence title = this.title;
                if (title != null) {
                    title.toString();
                }
            }
        } else if (id == R.id.about) {
            // Passes the shown package name to AppUtils.openAppSettings.
            AppUtils.openAppSettings(activity, packageName);
        }
        // Every accepted item is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null return makes the manifest entry do nothing.
     */
    public abstract AppInfoMenu getAppInfo();

    @Override
    public final View.OnClickListener getIconClickListener() {
        return new ScrollToTopListener(this);
    }

    private static final class ScrollToTopListener implements View.OnClickListener {
        private final AppInfoActivity activity;

        public final void onClick(View view) {
            // The list is null until onCreate has found it, so an early click does nothing.
            if (activity.keyValueList != null) {
                activity.keyValueList.scrollToPosition(0);
            }
        }

        public ScrollToTopListener(AppInfoActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public final View.OnLongClickListener getLongClickListener() {
        return new View.OnLongClickListener() {
            public final boolean onLongClick(View view) {
                CharSequence title = activity.title;
                // Copies the title text, or null when no title is set, under an empty label.
                // Returning true consumes the long press, so no click follows it.
                ClipboardHelper.copyToClipboard(activity,
                        "", title == null ? null : title.toString(), true);
                return true;
            }
        };
    }
}
