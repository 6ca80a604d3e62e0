package app.appinfo;

import applist.AppListComparator;
import applist.AppListFilter;

/**
 * A null filter keeps every app. A null comparator keeps the collection's order.
 */
public final class PendingRequest {
    public AppFilter filter;
    public AppComparatorCallback comparator;
    public AppListCallback callback;

    public PendingRequest(AppListFilter filter, AppListComparator comparator, AppListCallback callback) {
        this.filter = filter;
        this.comparator = comparator;
        this.callback = callback;
    }
}
