/*
 * Robolectric tests that open WebActivity from an intent built by WebViewLauncher.createArguments,
 * then check the loaded URL, the toolbar text, the menu actions, the zoom setting and the toast
 * for an empty URL. open builds and sets up the activity, then drains the main looper so that work
 * posted during setup has finished before any assertion reads the web view or the menu. select
 * zeroes the click throttle's last click time before each menu action, so a selection made right
 * after another one is still handled. ServerFixture.newProcess runs before every test and clears
 * the state that lives only as long as the process.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity web;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
    }

    private void open(String url) {
        Intent intent = new Intent(app, WebActivity.class)
                .putExtras(WebViewLauncher.createArguments(url, "Page", null, " -- sent", null));
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MenuItem select(int id) {
        // Without this reset, a second menu action inside the throttle window could be ignored and
        // the later assertions would see stale state.
        web.clickThrottle.lastClickTime = 0;
        MenuItem item = shadowOf(web).getOptionsMenu().findItem(id);
        web.onOptionsItemSelected(item);
        return item;
    }

    @Test
    public void showsTheUrlWithTitleSubtitleAndMenu() {
        open("https://page.example/a?b=1");
        assertEquals("https://page.example/a?b=1", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Page", web.getSupportActionBar().getTitle());
        assertEquals("https://page.example", web.getSupportActionBar().getSubtitle());
        assertTrue(shadowOf(web).getOptionsMenu().findItem(R.id.open_with_other_app).isVisible());
        // The toolbar's home arrow shows on a sliding screen and closes it.
        assertTrue((web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Zeroed again because this click goes through the shadow rather than through select, and
        // it must pass the same throttle.
        web.clickThrottle.lastClickTime = 0;
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void menuSharesCopiesAndOpensWithAnotherApp() {
        open("https://page.example/");
        select(R.id.share);
        // The started activity is a chooser that wraps the real send intent in EXTRA_INTENT, so
        // the text is read from that inner intent.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://page.example/ -- sent"));
        select(R.id.copy_link);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("https://page.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        select(R.id.open_with_other_app);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://page.example/", view.getDataString());
    }

    @Test
    public void zoomTogglesAndIsRemembered() {
        open("https://page.example/");
        MenuItem zoom = select(R.id.zoom);
        assertTrue(zoom.isChecked());
        assertTrue(web.webView.getSettings().getBuiltInZoomControls());
        // Rebuilding the menu checks that the checked state comes back from the stored setting and
        // is not only held by the clicked item; the second select then turns zoom off in the item,
        // in settings and in the web view.
        web.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        zoom = select(R.id.zoom);
        assertFalse(zoom.isChecked());
        assertFalse(web.settings.isZoomChecked());
        assertFalse(web.webView.getSettings().getBuiltInZoomControls());
        assertTrue(zoom.isVisible());
    }

    /** A page whose settings are chosen in prepareSettings. */
    public static class PreparedPage extends WebViewActivity {
        /**
         * Sets the initial title before the activity applies its settings, and the test expects
         * that title to survive setup and reach the action bar.
         */
        @Override
        public void prepareSettings() {
            settings.setInitTitle("Prepared");
        }

        /**
         * Left empty so that no content loads; the test only looks at the settings and the title.
         */
        @Override
        public void loadContent() {
        }
    }

    @Test
    public void settingsChosenInPrepareSettingsStay() {
        PreparedPage page = Robolectric.buildActivity(PreparedPage.class).setup().get();
        assertEquals("Prepared", page.settings.getInitTitle());
        assertEquals("Prepared", page.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyUrlShowsItsToast() {
        open("");
        // The URL is empty, so the activity must show the webview_url_empty string as its latest
        // toast.
        assertEquals(app.getString(R.string.webview_url_empty), ShadowToast.getTextOfLatestToast());
    }
}
