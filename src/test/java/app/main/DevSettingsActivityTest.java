/*
 * Tests which settings screen DevSettingsActivity opens. Each test registers only chosen
 * components of the settings package in the shadow package manager and reads the intent the
 * activity started before finishing. The cases cover the dashboard activity, an older component,
 * the plain action, developer options turned off, and vendor screens chosen by manufacturer.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.codekk.appviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevSettingsActivityTest {

    private static final String SETTINGS = "com.android.settings";

    private final Context app = RuntimeEnvironment.getApplication();

    /** Registers a settings activity the way the settings app exposes it on a device. */
    private void addSettings(String name, String action) throws Exception {
        ComponentName component = new ComponentName(SETTINGS, name);
        // Registering the component lets an explicit intent resolve; the optional filter also lets
        // the action resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        if (action != null) {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(action));
        }
    }

    /** Starts the screen-less activity and returns what it opened; it must have finished. */
    private Intent open() {
        Activity activity = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        // The activity has no screen of its own, so every case requires it to finish right away.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void developerOptionsOnOpensTheirScreen() throws Exception {
        addSettings("com.android.settings.Settings$DevelopmentSettingsDashboardActivity", null);
        assertEquals("com.android.settings.Settings$DevelopmentSettingsDashboardActivity",
                open().getComponent().getClassName());
    }

    @Test
    public void withoutDashboardFallsBackToComponentThenAction() throws Exception {
        addSettings("com.android.settings.DevelopmentSettings", null);
        // Only the older component is registered, so the dashboard lookup fails and this one is
        // opened.
        assertEquals("com.android.settings.DevelopmentSettings", open().getComponent().getClassName());
    }

    @Test
    public void enabledActionIsOpenedWhenNoComponentResolves() throws Exception {
        // SubSettings answers the action, but neither known component exists, so the action intent
        // itself is started and no hint toast appears.
        addSettings("com.android.settings.SubSettings", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, open().getAction());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void developerOptionsOffOpensDeviceInfoWithHint() throws Exception {
        addSettings("com.android.settings.development.DevelopmentSettingsDisabledActivity",
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // When the action resolves to the disabled-options activity, device info opens instead,
        // together with the default hint toast.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, open().getAction());
        assertEquals(app.getString(R.string.click_to_open_development_settings_default),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vivoOpensItsOwnScreenFirst() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        addSettings("com.android.settings.Settings$DevelopmentSettingsDashboardActivity", null);
        // The vivo component is started ahead of the dashboard, even though the vivo one is not
        // registered and the dashboard is.
        assertEquals("com.vivo.settings.DevelpmentSettingsActivity2", open().getComponent().getClassName());
    }

    @Test
    public void developerOptionsOffOnVendorOpensVendorScreenNamingIt() {
        ShadowBuild.setManufacturer("Xiaomi");
        // With nothing registered on a Xiaomi, the general settings action opens and the toast
        // names MIUI.
        assertEquals("android.settings.SETTINGS", open().getAction());
        assertEquals(app.getString(R.string.click_to_open_development_settings, "MIUI"),
                ShadowToast.getTextOfLatestToast());
    }
}
