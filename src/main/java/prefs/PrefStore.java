/*
 * Reads and writes single string settings with content-resolver queries and inserts on
 * KeyValueProvider's table. Every row is picked by the fixed DOMAIN column value plus a key. The
 * int, boolean and list readers all parse whatever getString returns, and the list writer stores
 * its joined text through putString.
 */
package prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyvalue.KeyValueProvider;

/**
 * Settings kept as strings in KeyValueProvider's table, so that every process of the app reads the
 * same values. The string list is the notification-mode list, stored comma-joined.
 */
public final class PrefStore {
    private static final String DOMAIN = "prefs";
    private static final String LIST_KEY = "op_update_noti_mode";

    /** Returns defValue when the key is not stored. */
    public static String getString(Context context, String key, String defValue) {
        // Asks for column v of the row whose d is the domain and whose k is the key; only the
        // first matching row is read.
        Cursor cursor = context.getContentResolver().query(KeyValueProvider.contentUri(context),
                new String[]{"v"}, "d=? AND k=?", new String[]{DOMAIN, key}, null);
        // A null cursor gives the same result as a missing key.
        if (cursor == null) {
            return defValue;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : defValue;
        } finally {
            cursor.close();
        }
    }

    public static void putString(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("d", DOMAIN);
        values.put("k", key);
        values.put("v", value);
        // ct records the write time in milliseconds. The provider test shows that inserting with
        // an existing domain and key replaces that row, so this also serves as an update.
        values.put("ct", System.currentTimeMillis());
        context.getContentResolver().insert(KeyValueProvider.contentUri(context), values);
    }

    public static int getInt(int defValue, Context context, String key) {
        try {
            // A missing key gives null, and Integer.parseInt(null) throws NumberFormatException,
            // so absent and non-numeric values both return defValue. For example, a stored "12"
            // gives 12 and a stored "x" gives defValue.
            return Integer.parseInt(getString(context, key, null));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** "1" and "true" are true, any other stored value is false. */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getString(context, key, null);
        return value == null ? defValue : "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static List<String> getStringList(Context context, List<String> defValue) {
        String value = getString(context, LIST_KEY, null);
        if (value == null) {
            return defValue;
        }
        // An empty stored string yields an empty list, not defValue. split drops trailing empty
        // pieces, so "a,b," reads as [a, b], while "a,,b" keeps an empty middle entry.
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public static void putStringList(Context context, List<String> list) {
        putString(context, LIST_KEY, TextUtils.join(",", list));
    }
}
