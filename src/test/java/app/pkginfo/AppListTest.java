/*
 * Runs AppSearchActivity against three fake packages, one flagged FLAG_SYSTEM, and checks
 * system-app filtering, layout mode, search, the recent-apps row, package broadcasts and opening
 * an app. Loading runs on a background thread and posts its result back, so every action is
 * followed by settle(). The AppInfoManager and AppRepository singletons are cleared first so the
 * package list is rebuilt for each test. Settings an activity stores, such as system-app
 * visibility and layout mode, are checked by starting a second activity.
 */
package app.pkginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.appinfo.AppInfoManager;
import app.component.ComponentList;
import app.repository.AppRepository;
import app.repository.RecentAppsService;
import model.AppInfo;

/**
 * The app list, started from its launcher entry with a few installed packages.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private Application app;

    @Before
    public void setUp() {
        AppInfoManager.instance = null;
        AppRepository.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Two ordinary apps and one system app; by default only the two ordinary ones should be
        // listed.
        install("com.example.alpha", "Alpha Notes", false);
        install("com.example.beta", "Beta Camera", false);
        install("com.example.clock", "System Clock", true);
    }

    static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private AppSearchActivity start() {
        // Typed as AppSearchActivity but passed to helpers that take AppListActivity, which it
        // extends.
        return Robolectric.buildActivity(AppSearchActivity.class).setup().get();
    }

    /** Waits for the load thread and runs what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms give the load thread about half a second; each round idles the
        // main looper to run whatever the thread has posted so far, since a single idle could come
        // before the thread finishes.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> names(AppListActivity activity) {
        List<String> names = new ArrayList<>();
        // A list that has not loaded yet gives no names instead of throwing.
        if (activity.listAdapter != null) {
            for (Object item : activity.listAdapter.items) {
                // Only AppInfo rows count; other rows, such as the recent-apps ComponentList, are
                // skipped.
                if (item instanceof AppInfo) {
                    names.add(((AppInfo) item).name);
                }
            }
        }
        return names;
    }

    private static void click(AppListActivity activity, int id) {
        // Resetting lastClickTime gets past the click throttle, so menu clicks made in quick
        // succession all take effect.
        activity.clickThrottle.lastClickTime = 0;
        shadowOf(activity).clickMenuItem(id);
    }

    @Test
    public void listsTheAppsAndShowsSystemAppsOnlyWhenAskedRemembered() throws Exception {
        AppSearchActivity activity = start();
        settle();
        assertTrue(names(activity).contains("Alpha Notes"));
        assertTrue(names(activity).contains("Beta Camera"));
        assertFalse(names(activity).contains("System Clock"));
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        // Once there are results both the list and its parent must be visible.
        assertEquals(View.VISIBLE, ((View) activity.recyclerView.getParent()).getVisibility());

        click(activity, R.id.show_system_app);
        settle();
        assertTrue(names(activity).contains("System Clock"));

        // A new activity still lists System Clock, so the choice outlives the activity that made
        // it.
        AppSearchActivity again = start();
        settle();
        assertTrue(names(again).contains("System Clock"));
    }

    @Test
    public void layoutModeSwitchesBetweenGridAndListAndIsRemembered() throws Exception {
        AppSearchActivity activity = start();
        settle();
        // Grid is the default layout; the menu item switches to a vertical list.
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        click(activity, R.id.layout_mode);
        RecyclerView.LayoutManager manager = activity.recyclerView.getLayoutManager();
        assertFalse(manager instanceof GridLayoutManager);
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) manager).getOrientation());

        AppSearchActivity again = start();
        settle();
        assertFalse(again.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void enterSearchesAndTooFewResultsOfferSystemApps() throws Exception {
        AppSearchActivity activity = start();
        settle();
        // "clock" matches only the hidden system app, so the search finds nothing, the list is
        // hidden and a snackbar offers to show system apps.
        activity.searchText.setText("clock");
        activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        View snackbarAction = activity.findViewById(R.id.snackbar_action);
        assertNotNull(snackbarAction);
        snackbarAction.performClick();
        settle();
        // After the snackbar action the system app is expected at the top of the list.
        assertEquals("System Clock", names(activity).get(0));

        // An empty query followed by Enter brings back the full list, the system app included
        // since it is now shown.
        activity.searchText.setText("");
        activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertTrue(names(activity).containsAll(java.util.Arrays.asList("Alpha Notes", "Beta Camera", "System Clock")));
    }

    @Test
    public void recentlyUsedAsksForTheServiceThenShowsTheRow() throws Exception {
        AppSearchActivity activity = start();
        settle();
        click(activity, R.id.show_recently_used_app);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without the accessibility service enabled, the menu item only shows a dialog and adds no
        // recent row at the top.
        assertFalse(activity.listAdapter.items.get(0) instanceof ComponentList);

        // Enables RecentAppsService by writing "package/class" into the secure setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + RecentAppsService.class.getName());
        // The service is enabled but has recorded nothing yet, so there is still no recent row.
        AppSearchActivity nothingRecorded = start();
        settle();
        assertFalse(nothingRecorded.listAdapter.items.get(0) instanceof ComponentList);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.beta");
        // A window-state change for beta is what records it as recently used.
        Robolectric.setupService(RecentAppsService.class).onAccessibilityEvent(event);
        AppSearchActivity again = start();
        settle();
        ComponentList row = (ComponentList) again.listAdapter.items.get(0);
        // The recent row is item 0, and its first entry is the app just recorded.
        assertEquals("Beta Camera", row.items.get(0).name);
    }

    @Test
    public void installingAndRemovingAPackageRefreshesTheList() throws Exception {
        AppSearchActivity activity = start();
        settle();
        install("com.example.gamma", "Gamma Maps", false);
        // The activity is expected to receive package-added broadcasts carrying a package: URI and
        // reload its list.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.gamma")));
        settle();
        assertTrue(names(activity).contains("Gamma Maps"));

        // The package leaves the manager before the broadcast, so the reload no longer finds it.
        shadowOf(app.getPackageManager()).removePackage("com.example.gamma");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.gamma")));
        settle();
        assertFalse(names(activity).contains("Gamma Maps"));
    }

    @Test
    public void tappingAnAppOpensItsInfoScreen() throws Exception {
        AppSearchActivity activity = start();
        settle();
        activity.recyclerView.measure(0, 0);
        // Laying out creates the view holders; without it findViewHolderForAdapterPosition returns
        // null.
        activity.recyclerView.layout(0, 0, 1080, 1920);
        int position = activity.listAdapter.items.indexOf(findApp(activity, "com.example.alpha"));
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.info.AppInfoActivity.class.getName(), started.getComponent().getClassName());
        // The info screen receives the package through the "package_name" extra.
        assertEquals("com.example.alpha", started.getStringExtra("package_name"));
        // Building the activity from the started intent confirms that the screen titles itself
        // with the app's label.
        app.info.AppInfoActivity info = Robolectric.buildActivity(app.info.AppInfoActivity.class, started).setup().get();
        assertEquals(info.getString(R.string.app_info_title, "Alpha Notes"), String.valueOf(info.getTitle()));
    }

    private static AppInfo findApp(AppListActivity activity, String packageName) {
        for (Object item : activity.listAdapter.items) {
            if (item instanceof AppInfo && packageName.equals(((AppInfo) item).packageName)) {
                return (AppInfo) item;
            }
        }
        // Returned when no AppInfo row has that package.
        return null;
    }
}
