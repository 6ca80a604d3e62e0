/*
 * Creates and opens the SQLite file "cl.db" at schema version 1, holding a single table kv with
 * columns _id, d, k, v and ct.
 */
package app.keyvalue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class KeyValueDbHelper extends SQLiteOpenHelper {

    public KeyValueDbHelper(Context context) {
        super(context, "cl.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Table and index are made in one transaction, so a failure leaves neither. The unique (d,
        // k) index lets KeyValueProvider.insert, which uses replace, overwrite an existing pair
        // instead of adding a duplicate.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE kv (_id INTEGER PRIMARY KEY,d TEXT,k TEXT,v TEXT,ct INTEGER);");

            db.execSQL("CREATE UNIQUE INDEX unique_index_domain_key ON kv(d, k);");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
