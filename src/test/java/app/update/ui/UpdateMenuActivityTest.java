/*
 * Robolectric tests of UpdateMenuActivity and the pieces around it: opening it from the main menu,
 * storing each menu choice through PrefStore and announcing it, the dialog shown when checks are
 * turned off, the tip that appears only once, alarm scheduling, and a posted notification when the
 * page body changes. setUp clears per-process state, stores the fixture's config, resets the
 * key-value provider and sets op_updatable to "1", so every test starts with checks turned on. The
 * helpers open, select and press each drain the main looper after they act, so dialogs, broadcasts
 * and preference writes are visible to the next assertion.
 */
package app.update.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.configprovider.AppConfigProvider;
import app.keyvalue.KeyValueProviderTest;
import app.main.MainActivity;
import prefs.PrefStore;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class UpdateMenuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UpdateMenuActivity op;
    /**
     * A local HTTP server that only the page-change test starts; tearDown stops it only when it
     * was set.
     */
    private HttpServer page;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
        new ServerFixture().storeConfig(app);
        KeyValueProviderTest.newProcess(app);
        PrefStore.putString(app, "op_updatable", "1");
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.stop(0);
        }
    }

    private void open() {
        op = Robolectric.buildActivity(UpdateMenuActivity.class,
                new Intent(app, UpdateMenuActivity.class).putExtra("url", "https://portal.example/")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int id) {
        op.clickThrottle.lastClickTime = 0;
        // Uses the activity's own mOptionsMenu field rather than the shadow's options menu, after
        // zeroing the click throttle so that consecutive choices are all handled.
        op.onOptionsItemSelected(op.mOptionsMenu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns the most recently sent broadcast; if nothing was sent, get on the empty list
        // throws.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void opensFromTheMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.website);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateMenuActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/", page.getStringExtra("url"));
    }

    @Test
    public void eachSettingIsStoredThroughTheProviderAndAnnounced() {
        open();
        // Opening the page once leaves a stored click count of exactly 1.
        assertEquals(1, PrefStore.getInt(0, app, "op_click_times"));
        assertEquals("c.t.d.o.p.u.i", lastBroadcast().getAction());
        select(R.id.op_update_freq_week);
        // The week choice is stored as 3, and the "all" period choice is also stored as 3.
        assertEquals(3, PrefStore.getInt(0, app, "op_update_freq"));
        select(R.id.op_update_noti_period_all);
        assertEquals(3, PrefStore.getInt(0, app, "op_update_noti_period"));
        select(R.id.op_update_noti_mode_bar);
        // After the bar choice, the stored mode list is exactly inapp followed by desk, in that
        // order.
        assertEquals(Arrays.asList("inapp", "desk"), PrefStore.getStringList(app, null));
        assertEquals("c.t.d.o.p.u.t", lastBroadcast().getAction());
        // The last broadcast names an explicit component as well as an action.
        assertEquals("c.c.o", lastBroadcast().getComponent().getClassName());
    }

    @Test
    public void turningChecksOffAsksFirstAndTheLastModeStays() {
        open();
        select(R.id.update_noti);
        // The positive choice only lowers the frequency: day to week.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, PrefStore.getInt(0, app, "op_update_freq"));
        // Checks stay on after the positive choice; only the negative choice below turns them off.
        assertTrue(UpdateMenuActivity.isUpdatable(app));
        select(R.id.update_noti);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(UpdateMenuActivity.isUpdatable(app));

        select(R.id.op_update_noti_mode_bar);
        select(R.id.op_update_noti_mode_app);
        select(R.id.op_update_noti_mode_desk);
        // Toggling the three modes in turn ends with desk alone, because turning off the last
        // remaining mode is refused with the at_least_one_choice toast, so at least one mode
        // always stays.
        assertEquals(Arrays.asList("desk"), PrefStore.getStringList(app, null));
        assertEquals(app.getString(R.string.at_least_one_choice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationsPageOpensItsMenuOnceAsATip() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The page is opened twice with the notification source extra, after an enabled package
        // with this name has been installed.
        for (int i = 0; i < 2; i++) {
            op = Robolectric.buildActivity(UpdateMenuActivity.class, new Intent(app, UpdateMenuActivity.class)
                    .putExtra("url", "https://portal.example/").putExtra("source", "op_source_noti_update")).setup().get();
            // Reset before each idle, so the check that follows sees only a toast from this
            // opening.
            ShadowToast.reset();
            // Five seconds of looper time let a delayed tip run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The tip toast is expected on the first pass and not on the second, and the stored
            // tip count stops at 1.
            assertEquals(i == 0, app.getString(R.string.op_update_menu_tips).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, PrefStore.getInt(0, app, "op_update_menu_tip_count"));
    }

    @Test
    public void receiverSchedulesTheCheckAtTheFrequencyAndCancelsItWhenOff() {
        open();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        select(R.id.op_update_freq_hour);
        // The hourly choice must schedule a repeating alarm whose interval is INTERVAL_HOUR.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().interval);
        select(R.id.update_noti);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Turning checks off through the negative button leaves no scheduled alarms at all.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aChangedPageIsNotifiedAndOpensThePage() throws Exception {
        // The body is held in a one-element array so the handler lambda reads whatever value the
        // test sets later.
        final String[] body = {"first"};
        // Port 0 lets the system choose a free port, which is read back after start.
        page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        page.start();
        // Points the config's opUrl at the local server, so the check fetches this body.
        AppConfigProvider.getInstance(app).getConfig().codekk.opUrl = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
        PrefStore.putString(app, "op_update_noti_period", "3");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        c.c.o.check(app);
        // With the body "first", the notification manager still holds nothing after the first
        // call.
        assertEquals(0, shadowOf(manager).size());
        body[0] = "second";
        c.c.o.check(app);
        // After the body changes to "second", the next call must post a notification under
        // NOTIFICATION_ID, and its content intent must open UpdateMenuActivity with the source
        // extra op_source_noti_update.
        Notification notification = shadowOf(manager).getNotification(c.c.o.NOTIFICATION_ID);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UpdateMenuActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("op_source_noti_update", open.getStringExtra("source"));
    }
}
