/*
 * Checks WorkTagDao against a real WorkDatabase: tags inserted for a work spec come back by its
 * id, a repeated tag comes back once, and an unknown id gives an empty list.
 */
package app.worktag;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WorkTagDaoTest {

    @Test
    public void insertsAndReadsTagsOfWorkSpec() {
        // Runnable::run runs queries on the calling thread, and true selects WorkManager's
        // in-memory test database, so nothing is kept between tests.
        WorkDatabase database = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, true);
        // The spec row is inserted first because tag rows refer to a work spec by its id.
        database.workSpecDao().insertWorkSpec(new WorkSpec("spec", "Worker"));
        WorkTagDao dao = new WorkTagDao(database);

        dao.insertAdapter.insert(new WorkTag("upload", "spec"));
        // The same tag and spec are inserted twice, and the size of 2 checked below shows that the
        // pair is stored only once.
        dao.insertAdapter.insert(new WorkTag("upload", "spec"));
        dao.insertAdapter.insert(new WorkTag("daily", "spec"));

        ArrayList tags = dao.getTagsForWorkSpecId("spec");
        assertEquals(2, tags.size());
        assertEquals(new HashSet<>(Arrays.asList("daily", "upload")), new HashSet<>(tags));
        assertEquals(0, dao.getTagsForWorkSpecId("other").size());
        database.close();
    }
}
