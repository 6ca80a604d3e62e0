/*
 * Tests that two screens pin home-screen shortcuts through ShortcutManager: WebActivity's shortcut
 * menu item, and the shortcut offer that UpdateMenuActivity makes once the app and the page have
 * been opened often. pinned drains the main looper and returns the intent of the first pinned
 * shortcut, so each test expects a pin to exist by then.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.keyvalue.KeyValueProviderTest;
import app.ui.WebActivity;
import app.update.ui.UpdateMenuActivity;
import prefs.PrefStore;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class ShortcutCreatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Both resets run before each test, so stored counts and preferences left by earlier tests
        // do not change which dialogs appear.
        ServerFixture.newProcess();
        KeyValueProviderTest.newProcess(app);
    }

    private Intent pinned() {
        shadowOf(Looper.getMainLooper()).idle();
        ShortcutInfo info = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        return info.getIntent();
    }

    @Test
    public void theWebPageMenuPinsAShortcutToThePage() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://page.example/");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        web.onOptionsItemSelected(shadowOf(web).getOptionsMenu().findItem(R.id.shortcut));
        Intent opens = pinned();
        assertEquals(WebActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://page.example/", opens.getStringExtra("url"));
    }

    @Test
    public void theOperationPageOffersItsShortcutToFrequentUsers() {
        // With three app starts and five page clicks, the page shows its shortcut dialog during
        // setup, and the test accepts it with the positive button.
        PrefsHelper.putPrefInt(3, app, "startup_times");
        PrefStore.putString(app, "op_click_times", "5");
        Intent intent = new Intent(app, UpdateMenuActivity.class).putExtra("url", "https://portal.example/");
        Robolectric.buildActivity(UpdateMenuActivity.class, intent).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UpdateMenuActivity.class.getName(), pinned().getComponent().getClassName());
        // Once the shortcut is pinned, op_shortcuted is stored as true.
        assertEquals(true, PrefStore.getBoolean(app, "op_shortcuted", false));
    }
}
