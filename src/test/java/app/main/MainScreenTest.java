/*
 * Robolectric tests of MainActivity against a ServerFixture whose release list is emptied first.
 * Each test chooses whether the server runs and whether a config is stored, and installs fake apps
 * that have launcher activities. It then waits for the asynchronous load and checks the config
 * cache, the sibling-app rows with their Open, Update and Install buttons, the progress and header
 * visibility, sharing, and the start counter.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerFixture.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.codekk.appviewer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.alliance.AllianceAdapter;
import app.configprovider.AppConfigProvider;
import app.util.PrefsHelper;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerFixture server;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
        server = new ServerFixture();
        server.data.getJSONArray("releases").clear();
    }

    @After
    public void tearDown() {
        // The fixture is stopped after every test, including tests that never started it.
        server.stop();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Installs a package with the given version code and a launcher activity named
     * packageName.Main, so the app counts as installed and can be launched by its package name.
     */
    private void install(String packageName, int versionCode) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private AllianceAdapter.AllianceViewHolder row(MainActivity main, int position) {
        AllianceAdapter adapter = main.allianceAdapter;
        // A fresh holder is created and bound for one position, so a row can be checked whether or
        // not the RecyclerView has laid it out.
        AllianceAdapter.AllianceViewHolder holder = (AllianceAdapter.AllianceViewHolder) adapter.onCreateViewHolder(main.recyclerView, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void firstStartFetchesAndKeepsTheConfig() throws Exception {
        server.start(app);
        // Nothing is cached before the activity starts.
        assertNull(AppConfigProvider.getInstance(app).getConfig());
        start();
        waitFor(() -> AppConfigProvider.instance.config != null);
        // After a simulated new process the config has to be read back from storage, which shows
        // the fetched copy was kept. Its check interval is one day, 86400 seconds.
        ServerFixture.newProcess();
        assertTrue(AppConfigProvider.getInstance(app).getConfig().alliance.isShowBrothers);
        assertEquals(86400L, AppConfigProvider.instance.config.update.checkInterval);
    }

    @Test
    public void configIsAskedForAgainOnlyAfterRequestInterval() {
        server.storeConfig(app);
        AppConfigProvider provider = AppConfigProvider.getInstance(app);
        long now = System.currentTimeMillis();
        // A freshly stored config is not due, but an hour later it is. With no config in memory, a
        // refresh is due at once.
        assertFalse(provider.isRefreshDue(now));
        assertTrue(provider.isRefreshDue(now + 3600 * 1000L));
        provider.config = null;
        assertTrue(provider.isRefreshDue(now));
    }

    @Test
    public void siblingAppsShowTheButtonOfTheirInstallStatus() throws Exception {
        // Against the fixture's listed versions, notes at 12 shows Open and timer at 1 shows
        // Update; weather is not installed and shows Install.
        install("com.example.notes", 12);
        install("com.example.timer", 1);
        server.start(app).storeConfig(app);
        MainActivity main = start();
        waitFor(() -> main.allianceAdapter != null);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals("More apps by the author", main.headerText.getText().toString());
        assertEquals(3, main.allianceAdapter.getItemCount());

        AllianceAdapter.AllianceViewHolder notes = row(main, 0);
        assertEquals("Notes", notes.nameView.getText().toString());
        assertEquals(app.getString(R.string.alliance_open), notes.installButton.getText().toString());
        notes.installButton.performClick();
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        AllianceAdapter.AllianceViewHolder timer = row(main, 1);
        assertEquals(app.getString(R.string.alliance_update), timer.installButton.getText().toString());
        timer.installButton.performClick();
        assertEquals("market://details?id=com.example.timer", shadowOf(app).getNextStartedActivity().getDataString());

        AllianceAdapter.AllianceViewHolder weather = row(main, 2);
        assertEquals(app.getString(R.string.alliance_install), weather.installButton.getText().toString());
        weather.installButton.performClick();
        assertEquals("market://details?id=com.example.weather", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void installingAnAppRefreshesItsButton() throws Exception {
        server.start(app).storeConfig(app);
        MainActivity main = start();
        waitFor(() -> main.allianceAdapter != null);
        // Weather starts with status 0. After the package-added broadcast its status becomes 1,
        // which shows Open, and that change is waited for rather than asserted at once.
        assertEquals(0, main.allianceAdapter.items.get(2).getStatus());

        install("com.example.weather", 7);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
        waitFor(() -> main.allianceAdapter.items.get(2).getStatus() == 1);
        assertEquals(app.getString(R.string.alliance_open), row(main, 2).installButton.getText().toString());
    }

    @Test
    public void onlyThisAppListedEndsWithTheProgressBarHidden() throws Exception {
        JSONArray apps = server.data.getJSONArray("apps");
        // Keeps only this app's own entry; even with no sibling to show, the progress bar must end
        // hidden.
        apps.removeIf(a -> !app.getPackageName().equals(((com.alibaba.fastjson.JSONObject) a).getString("packageName")));
        server.start(app).storeConfig(app);
        MainActivity main = start();
        waitFor(() -> main.presenter.section != null);
        assertEquals(View.GONE, main.progressBar.getVisibility());
    }

    @Test
    public void serverDownHidesTheListAndTheScreenWorksOn() throws Exception {
        // A config is stored but the server never starts, so the list request fails. The list,
        // progress bar and header end hidden, and the menu still responds.
        server.storeConfig(app);
        MainActivity main = start();
        waitFor(() -> main.recyclerView.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals(View.GONE, main.header.getVisibility());
        assertTrue(shadowOf(main).clickMenuItem(R.id.share));
    }

    @Test
    public void shareOpensAChooserWithTheDownloadText() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the download URL string resource.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.about_download_url)));
    }

    @Test
    public void eachStartCountsOnce() {
        // The count is compared with its value before, so earlier starts in the same run do not
        // matter; two starts add exactly two.
        int before = PrefsHelper.getPrefInt(0, app, "startup_times");
        start();
        start();
        assertEquals(before + 2, PrefsHelper.getPrefInt(0, app, "startup_times"));
    }
}
