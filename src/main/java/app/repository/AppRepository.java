/*
 * Stores the recently used package names as one comma-joined preference string in "recent_apps".
 * RecentAppsService calls record on each foreground change. The app list calls loadItems on the
 * shared instance, which reads the string once into cache and maps each name to an AppInfo through
 * the static appInfoManager, which must be set first.
 */
package app.repository;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.appinfo.AppComparatorCallback;
import app.appinfo.AppInfoManager;
import app.appinfo.AppListCallback;
import app.util.ActivityLauncher;
import applist.AppListFilter;
import model.AppInfo;

/**
 * The recently used apps, as RecentAppsService records them: the package names of the last apps
 * that came to the foreground, oldest first, kept in a preferences file.
 */
public final class AppRepository {
    public static final int MAX_COUNT = 8;
    public static AppRepository instance;
    public static AppInfoManager appInfoManager;

    public final Context context;
    /** The accessibility service that records the apps. */
    public final ComponentName componentName;
    /** The recorded package names (a List of String), or null until read again. */
    public Object cache;

    public AppRepository(Context context) {
        this.context = ActivityLauncher.getAppContext(context);
        this.componentName = new ComponentName(this.context, RecentAppsService.class);
    }

    /**
     * Delivers the recorded apps that are still installed, oldest first, right away.
     */
    public void loadItems(AppListFilter filter, AppComparatorCallback comparator, AppListCallback callback) {
        // Read only once; after that, record keeps the value current by replacing cache directly.
        if (cache == null) {
            cache = read(context);
        }
        List<AppInfo> apps = new ArrayList<>();
        for (Object packageName : (List<?>) cache) {
            AppInfo appInfo = appInfoManager.findAppInfo((String) packageName);
            // A name that findAppInfo cannot resolve is skipped, as is any app the filter
            // excludes.
            if (appInfo != null && (filter == null || !filter.shouldExclude(appInfo))) {
                apps.add(appInfo);
            }
        }
        // Without a comparator the result keeps the recorded oldest-first order.
        if (comparator != null) {
            Collections.sort(apps, comparator);
        }
        callback.onAppsLoaded(apps);
    }

    /**
     * Moves the package to the end of the recorded list, dropping the oldest beyond MAX_COUNT.
     */
    public static void record(Context context, String packageName) {
        // With 8 names stored, recording one of them moves it to the end and keeps 8; recording a
        // ninth, new name drops the first and oldest one.
        List<String> recent = read(context);
        recent.remove(packageName);
        recent.add(packageName);
        while (recent.size() > MAX_COUNT) {
            recent.remove(0);
        }
        prefs(context).edit().putString("packages", TextUtils.join(",", recent)).apply();
        if (instance != null) {
            instance.cache = recent;
        }
    }

    public static List<String> read(Context context) {
        String saved = prefs(context).getString("packages", "");
        // Splitting on commas round-trips because package names contain only letters, digits,
        // underscores and dots.
        return TextUtils.isEmpty(saved) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("recent_apps", Context.MODE_PRIVATE);
    }
}
