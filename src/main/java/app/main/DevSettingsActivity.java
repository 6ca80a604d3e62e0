/*
 * Opens the system developer settings and then finishes. It tries settings screens one after
 * another, by explicit component or by action, and stops at the first one that starts. On API 28
 * and later, when developer options appear to be off, it opens the device info screen, or a
 * manufacturer screen if the lookup finds one, and shows a toast telling the user what to tap. The
 * labelled block lets each branch that succeeds jump straight to finish.
 */
package app.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.codekk.appviewer.R;

import java.util.List;

import app.collection.CollectionUtils;
import app.configprovider.AppConfigProvider;
import app.util.ActivityLauncher;
import app.util.BuildVersions;
import app.util.ToastUtils;
import app.util.VendorSettings;

public class DevSettingsActivity extends app.ui.BaseActivity {

    public DevSettingsActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // When ads are enabled it only sets the unit id on fullScreenAd, a field inherited from
        // the base activity.
        if (AppConfigProvider.getInstance(this).isAdEnabled()) {
            this.getString(R.string.ad_app);
            String adUnitId = this.getString(R.string.ad_unit_id_full);
            fullScreenAd.setAdUnitId(adUnitId);
        }

        Context context = this.activity;
        String manufacturer = Build.MANUFACTURER;
        openSettings:
        {
            // One manufacturer has its own development settings screen. If starting it succeeds,
            // the rest is skipped; otherwise the generic path below runs.
            if ("vivo".equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.vivo.settings.DevelpmentSettingsActivity2"));
                if (ActivityLauncher.getInstance().startActivitySafely(context, intent, false)) {
                    break openSettings;
                }
            }
            // result stays true unless every launch on the path below API 28 fails.
            boolean result = true;
            // From API 28, PackageManager is queried to choose the first component that resolves:
            // the dashboard activity, then the older DevelopmentSettings class, then the public
            // action. Nothing is launched until that choice is made.
            if (BuildVersions.isSdkAtLeast(28)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DevelopmentSettingsDashboardActivity"));
                synchronized (PackageManager.class) {
                    PackageManager packageManager = context.getPackageManager();
                    // If the package manager is null or the dashboard resolves, the dashboard
                    // intent is launched below unchanged.
                    if (packageManager != null && CollectionUtils.isEmpty(packageManager.queryIntentActivities(intent, 0))) {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.DevelopmentSettings"));
                        if (CollectionUtils.isEmpty(packageManager.queryIntentActivities(intent, 0))) {
                            intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                            // Developer options count as disabled when nothing resolves or only the
                            // "disabled" placeholder activity does
                            boolean developmentDisabled;
                            if (!CollectionUtils.isEmpty(list)) {
                                // With two or more matches, developer options are taken as
                                // enabled; only a single match is inspected.
                                if (list.size() <= 1) {
                                    ResolveInfo info = list.get(0);
                                    if (info != null) {
                                        ActivityInfo activityInfo = info.activityInfo;
                                        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.name)) {
                                            // Example: for a 60-character name that ends in the
                                            // suffix, lastIndexOf returns 24, which equals 60 -
                                            // 36, so developer options count as disabled.
                                            int lastIndexOf = info.activityInfo.name.lastIndexOf(".DevelopmentSettingsDisabledActivity");
                                            // 36 is the length of the suffix searched for
                                            developmentDisabled = lastIndexOf != -1
                                                    && lastIndexOf == info.activityInfo.name.length() - 36;
                                        } else {
                                            developmentDisabled = false;
                                        }
                                    } else {
                                        developmentDisabled = false;
                                    }
                                } else {
                                    developmentDisabled = false;
                                }
                            } else {
                                developmentDisabled = true;
                            }
                            if (developmentDisabled) {
                                // The lookup uses the lower-cased manufacturer. When there is no
                                // entry, the generic device info screen opens instead, and the
                                // result of the launch is not checked.
                                String vendorSettingsAction = VendorSettings.vendorSettingsActions.get(manufacturer.toLowerCase());
                                ActivityLauncher.getInstance().startActivitySafely(context,
                                        new Intent(vendorSettingsAction == null ? Settings.ACTION_DEVICE_INFO_SETTINGS : vendorSettingsAction),
                                        false);
                                // The toast names the vendor when one is known and falls back to a
                                // generic message otherwise.
                                String vendorName = VendorSettings.getVendorName(context);
                                if (!TextUtils.isEmpty(vendorName)) {
                                    ToastUtils.showActivityToast(context, R.string.click_to_open_development_settings, vendorName);
                                } else {
                                    ToastUtils.showAutoResource(context, R.string.click_to_open_development_settings_default);
                                }
                                break openSettings;
                            }
                        }
                    }
                }
                // Launches the intent chosen above; this is reached whenever developer options
                // were not judged disabled.
                ActivityLauncher.getInstance().startActivitySafely(context, intent, false);
            } else {
                // Below API 28 the order depends on the level: from 21 the explicit class is tried
                // before the public action, and below 21 the action comes first.
                if (BuildVersions.isSdkAtLeast(21)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
                    if (!ActivityLauncher.getInstance().startActivitySafely(context, intent, false)
                            && !ActivityLauncher.getInstance().startActivitySafely(context, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), false)) {
                        result = false;
                    }
                } else if (!ActivityLauncher.getInstance().startActivitySafely(context, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), false)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
                    if (!ActivityLauncher.getInstance().startActivitySafely(context, intent, false)) {
                        result = false;
                    }
                }

                // Only when both attempts fail does it fall back to device info with a long toast.
                if (!result) {
                    ActivityLauncher.getInstance().startActivitySafely(context, new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), false);
                    ToastUtils.showLongResource(context, R.string.click_to_open_development_settings_default);
                }
            }
        }

        // Finishes on every path, so this activity acts only as a launcher for other screens.
        this.finish();
    }
}
