/*
 * Package queries and launch helpers for this app and others. They cover the process name, a
 * cached version code, version info, and whether a package is installed or enabled. The launch
 * helpers open a store page with a web fallback and the app-details settings screen. Lookups
 * against PackageManager synchronize on PackageManager.class, so these methods serialize with each
 * other, and launches go through ActivityLauncher so failures become toasts rather than
 * exceptions.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.codekk.appviewer.R;

import java.util.List;

import app.appinfo.AppInfoCache;
import app.appinfo.AppInfoManager;
import app.collection.CollectionUtils;
import app.report.ErrorReporter;
import policy.TipEligibility;
import app.strings.StringBuilders;

// 提供应用包信息查询，处理市场链接和应用设置页
public final class AppUtils {
    /**
     * Volatile flag guarding versionCode: once it is true, getVersionCode returns the stored value
     * without taking the lock.
     */
    public static volatile boolean versionCodeCached = false;
    /**
     * -1 until a lookup succeeds. getVersionInfo also overwrites it without setting the cached
     * flag.
     */
    public static int versionCode = -1;

    public static String getProcessName() {
        if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.P)) { // SDK 28 及以上返回当前进程名称
            return Application.getProcessName();
        }
        try {
            String methodName;
            // Below API 28 the hidden ActivityThread class is called by reflection, using
            // currentProcessName from API 18 and currentPackageName before that; any failure is
            // reported and yields null.
            if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                methodName = "currentProcessName";
            } else {
                methodName = "currentPackageName";
            }
            return (String) Class.forName("android.app.ActivityThread").getDeclaredMethod(methodName).invoke(null);
        } catch (Exception e) { // 其他错误记录异常
            ErrorReporter.report(e);
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        if (!versionCodeCached) {
            synchronized (PackageManager.class) {
                // Rechecked inside the lock so only one thread performs the lookup. A null context
                // or a failed lookup leaves the flag false, so the next call tries again.
                if (!versionCodeCached && context != null) {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        try {
                            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                            if (info != null) {
                                versionCode = info.versionCode;
                                versionCodeCached = true;
                            }
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        }
        return versionCode;
    }

    public static String[] getVersionInfo(Context context) {
        String[] versionInfo;

        // 获取版本信息
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    synchronized (PackageManager.class) {
                        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                        if (info != null) {
                            versionCode = info.versionCode;
                            versionInfo = new String[]{info.versionName, Integer.toString(versionCode)};

                            return versionInfo;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }

        // 回退方案
        versionInfo = new String[]{null, Integer.toString(versionCode)};
        return versionInfo;
    }

    public static boolean isPackageEnabled(Context context, String packageName, boolean packageInstalled) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo packageInfo;
                    synchronized (PackageManager.class) {
                        packageInfo = pm.getPackageInfo(packageName, 0);
                        // With packageInstalled true, finding the package is enough; otherwise the
                        // result is whether its application is enabled.
                        if (packageInstalled) {
                            return packageInfo != null;
                        }
                    }
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        if (appInfo != null) {
                            return appInfo.enabled;
                        }
                    }
                } catch (PackageManager.NameNotFoundException ignore) {

                }
            }
        }
        return false;
    }

    public static void openInMarket(Context context, String packageName, boolean usePlayStore) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean hasVendingActivity = false;

        if (usePlayStore) {
            AppInfoCache appInfoManager = AppInfoManager.getInstance(context);

            // The store app is pinned only when usePlayStore is set and TipEligibility reports a
            // restricted context. It counts as present if the cached installed-package map lists
            // it, or else if PackageManager finds it.
            if (TipEligibility.isRestricted(context)) {
                hasVendingActivity = !CollectionUtils.isEmpty(appInfoManager.installedPackages)
                        && appInfoManager.installedPackages.containsKey("com.android.vending");
                if (!hasVendingActivity) {
                    hasVendingActivity = AppUtils.isPackageEnabled(appInfoManager.context, "com.android.vending",
                            true);
                }
            }
        }

        if (hasVendingActivity) {
            intent.setPackage("com.android.vending");
        }

        boolean startSuccess = false;
        if (hasVendingActivity) {
            startSuccess = ActivityLauncher.getInstance().startActivitySafely(context, intent, false);
            if (!startSuccess) {
                // A pinned launch failed silently, so the intent is rebuilt without the package
                // restriction and any market handler can take it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        if (!startSuccess) {
            try {
                context.startActivity(intent);
                startSuccess = true;
            } catch (ActivityNotFoundException e) {
                // 没有应用商店时，打开网页版
                String htmlAppUrl;

                if (TipEligibility.isRestricted(context)) {
                    htmlAppUrl = "https://play.google.com/store/apps/details?id=";
                } else {
                    if ("zh-cn".equalsIgnoreCase(LocaleHelper.getLocaleTag(context))) {
                        htmlAppUrl = "https://www.coolapk.com/apk/";
                    } else {
                        htmlAppUrl = "https://play.google.com/store/apps/details?id=";
                    }
                }

                htmlAppUrl = StringBuilders.concat(htmlAppUrl, packageName);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlAppUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().startActivitySafely(context, intent, true);
            } catch (Exception ignore) {
                ToastUtils.showShortResource(context, R.string.start_activity_failed);
            }
        }
    }

    public static void openAppSettings(Activity context, String packageName) {
        Intent intent = new Intent();
        // On this manufacturer, the vendor's own app-details activity is tried first, with the
        // package name and label passed as extras.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) { // 处理厂商设置
            intent.setClassName("com.miui.securitycenter", "com.miui.appmanager.ApplicationsDetailsActivity");
            intent.putExtra("package_name", packageName);
            intent.putExtra("package_label", "Dev Tools");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            boolean hasActivity = false;

            PackageManager pm;
            synchronized (PackageManager.class) {
                pm = context.getPackageManager();
            }
            if (pm != null) {
                // Checks that some activity resolves the explicit component before using it; if
                // none does, the component is cleared and the standard application-details screen
                // for the package is used instead.
                List<ResolveInfo> list = pm
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                hasActivity = !CollectionUtils.isEmpty(list);
            }

            if (!hasActivity) {
                intent.setComponent(null);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
            }
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        // Added on every path, since the vendor branch set only CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityLauncher.getInstance().startActivitySafely(context, intent, true);
    }

}
