/*
 * Room DAO that reads the distinct tags stored for one work spec id from the worktag table.
 */
package app.worktag;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;

public final class WorkTagDao implements WorkTagDaoContract {

    public final WorkTagInsertAdapter insertAdapter;

    public final RoomDatabase database;

    public WorkTagDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new WorkTagInsertAdapter(database);
    }

    /**
     * Queries the distinct tags of the given work spec
     *
     * @param workSpecId id of the work spec
     * @return List result
     */
    @Override
    public final ArrayList getTagsForWorkSpecId(String workSpecId) {
        final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
       
        // Acquires a pooled statement with one bind argument; the release in the finally block
        // returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        
        // A null id is bound as NULL, which matches no row, because in SQL an equality test
        // against NULL is never true.
        if (workSpecId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workSpecId);
        }
        // Room check that rejects this blocking query inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        Cursor _cursor = database.query(_statement);
        try {
            // Sized to the row count; each row adds its column 0, the tag.
            final ArrayList result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
