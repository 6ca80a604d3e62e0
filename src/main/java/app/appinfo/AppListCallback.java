/*
 * Receives the filtered, sorted app list that a cache request produces.
 */
package app.appinfo;

import model.AppInfo;

import java.util.List;

public interface AppListCallback {
    void onAppsLoaded(List<AppInfo> list);
}
