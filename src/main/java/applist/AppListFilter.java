package applist;

import model.AppInfo;

/**
 * Decides which apps a request leaves out.
 */
public interface AppListFilter {
    /**
     * @return true to drop the app from the result
     */
    boolean shouldExclude(AppInfo appInfo);
}
