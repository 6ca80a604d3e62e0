/*
 * Holds one caller's filter, sort order and callback while the request waits in the cache's queue
 * for a loaded list.
 */
package app.appinfo;

import applist.AppListFilter;

public final class PendingRequest {
    public AppListFilter filter;
    public AppComparatorCallback comparator;
    public AppListCallback callback;

    public PendingRequest(AppListFilter filter, AppComparatorCallback comparator, AppListCallback callback) {
        this.filter = filter;
        this.comparator = comparator;
        this.callback = callback;
    }
}
