/*
 * Exercises SearchController's filter and comparator directly, setting its query and
 * showSystemApps fields rather than going through the activity, and AppInfoManager's delivery of a
 * changed package to its queued callbacks. Both singletons are cleared first so each test builds
 * its own manager.
 */
package app.pkginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.appinfo.AppInfoManager;
import app.appinfo.PendingRequest;
import app.repository.AppRepository;
import model.AppInfo;

/**
 * The rules behind the app list: which apps a query keeps, their order, and who hears of a
 * changed package.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private SearchController controller;

    @Before
    public void setUp() {
        AppInfoManager.instance = null;
        AppRepository.instance = null;
        controller = new SearchController(RuntimeEnvironment.getApplication(), null);
    }

    private static AppInfo app(String name, String packageName, boolean system) {
        AppInfo appInfo = new AppInfo();
        appInfo.name = name;
        appInfo.packageName = packageName;
        appInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        return appInfo;
    }

    private List<String> sorted(String query, String... names) {
        controller.query = query;
        List<AppInfo> apps = new ArrayList<>();
        for (String name : names) {
            // apps.size() is read before the add, giving com.example.0, com.example.1 and so on,
            // so every app has its own package and only the names decide the order.
            apps.add(app(name, "com.example." + apps.size(), false));
        }
        Collections.sort(apps, controller.comparator);
        List<String> result = new ArrayList<>();
        for (AppInfo appInfo : apps) {
            result.add(appInfo.name);
        }
        return result;
    }

    @Test
    public void filterDropsSystemAppsUntilShownAndKeepsNameOrPackageHitsAndNearMisses() {
        AppInfo clock = app("Clock", "com.example.clock", true);
        // System apps are excluded by default; setting showSystemApps lifts that.
        assertTrue(controller.filter.shouldExclude(clock));
        controller.showSystemApps = true;
        assertFalse(controller.filter.shouldExclude(clock));

        controller.query = "camera";
        // Matching ignores case and looks at both the name and the package: Photos is kept for its
        // package com.example.CAMERA.
        assertFalse(controller.filter.shouldExclude(app("Beta Camera", "com.example.beta", false)));
        assertFalse(controller.filter.shouldExclude(app("Photos", "com.example.CAMERA", false)));
        assertTrue(controller.filter.shouldExclude(app("Alpha Notes", "com.example.alpha", false)));
        // Two swapped letter pairs still keep Alpha Notes, so near misses pass the filter.
        controller.query = "alpah notse";
        assertFalse(controller.filter.shouldExclude(app("Alpha Notes", "com.example.alpha", false)));
    }

    @Test
    public void sortPutsQueryHitsFirstThenCloserNamesAndOtherwiseTheAlphabet() {
        // For "cam", Camo and Beta Camera contain the query and lead, Camo first as the closer
        // name; Calm and Zoom miss it, and Calm, being closer to "cam", comes before Zoom. An
        // empty query leaves plain alphabetical order.
        assertEquals(Arrays.asList("Camo", "Beta Camera", "Calm", "Zoom"), sorted("cam", "Zoom", "Beta Camera", "Calm", "Camo"));
        assertEquals(Arrays.asList("Beta Camera", "Calm", "Camo", "Zoom"), sorted("", "Zoom", "Camo", "Beta Camera", "Calm"));
    }

    @Test
    public void aChangedPackageReachesEveryListenerWhoseFilterKeepsIt() {
        AppInfoManager manager = AppInfoManager.getInstance(RuntimeEnvironment.getApplication());
        final List<List<AppInfo>> delivered = new ArrayList<>();
        manager.callbacks.add(new PendingRequest(appInfo -> true, null, list -> delivered.add(null)));
        manager.callbacks.add(new PendingRequest(null, null, delivered::add));
        List<AppInfo> apps = Collections.singletonList(app("Gamma", "com.example.gamma", false));
        // Delivery is expected on the main looper, so it is idled before the check.
        manager.onPackageChanged("com.example.gamma", 2, apps);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery is expected, and it is the very list that was passed in.
        assertEquals(Collections.singletonList(apps), delivered);
    }
}
