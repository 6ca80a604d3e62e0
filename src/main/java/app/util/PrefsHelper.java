/*
 * Reads and writes booleans, ints and strings in one private SharedPreferences file shared by
 * every method here.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

// 简化配置读写
public final class PrefsHelper {  
    private static final String PREFS_NAME = "ExampleSharedPrefs";

    public static boolean getPrefBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, and that result is
     * passed back to the caller.
     */
    public static boolean putPrefBoolean(Context ctx, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * The default value comes first here, unlike the boolean getter.
     */
    public static int getPrefInt(int defValue, Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static void putPrefInt(int value, Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // Same synchronous commit as the boolean setter, but the result is discarded.
        editor.commit();
    }

    public static String getPrefString(Context ctx, String key) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return settings.getString(key, null);
    }
}
