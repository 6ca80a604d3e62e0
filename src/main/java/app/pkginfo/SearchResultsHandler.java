/*
 * Receives the app list that a search requests and shows it in the AppListActivity that owns the
 * controller. It first builds a mixed item list: an optional recent-apps row and a SpecialItem,
 * followed by the apps. It then either shows the empty tip, or reveals the list, hides the
 * keyboard, and creates or refreshes the adapter. The activity's views, adapter and gridMode are
 * read and changed directly.
 */
package app.pkginfo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.codekk.appviewer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.ResultAdapter;
import app.adapter.SpecialItemAdapter;
import app.appinfo.AppListCallback;
import app.collection.CollectionUtils;
import app.component.ComponentList;
import model.AppInfo;
import item.SpecialItem;
import app.device.DeviceUtils;
import app.list.AppRowAdapter;
import app.list.BaseAppAdapter;
import app.list.SimpleAppAdapter;
import app.repository.AppRepository;
import app.util.ToastUtils;

public final class SearchResultsHandler implements AppListCallback
{
	public final SearchController controller;
	
	@Override
	public final void onAppsLoaded(final List<AppInfo> apps) {
        final ArrayList<Object> items = new ArrayList<Object>();
        if (!CollectionUtils.isEmpty(apps)) {
            final ComponentList components = new ComponentList();
            final AppRepository repository = this.controller.repository;
            // The recent-apps row and its SpecialItem are added only when the device has recent
            // apps and showRecentApps is set. The row's items arrive through the repository
            // callback, in reversed order.
            if (DeviceUtils.hasRecentApps(repository.context, repository.cache)) {
                if (controller.showRecentApps) {
                    controller.repository.loadItems(null, null, new AppListCallback() {
                        @Override
                        public final void onAppsLoaded(final List<AppInfo> specialApps) {
                            Collections.reverse(specialApps);
                            components.items = specialApps;
                        }
                    });
                    items.add(components);
                    items.add(new SpecialItem());
                }
            }
            // Apps follow the optional row, so an empty app list leaves items empty even when
            // recent apps exist.
            items.addAll(apps);
        }
        // The controller's listener must be an AppListActivity; any other SearchTarget fails this
        // cast.
        final AppListActivity activity = (AppListActivity)this.controller.listener;
        activity.getClass();
        // No results hides the list and shows the "none" tip.
        if (CollectionUtils.isEmpty(items)) {
            activity.getString(R.string.tips_no_application);
            activity.recyclerView.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.tip.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            activity.tip.setText(R.string.search_app_none);
            activity.showSystemAppSnackbar();
        }
        else {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.VISIBLE);
            // With one item or fewer, a blank query shows the app_too_few_for_premission toast and
            // any other query offers the system-app snackbar. For example, a query matching one
            // app with no row gives size 1 and the snackbar.
            if (items.size() <= 1) {
                final String query = activity.searchController.query;
                if (query == null || query.trim().length() == 0) {
                    ToastUtils.showLongResource(activity, R.string.app_too_few_for_premission);
                }
                else {
                    activity.showSystemAppSnackbar();
                }
            }
            // The keyboard is hidden only when some view holds focus, because its window token is
            // needed.
            if (activity.inputMethodManager != null && activity.getCurrentFocus() != null) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            activity.searchText.clearFocus();
            final ResultAdapter adapter = activity.listAdapter;
            if (adapter == null) {
                // On the first results a new SimpleAppAdapter is built and each item type is
                // mapped to an adapter. The row and SpecialItem types are registered only in
                // grouped mode, while AppInfo is always registered, and the row gets its own app
                // adapter with the span count from resources.
                final BaseAppAdapter appAdapter = activity.createAppAdapter(activity, activity.gridMode);
                activity.listAdapter = new SimpleAppAdapter(activity.getApplicationContext(), items);
                if (activity.useGroupedAdapter) {
                    activity.listAdapter.register(ComponentList.class, new AppRowAdapter(activity, activity.getResources().getInteger(R.integer.app_span_count), appAdapter));
                    activity.listAdapter.register(SpecialItem.class, new SpecialItemAdapter());
                }
                activity.listAdapter.register(AppInfo.class, activity.createAppAdapter(activity, activity.gridMode));
                activity.recyclerView.setAdapter(activity.listAdapter);
            }
            else {
                // Later results replace the adapter's list with a new copy and redraw every row.
                adapter.items = new ArrayList<Object>();
                if (!CollectionUtils.isEmpty(items)) {
                    adapter.items.addAll(items);
                }
                activity.listAdapter.notifyDataSetChanged();
            }
        }
	}
	
	public SearchResultsHandler(final SearchController controller) {
		this.controller = controller;
	}
}
