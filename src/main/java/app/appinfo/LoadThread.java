/*
 * Background thread that builds a fresh map from package name to AppInfo using the package
 * manager's list of installed packages. It stops building once the cache's generation moves on,
 * and it installs the map only when its generation is still current. Then, under the cache lock,
 * it clears initialLoad and signals its listener so that queued requests are delivered.
 */
package app.appinfo;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.collection.CollectionUtils;
import app.callback.UpdateListener;
import model.AppInfo;

import java.util.HashMap;
import java.util.List;

public final class LoadThread extends Thread {
    public final AppInfoManager owner;
    public final int generation;
    public final boolean includeSystemApps;
    public final boolean loadIcons;
    public final UpdateListener listener;

    public final void run() {
        if (owner.packageManager != null) {
            // Flags 0 asks for basic package info only; an empty or missing list takes the error
            // path below.
            List<PackageInfo> installedPackages = owner.packageManager.getInstalledPackages(0);
            if (!CollectionUtils.isEmpty(installedPackages)) {
                HashMap map = new HashMap();
                try {
                    for (PackageInfo packageItem : installedPackages) {
                        // Stops early once a newer generation starts. The map built so far is
                        // then not published below.
                        if (generation != owner.generation) {
                            break;
                        }
                        AppInfo appInfo = owner.buildAppInfo(packageItem, includeSystemApps, loadIcons);
                        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
                            map.put(appInfo.packageName, appInfo);
                        }
                    }
                } catch (Exception e) {
                }
                if (generation == owner.generation) {
                    owner.installedPackages = map;
                }
                // initialLoad must be cleared before the listener runs, because deliverPending
                // does nothing while it is set.
                synchronized (AppInfoCache.class) {
                    owner.initialLoad = false;
                    listener.onUpdateInfo(null);
                }
                return;
            }
        }
        synchronized (AppInfoCache.class) {
            owner.initialLoad = false;
            listener.onError(null);
        }
    }

    public LoadThread(AppInfoManager owner, int generation, boolean includeSystemApps, boolean loadIcons, GenerationGuard listener) {
        super();
        this.owner = owner;
        this.generation = generation;
        this.includeSystemApps = includeSystemApps;
        this.loadIcons = loadIcons;
        this.listener = listener;
    }
}
