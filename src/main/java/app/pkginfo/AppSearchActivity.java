/*
 * Search variant of the app list with clickable items; it hands the activity's target activity, ad
 * helper and banner flag to each adapter it creates.
 */
package app.pkginfo;

import android.content.Context;

import app.list.BaseAppAdapter;
import app.list.ClickableAppAdapter;

public class AppSearchActivity extends AppListActivity
{
    @Override
    public final BaseAppAdapter createAppAdapter(Context context, boolean gridMode) {
        final ClickableAppAdapter adapter = new ClickableAppAdapter(this, gridMode, targetActivity);
        adapter.ad = adHelper;
        adapter.showBanner = showBannerAd;
        return adapter;
    }
}
