package app.constraints;

import app.trackers.StorageNotLowTracker;
import app.trackers.Trackers;

import android.content.Context;

import app.worktag.WorkSpec;

import app.config.ConfigSource;

public final class StorageNotLowController extends ConstraintController<Boolean> {

    /**
     * Uses the storageTracker field of Trackers, so its value is the state shared by every
     * controller reading that field.
     */
    public StorageNotLowController(Context context, ConfigSource configSource) {
        super((StorageNotLowTracker) Trackers.getInstance(context, configSource).storageTracker);
    }

    /**
     * Checks whether the {@link WorkSpec} requires storage not to be low.
     *
     * @param workSpec The {@link WorkSpec} to test
     * @return {@code true} if this controller handles the work spec
     */
    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow;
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
