/*
 * Tells the shared controller which work specs need the battery not low, and holds them back while
 * the shared battery-not-low tracker reads false.
 */
package app.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public final boolean isConstrained(Boolean value) {
        return !value;
    }
}
