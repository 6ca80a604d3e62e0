/*
 * Selects work specs that require a network that is not roaming and judges the shared network
 * state for them. From API 24 the network must be connected and not roaming; below that only the
 * connection is checked.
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
 * A {@link ConstraintController} for tracking network non roaming constraint.
 */
public final class NetworkNotRoamingController extends
        ConstraintController<NetworkState> {

    static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // Below API 24 only connectivity is checked
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This debug line is written on every check below API 24, not just once.
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !state.isConnected();
        }
        // Example: a connected network that is roaming makes isNotRoaming false, so this returns
        // true and the work waits.
        return !state.isConnected() || !state.isNotRoaming();
    }
}
