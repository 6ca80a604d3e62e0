/*
 * Keeps an in-memory map of installed apps and serves filtered, sorted copies of it to
 * asynchronous requests. Each request is queued as a PendingRequest. requestAppListAsync then
 * either starts a background load through the subclass's startLoad or, when the map is already
 * loaded, calls deliverPending at once. A load ends by calling deliverPending through a
 * GenerationGuard, which hands each queued request to deliverToCallback and empties the queue. The
 * generation counter goes up whenever a reload is forced, which lets a finished load tell whether
 * it is still current. The shared flags and the queue are guarded by locking on the AppInfoCache
 * class object.
 */
package app.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import applist.AppListFilter;
import app.collection.CollectionUtils;
import app.pkginfo.AppFilter;
import model.AppInfo;
import app.receiver.PackageChangeReceiver;
import reflect.ReflectionUtils;
import app.util.ActivityLauncher;
import app.util.BuildVersions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AppInfoCache {
    /**
     * Goes up by one each time a reload is forced; a load started under an older value is treated
     * as stale.
     */
    public volatile int generation;
    public AtomicInteger activeUsers;
    public boolean started;
    public Context context;
    public PackageManager packageManager;
    // Main structures
    public HashMap installedPackages;
    /**
     * Maps package name to a WeakReference of its icon, so icons can be reclaimed by the garbage
     * collector and reloaded on demand.
     */
    public HashMap iconCache;
    // States
    public volatile boolean initialLoad;
    /**
     * True from the start of a load or delivery until deliverPending ends; a request arriving
     * meanwhile is only queued.
     */
    public volatile boolean refreshing;
    // For delivering results on the main thread
    public Handler mainHandler;
    // Flag to control delivery on main thread
    public boolean notifyOnMainThread;
    // For handling pending requests when data is not ready yet
    public ArrayList pendingRequests;
    /**
     * Whether the previous request included system apps; used to decide whether the next request
     * forces a reload.
     */
    public volatile boolean lastForceFlag;
    // For callbacks to the components interested in cache updates
    public ArrayList callbacks;
    // A PackageChangeReceiver to listen for package changes and notify others
    public PackageChangeReceiver observer;
    // Force reload
    public volatile boolean forceReload;


    public AppInfoCache(Context mContext) {
        activeUsers = new AtomicInteger();
        initialLoad = true;
        refreshing = false;
        notifyOnMainThread = true;
        forceReload = false;
        lastForceFlag = false;
        this.context = ActivityLauncher.getAppContext(mContext);
        this.packageManager = this.context.getPackageManager();
        this.installedPackages = new HashMap();
        this.iconCache = new HashMap();
        this.generation = 0;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingRequests = new ArrayList();
        this.callbacks = new ArrayList();
        this.observer = new PackageChangeReceiver(new PackageChangeReceiver.PackageChangeListener() {
            @Override
            public final void onPackageInstalled(final String packageName) {
                initialLoad = true;
                // A null filter counts as including system apps, so this forces a full reload; the
                // anonymous callback is queued and receives the new list.
                requestAppListAsync(null, null, new AppListCallback() {
                    @Override
                    public final void onAppsLoaded(List<AppInfo> list) {

                        // changeType 2 marks an install; the subclass receives the freshly loaded
                        // full list.
                        onPackageChanged(packageName, 2, list);
                    }
                });
            }

            @Override
            public final void onPackageRemoved(final String packageName) {
                initialLoad = true;
                requestAppListAsync(null, null, new AppListCallback() {
                    @Override
                    public final void onAppsLoaded(List<AppInfo> list) {

                        // changeType 1 marks a removal.
                        AppInfoCache.this.onPackageChanged(packageName, 1, list);
                    }
                });
            }
        });
    }

    /**
     * Returns the cached reference while its icon is still alive, otherwise loads the icon again
     * and caches a new reference. For an unknown package it returns the old, cleared reference, or
     * null if nothing was cached.
     */
    public final WeakReference<Drawable> getAppIcon(String packageName) {
        WeakReference weakReference = (WeakReference) iconCache.get(packageName);
        if (weakReference != null && weakReference.get() != null) {
            return weakReference;
        }
        try {
            weakReference = new WeakReference(packageManager.getApplicationIcon(packageName));
            iconCache.put(packageName, weakReference);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return weakReference;
    }

    public final void requestAppListAsync(AppListFilter filter, AppComparatorCallback comparator, AppListCallback callback) {
        // A null filter includes system apps; otherwise the filter is cast to AppFilter and its
        // controller decides.
        boolean includeSystemApps = filter == null || ((AppFilter) filter).controller.showSystemApps;
        boolean loadIcons = false;

        synchronized (AppInfoCache.class) {
            // A request including system apps forces a reload unless one is already forced for it
            if (includeSystemApps && (!forceReload || !lastForceFlag)) {
                // Raising generation and clearing refreshing lets a new load start even while an
                // older one runs; the older one then stops and its result is ignored. Example:
                // after a request with showSystemApps false, a request with a null filter moves
                // generation from 0 to 1.
                forceReload = true;
                initialLoad = true;
                refreshing = false;
                generation++;
            }
            // Store the request for later delivery
            if (callback != null) {
                pendingRequests.add(new PendingRequest(filter, comparator, callback));
            }
            lastForceFlag = includeSystemApps;

            // loadIcons becomes true when any queued request has a callback; since only requests
            // with callbacks are queued, this holds whenever the queue has an entry.
            if (!CollectionUtils.isEmpty(pendingRequests)) {
                for (Object pendingRequest : pendingRequests) {
                    if (pendingRequest != null && ((PendingRequest) pendingRequest).callback != null) {
                        loadIcons = true;
                    }
                }
            }
        }
        // Start loading if necessary
        if (!refreshing) {
            // Checked again under the lock so that two callers racing past the first check cannot
            // both start a load.
            synchronized (AppInfoCache.class) {
                if (!refreshing) {
                    refreshing = true;
                    // Loads when the map is stale or empty; otherwise it answers the queue from
                    // the cached map.
                    if (initialLoad || CollectionUtils.isEmpty(installedPackages)) {
                        // Start data loading
                        int currentGeneration = generation;
                        // The guard captures the current generation, so this load triggers
                        // delivery only if no newer load has been forced since.
                        startLoad(new GenerationGuard(this, currentGeneration), generation, includeSystemApps, loadIcons);
                    } else {
                        deliverPending();
                    }
                }
            }
        }
    }

    /**
     * Acts only after a load has cleared initialLoad, so it does nothing while a load is pending.
     * With an empty map the queue is still cleared and refreshing reset, so those callbacks are
     * never called.
     */
    public final void deliverPending() {
        synchronized (AppInfoCache.class) {
            if (!initialLoad) {
                if (!CollectionUtils.isEmpty(installedPackages)) {
                    for (Object pendingRequest : pendingRequests) {
                        deliverToCallback((PendingRequest) pendingRequest, installedPackages.values());
                    }
                }
                refreshing = false;
                pendingRequests.clear();
            }
        }
    }

    /**
     * Returns without a callback for a null request or an empty collection. Otherwise it keeps the
     * apps the filter does not exclude and sorts them when a comparator is given.
     */
    public final void deliverToCallback(PendingRequest request, Collection<AppInfo> collection) {
        if (request == null || CollectionUtils.isEmpty(collection)) {
            return;
        }
        ArrayList filteredList = new ArrayList();
        for (AppInfo appInfo : collection) {
            if (request.filter == null || !request.filter.shouldExclude(appInfo)) {
                filteredList.add(appInfo);
            }
        }
        if (request.comparator != null) {
            Collections.sort(filteredList, request.comparator);
        }
        if (request.callback != null) {
            // Posting makes the callback run later on the main thread; otherwise it runs on the
            // calling thread, which may be the load thread.
            if (notifyOnMainThread) {
                mainHandler.post(new DeliverRunnable(request, filteredList));
                return;
            }
            request.callback.onAppsLoaded(filteredList);
        }
    }


    /**
     * The AppInfoManager implementation loads on a new thread and ends by signalling
     * generationGuard, which leads to deliverPending.
     */
    public abstract void startLoad(GenerationGuard generationGuard, int generation, boolean includeSystemApps, boolean loadIcons);

    public abstract void onPackageChanged(String packageName, int changeType, List<AppInfo> apps);

    /**
     * Returns null for a null PackageInfo, a missing ApplicationInfo, or a system app when
     * includeSystemApps is false; a test of the FLAG_SYSTEM bit decides the last case.
     */
    public final AppInfo buildAppInfo(PackageInfo packageInfo, boolean includeSystemApps, boolean withIcon) {
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (applicationInfo == null || (!includeSystemApps && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        TextUtils.isEmpty(BuildVersions.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) ? (String) ReflectionUtils.getField(applicationInfo, "secondaryNativeLibraryDir") : "");
        appInfo.packageName = applicationInfo.packageName;
        appInfo.flags = applicationInfo.flags;
        appInfo.versionCode = packageInfo.versionCode;
        appInfo.versionName = packageInfo.versionName;
        CharSequence label = applicationInfo.loadLabel(packageManager);
        appInfo.name = label != null ? label.toString() : null;
        // Icons go through getAppIcon, so built entries share the weak icon cache.
        if (withIcon) {
            WeakReference<Drawable> appIcon = getAppIcon(appInfo.packageName);
            if (appIcon != null) {
                appInfo.icon = appIcon;
            }
        }
        return appInfo;
    }
}
