package app.pkginfo;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import applist.AppListFilter;
import model.AppInfo;

public final class AppFilter implements AppListFilter
{
	public final SearchController controller;
	
	// true means the app is left out of the results
	@Override
	public final boolean shouldExclude(final AppInfo appInfo) {
        // A null app is never excluded.
        if (appInfo == null) {
            return false;
        }
        boolean fail = false;
        // With showSystemApps off, a system app is excluded before the query
        // is looked at.
        if (!this.controller.showSystemApps && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            fail = true;
        }
        // With a query, the app is kept if its name or package name contains the query
        // case-insensitively, or if the similarity is below 0.5. With an empty query, only the
        // flag decides.
        if (!fail && !TextUtils.isEmpty(this.controller.query)) {
            final String query = this.controller.query;
            for (String text : new String[] { appInfo.name, appInfo.packageName }) {
                if (!TextUtils.isEmpty(text) && (text.toUpperCase().contains(query.toUpperCase())
                        || this.controller.similarityMatcher.similarity(text, query) < 0.5)) {
                    return false;
                }
            }
            return true;
        }
        return fail;
	}
	
	public AppFilter(final SearchController controller) {
		this.controller = controller;
	}
}
