/*
 * Exposes the kv table through a content provider whose authority is the package name plus ".s".
 * On creation it obtains the process-wide SharedResourceHolder and uses that holder's writable
 * database. Each query, insert, update and delete first makes sure the static UriMatcher is
 * registered, then maps code 1 to the whole table and code 2 to one row by _id. Queries attach a
 * notification URI and inserts notify, so resolver observers see new rows.
 */
package app.keyvalue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.strings.StringBuilders;

public class KeyValueProvider extends ContentProvider {

    /**
     * Static, so the patterns added by registerUris are shared by every provider instance in the
     * process.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static volatile boolean urisRegistered = false;

    public SQLiteDatabase database;

    public static String toAuthority(String packageName) {
        return StringBuilders.concat(packageName, ".s");
    }

    public static Uri contentUri(Context context) {
        return Uri.parse(StringBuilders.of("content://").append(toAuthority(context.getPackageName())).append("/").append("kv").toString());
    }

    // Code 1 matches the whole table, code 2 a single row by id.
    public static void registerUris(Context context) {
        final String packageName = context.getPackageName();
        // Double-checked: the volatile flag keeps the common path lock-free, and the second check
        // under the class lock stops two threads from adding the same patterns twice. Only the
        // first caller's package is ever registered.
        if (!urisRegistered) {
            synchronized (KeyValueProvider.class) {
                if (!urisRegistered) {
                    uriMatcher.addURI(toAuthority(packageName), "kv", 1);
                    uriMatcher.addURI(toAuthority(packageName), "kv/#", 2);
                    urisRegistered = true;
                }
            }
        }
    }

    @Override
    public final boolean onCreate() {
        // Same double-checked creation as registerUris, so every provider in the process shares
        // one database helper and connection. The kind 0 constructor opens the writable database
        // at this point.
        if (SharedResourceHolder.instance == null) {
            synchronized (SharedResourceHolder.class) {
                if (SharedResourceHolder.instance == null) {
                    SharedResourceHolder.instance = new SharedResourceHolder(getContext());
                }
            }
        }
        database = (SQLiteDatabase) SharedResourceHolder.instance.secondary;
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        registerUris(getContext());
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = database.query(
                        "kv",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case 2:
                // For a row URI the id filter replaces the caller's selection. "kv/#" matches only
                // numeric segments, so the last segment is digits.
                cursor = database.query(
                        "kv",
                        projection,
                        StringBuilders.of("_id=").append(uri.getLastPathSegment()).toString(),
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            default:
                return null;
        }
        // Registers this URI so that a resolver observer on it is told when insert later calls
        // notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        registerUris(getContext());
        switch (uriMatcher.match(uri)) {
            case 1:
                return database.update("kv", values, selection, selectionArgs);
            case 2:
                // Here the id is bound as an argument. Unmatched URIs give -1 rather than a row
                // count.
                return database.update("kv", values, "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return -1;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        registerUris(getContext());
        // Only the table URI accepts inserts; a row URI falls through to null.
        switch (uriMatcher.match(uri)) {
            case 1: {
                long rowId = database.replace("kv", null, values);
                if (rowId <= 0) {
                    return null;
                }
                uri = ContentUris.withAppendedId(contentUri(getContext()), rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return uri;
            }
        }
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        registerUris(getContext());
        switch (uriMatcher.match(uri)) {
            case 1:
                return database.delete("kv", selection, selectionArgs);
            case 2:
                // Returns the number of rows removed, or -1 below for an unmatched URI.
                return database.delete("kv", "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return -1;
    }
}
