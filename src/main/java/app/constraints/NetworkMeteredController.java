/*
 * Selects work specs that require a metered network and judges the shared network state for them.
 * From API 26 the network must be both connected and metered; below that only the connection is
 * checked.
 */
package app.constraints;

import androidx.work.Logger;
import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for tracking network metered constraint.
 */
public final class NetworkMeteredController extends
        ConstraintController<NetworkState> {

    static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // Below API 26 only connectivity is checked
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This debug line is written on every check below API 26, not just once.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected();
        }
        // Example: a connected but unmetered network makes this true, so the work stays
        // constrained.
        return !state.isConnected() || !state.isMetered();
    }
}
