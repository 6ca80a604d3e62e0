package app.worktag;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

/**
 * Binds WorkTag fields into the insert statement returned by createQuery().
 */
public final class WorkTagInsertAdapter extends EntityInsertionAdapter<WorkTag> {

    public WorkTagInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE means a row that hits a constraint is skipped without an error. Column order
        // sets bind index 1 for tag and 2 for work_spec_id.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, WorkTag value) {
        // The bind indexes must match the column order in createQuery(). A null field uses a separate bind
        // call.
        final String _tmp = value.tag;
        if (_tmp == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, _tmp);
        }
        final String _tmp_1 = value.workSpecId;
        if (_tmp_1 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _tmp_1);
        }
    }
}
