/*
 * Drives KeyValueProvider through the content resolver, the same way PrefStore reaches it. It
 * checks the table uri's form, that an insert with the same domain and key replaces the row, and
 * row-level query, update and delete through the id appended to the returned uri.
 */
package app.keyvalue;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh provider and database, as in a new process. */
    public static void newProcess(Application app) {
        SharedResourceHolder.instance = null;
        Robolectric.setupContentProvider(KeyValueProvider.class, KeyValueProvider.toAuthority(app.getPackageName()));
    }

    @Before
    public void setUp() {
        newProcess(app);
    }

    private String value(Uri uri) {
        // The cursor is closed by try-with-resources. Only the first row's v is read, and an empty
        // result gives null.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{"v"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesRowsByUri() {
        ContentResolver resolver = app.getContentResolver();
        Uri table = KeyValueProvider.contentUri(app);
        // The authority is the package name plus ".s", and "kv" is the table path.
        assertEquals("content://" + app.getPackageName() + ".s/kv", table.toString());
        ContentValues values = new ContentValues();
        values.put("d", "prefs");
        values.put("k", "key");
        values.put("v", "1");
        resolver.insert(table, values);
        values.put("v", "2");
        // The same domain and key replace the row.
        Uri row = resolver.insert(table, values);
        // The returned uri is the table uri plus the numeric row id; the update and delete below
        // address that row directly.
        assertEquals(table + "/" + ContentUris.parseId(row), row.toString());
        assertEquals("2", value(table));

        ContentValues update = new ContentValues();
        update.put("v", "3");
        assertEquals(1, resolver.update(row, update, null, null));
        assertEquals("3", value(row));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(null, value(table));
        // A path with two extra segments matches neither the table nor a row, and delete reports
        // -1 instead of 0.
        assertEquals(-1, resolver.delete(Uri.withAppendedPath(table, "x/y"), null, null));
    }
}
