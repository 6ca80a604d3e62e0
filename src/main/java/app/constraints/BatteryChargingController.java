package app.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * {@link ConstraintController} for the battery charging constraint.
 */
public final class BatteryChargingController extends
        ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        // Reads the charging tracker of Trackers, so its Boolean is the charging state shared
        // with other readers of that tracker.
        super(Trackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public final boolean isConstrained(Boolean value) {
        // Only false holds the work back. The base class handles null before calling this.
        return !value;
    }
}
