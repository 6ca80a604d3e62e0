package app.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class StorageNotLowController extends ConstraintController<Boolean> {

    /**
     * Uses the storage tracker of Trackers, so its value is the state shared by every
     * controller reading that tracker.
     */
    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
    }

    /**
     * Checks whether the {@link WorkSpec} requires storage not to be low.
     *
     * @param workSpec The {@link WorkSpec} to test
     * @return {@code true} if this controller handles the work spec
     */
    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    /**
     * Checks whether storage is low.
     *
     * @param value whether storage is currently not low
     */
    @Override
    public final boolean isConstrained(Boolean value) {
        // A null value never reaches here from the base class. It counts as constrained there
        // before this method is called.
        return !value;
    }
}
