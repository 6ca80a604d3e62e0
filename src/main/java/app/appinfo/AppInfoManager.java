/*
 * Singleton form of the app cache that loads the package list on a LoadThread and answers
 * single-package lookups from the package manager. findAppInfo prefers the cached entry; otherwise
 * it builds one and stores it in the shared map. onPackageChanged uses findAppInfo to check each
 * registered request's filter before sending that request the full list. Package manager calls are
 * serialized by locking on PackageManager.class. A RuntimeException reporting a dead package
 * manager is reported and turned into a null result, and any other one is rethrown.
 */
package app.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.report.ErrorReporter;
import model.AppInfo;
import app.collection.CollectionUtils;

import java.util.List;

public final class AppInfoManager extends AppInfoCache {

    public static volatile AppInfoManager instance;


    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads from creating two instances.
     */
    public static AppInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager(context);
                }
            }
        }
        return instance;
    }

    public AppInfoManager(Context cxt) {
        super(cxt);
        this.notifyOnMainThread = true;
    }

    @Override
    public final void onPackageChanged(String packageName, int changeType, List<AppInfo> installedApps) {
        // Holds the same lock as the request and load code, so the map and request state do not
        // change during the loop.
        synchronized (AppInfoCache.class) {
            AppInfo appInfo = findAppInfo(packageName);
            for (Object callback : callbacks) {
                PendingRequest pendingRequest = (PendingRequest) callback;
                // A request is notified only when its filter does not exclude the changed app, but
                // it receives the whole list, which deliverToCallback filters again.
                if (pendingRequest.filter == null || !pendingRequest.filter.shouldExclude(appInfo)) {
                    deliverToCallback(pendingRequest, installedApps);
                }
            }
        }
    }

    @Override
    public final void startLoad(final GenerationGuard listener, final int generation, final boolean includeSystemApps, final boolean loadIcons) {
        // The thread carries this load's generation and guard, so a load that has been superseded
        // discards its result.
        LoadThread loadThread = new LoadThread(AppInfoManager.this, generation, includeSystemApps, loadIcons, listener);
        loadThread.start();
    }

    public final AppInfo findAppInfo(String packageName) {
        AppInfo appInfo = null;
        AppInfo cachedInfo = null;
        if (!CollectionUtils.isEmpty(installedPackages)) {
            cachedInfo = (AppInfo) installedPackages.get(packageName);
        }
        // A cached entry is reused only while its icon still loads
        if (cachedInfo == null || cachedInfo.loadIcon(context, false) != null) {
            appInfo = cachedInfo;
        }
        // Falls back to a fresh lookup that includes system apps and loads the icon; the result is
        // cached under its package name.
        if (appInfo == null && packageManager != null) {
            try {
                synchronized (PackageManager.class) {
                    appInfo = buildAppInfo(packageManager.getPackageInfo(packageName, 0), true, true);
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
                        installedPackages.put(appInfo.packageName, appInfo);
                    }
                    return appInfo;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package is not installed
            } catch (RuntimeException e2) {
                // Only the dead package manager failure is absorbed; it is reported and the method
                // returns null.
                if (e2.getMessage() == null || !e2.getMessage().contains("Package manager has died")) {
                    throw e2;
                }
                ErrorReporter.report("Package manager has died", e2);
            }
        }
        return appInfo;
    }

    /**
     * Returns null for an empty name, a missing package manager, an unknown package (which is
     * reported) or a dead package manager.
     */
    public final PackageInfo getPackageInfoOrNull(int flags, String packageName) {
        if (!(TextUtils.isEmpty(packageName) || packageManager == null)) {
            try {
                PackageInfo packageInfo;
                synchronized (PackageManager.class) {
                    packageInfo = packageManager.getPackageInfo(packageName, flags);
                }
                return packageInfo;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.report("a", e);
            } catch (RuntimeException e2) {
                if (e2.getMessage() == null || !e2.getMessage().contains("Package manager has died")) {
                    throw e2;
                }
                ErrorReporter.report("Package manager has died", e2);
            }
        }
        return null;
    }
}
