/*
 * Declares the single lookup of tags by work spec id.
 */
package app.worktag;

import java.util.ArrayList;

/**
 * Queries of the worktag table that WorkTagDao answers.
 */
public interface WorkTagDaoContract {

    ArrayList getTagsForWorkSpecId(String workSpecId);
}
