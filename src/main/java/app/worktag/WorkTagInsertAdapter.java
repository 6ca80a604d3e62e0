package app.worktag;

import androidx.room.RoomDatabase;

import l0.a_2;
import p0.e_2;

/**
 * Binds WorkTagRecord fields into the insert statement returned by b().
 */
public final class WorkTagInsertAdapter extends a_2 {

    public WorkTagInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        // OR IGNORE means a row that hits a constraint is skipped without an error. Column order
        // sets bind index 1 for tag and 2 for work_spec_id.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    public final void d(e_2 statement, Object value) {
        // The bind indexes must match the column order in b(). A null field uses a separate bind
        // call.
        final WorkTagRecord entity = (WorkTagRecord) value;
        final String _tmp = entity.tag;
        if (_tmp == null) {
            statement.I(1);
        } else {
            statement.J(1, _tmp);
        }
        final String _tmp_1 = entity.workSpecId;
        if (_tmp_1 == null) {
            statement.I(2);
        } else {
            statement.J(2, _tmp_1);
        }
    }
}
