/*
 * Checks the three entry points outside the main screen that lead to DevSettingsActivity. These
 * are the quick settings tile, whose state follows the global developer-options setting, the
 * home-screen shortcut pinned from the main menu, and the launch widget's icon.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import com.codekk.appviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import o00O0000o0.O00O00O0oO;

@RunWith(RobolectricTestRunner.class)
public class LaunchTargetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tileShowsDeveloperOptionsStateAndTapOpensTarget() {
        // setupService creates the tile service, so getQsTile returns a tile that the calls below
        // update.
        O00O00O0oO tile = Robolectric.setupService(O00O00O0oO.class);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        tile.onStartListening();
        // A setting of 1 gives STATE_ACTIVE once listening starts.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        // The click reads the setting again, now 0, so the tile turns inactive in the same call
        // that starts DevSettingsActivity.
        tile.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(DevSettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainMenuHomeShortcutOpensTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.shortcut);
        // get(0) relies on the menu item pinning exactly one shortcut.
        ShortcutInfo shortcut = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(DevSettingsActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
    }

    @Test
    public void widgetIconOpensTarget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets are created and the second one is clicked, so the click must work on any
        // instance, not only the first.
        int[] ids = widgets.createWidgets(LaunchWidgetProvider.class, R.layout.layout_widget_do, 2);
        widgets.getViewFor(ids[1]).findViewById(R.id.icon).performClick();
        assertEquals(DevSettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
