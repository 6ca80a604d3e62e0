/*
 * Robolectric tests of the about fragment, which is opened from MainActivity's menu. Each test
 * stores a fixture config with the donation flag switched on. It then opens the fragment through
 * open(), taps rows through click(), and checks the intent each tap starts and whether the update
 * and reward rows are visible.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import app.appinfo.DonationDialog;
import app.main.AboutFragment;
import app.main.MainActivity;
import app.ui.WebActivity;
import app.util.AppUtils;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private AboutFragment about;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
        ServerFixture server = new ServerFixture();
        // The flag is set in the fixture's data before storeConfig writes it, so the stored config
        // shows the reward row.
        server.data.getJSONObject("config").getJSONObject("donation").put("isShow", true);
        server.storeConfig(app);
    }

    private void open() {
        // setup() drives the activity through create, start and resume, so its options menu exists
        // before the about item is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.about);
        // Idling the main looper runs the fragment transaction the click posted; the lookup below
        // depends on it having run.
        shadowOf(Looper.getMainLooper()).idle();
        about = (AboutFragment) main.getFragmentManager().findFragmentByTag(AboutFragment.class.getName());
    }

    private Intent click(int id) {
        // Zeroing clickGate.lastClickTime before every tap keeps successive taps in one test from
        // being dropped as repeats.
        about.clickGate.lastClickTime = 0;
        about.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents are queued, and this takes the next one, so each tap's intent is read in
        // order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensFromTheMenuWithTheVersionAndItsRowsOpenTheirPages() {
        open();
        String version = AppUtils.getVersionInfo(app)[0];
        assertFalse(version.isEmpty());
        // The title must end with a space and the version name, for example "... 1.2" when the
        // version is 1.2.
        assertTrue(((TextView) about.getView().findViewById(R.id.title)).getText().toString().endsWith(" " + version));
        assertEquals("market://details?id=" + app.getPackageName(), click(R.id.rate_title).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.share_layout).getAction());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(R.id.pri_permission_man).getAction());
        // A Xiaomi without the MIUI screen falls back to the standard one.
        ShadowBuild.setManufacturer("Xiaomi");
        Intent details = click(R.id.pri_permission_man);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertNull(details.getComponent());
        Intent page = click(R.id.author_desc);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/", page.getStringExtra("url"));
    }

    @Test
    public void aStoredNewerUpdateShowsTheRowThatStartsIt() {
        // The stored response names this package with a versionCode one above the installed one,
        // so it counts as newer and the update row appears.
        app.getSharedPreferences("AppCommonPrefs", 0).edit().putString("update_response", "{\"packageName\":\""
                + app.getPackageName() + "\",\"versionCode\":" + (AppUtils.getVersionCode(app) + 1)
                + ",\"version\":\"9.0\",\"attraction\":\"New\",\"updateByDownload\":true,\"url\":\"https://dl.example/a.apk\"}").commit();
        open();
        assertEquals(View.VISIBLE, about.getView().findViewById(R.id.update_layout).getVisibility());
        // With no download service, the download is handed to a viewer of its URL.
        assertEquals("https://dl.example/a.apk", click(R.id.update_layout).getDataString());
    }

    @Test
    public void theRewardRowFollowsTheConfigsDonationFlagAlone() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.enabled = true;
        // An enabled Play services package makes TipEligibility report a restriction. The reward
        // row still shows, because only the config's donation flag controls it.
        shadowOf(app.getPackageManager()).installPackage(gms);
        open();
        assertEquals(View.VISIBLE, about.getView().findViewById(R.id.reward_layout).getVisibility());
        ServerFixture.newProcess();
        // A fresh process with the fixture's config, this time without the flag switched on, hides
        // the row.
        new ServerFixture().storeConfig(app);
        open();
        assertEquals(View.GONE, about.getView().findViewById(R.id.reward_layout).getVisibility());
    }

    @Test
    public void rewardOpensAlipayElseTheDonationDialogWhoseButtonsCopyIds() {
        open();
        assertTrue(click(R.id.reward_prefix).getDataString().startsWith("alipayqr://"));
        // With activity checking on, starting an intent that nothing resolves throws, so this tap
        // falls back to the donation dialog.
        shadowOf(app).checkActivities(true);
        click(R.id.reward_prefix);
        DonationDialog donation = (DonationDialog) main.getFragmentManager().findFragmentByTag(DonationDialog.class.getName());
        donation.getView().findViewById(R.id.copy_wechat).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copy button puts the payee id on the clipboard and confirms it in a long toast that
        // names WeChat.
        assertEquals("ExamplePayee", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_pay_success, "ExamplePayee", app.getString(R.string.wechat)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
