/*
 * Stores small values in the private "AppCommonPrefs" preferences file and works out where the app
 * keeps its files on shared storage. getAppDirectory builds its path either from the public
 * Documents folder or from getStoragePath, and in both cases ends it with the folder name that
 * getAppDirName derives from the package. All methods are static and keep no state between calls.
 */
package app.keyvalue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import app.strings.StringBuilders;

import java.io.File;

import app.util.BuildVersions;
import app.util.PrefsHelper;

public final class AppStorageUtils {

    /**
     * Private preferences file used by putLongPref, putStringPref and getFirstOpenTime, so a value
     * written here is read back only through this same file name.
     */
    private final static String PREFERENCES_NAME   = "AppCommonPrefs";

    public static void    saveCurrentVersionCode(int currentVersionCode, Context context) {
        PrefsHelper.putPrefInt(currentVersionCode, context, "current_version_code");
    }

    /**
     * commit() writes to disk synchronously before returning, so the value is persisted when this
     * method ends; its boolean result is not checked.
     */
    public static void    putLongPref(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // Folder name taken from the last segment of the package name.
    public static String getAppDirName(Activity context) {
        String packageName    = context.getPackageName();
        String application        = "NorthLight";
        if (!TextUtils.isEmpty(packageName)) {
            if ("org.example.devtools".equals(packageName)) {
                application = "DevTools";
            } else if ("org.example.devtools.pro".equals(packageName)) {
                application = "DevToolsPro";
            } else {
                // Examples: "com.acme.notes" gives "notes"; "com.acme." ends in a dot, so the
                // default "NorthLight" stays; "notes" has no dot and is used whole. An empty
                // package name also keeps the default.
                int lastDotIndex = packageName.lastIndexOf(".");
                if (lastDotIndex >= 0) {
                    if (lastDotIndex < packageName.length() - 1) {
                        application = packageName.substring(lastDotIndex + 1);
                    }
                } else {
                    application = packageName;
                }
            }
        }
        return application;
    }

    // When withSeparator is true, the returned path ends with a file separator.
    public static String getStoragePath(Context mContext, boolean withSeparator) {
        File externalStorage    = Environment.getExternalStorageDirectory();
        // Fallback order is external storage, then the data directory, then the download cache;
        // null comes back only if all three are null or the context is null.
        if (externalStorage == null) externalStorage = Environment.getDataDirectory();
        if (externalStorage == null) externalStorage = Environment.getDownloadCacheDirectory();
        if (externalStorage == null || mContext == null) return null;
        return withSeparator ? externalStorage.getPath() + File.separator : externalStorage.getPath();
    }

    public static String getAppDirectory(Activity activity) {
        // On SDK 29 and up the path lies under the public Documents folder, ends with a separator
        // and is not created here. Below 29 it lies under "NorthLight" on the storage root, is
        // created, and has no trailing separator.
        if (BuildVersions.isSdkAtLeast(29)) {
            return StringBuilders.concat(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + getAppDirName(activity), File.separator);
        } else {
            final String path = getStoragePath(activity, true);
            if (!TextUtils.isEmpty(path)) {
                final File appDirectory = new File(StringBuilders.of(path).append("NorthLight").append(File.separator).append(getAppDirName(activity)).toString());
                // The mkdirs result is ignored; the exists() check below accepts both a folder
                // made now and one already present, and null is returned if neither.
                appDirectory.mkdirs();
                if (appDirectory.exists()) {
                    return appDirectory.getPath();
                }
            }
        }
        return null;
    }

    public static Long getFirstOpenTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // -1 means nothing has been stored under "first_open_time".
        return preferences.getLong("first_open_time", -1L);
    }
}
