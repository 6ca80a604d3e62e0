package app.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class NetworkConnectedController extends
        ConstraintController<NetworkState> {

    /**
     * Reads the same network state tracker as the other network controllers, so they all judge one
     * NetworkState.
     */
    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        // Only an exact CONNECTED requirement matches, so specs asking for other network types are
        // ignored here.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // From API 26 on the network must also be validated
        return Build.VERSION.SDK_INT >= 26
                ? !state.isConnected() || !state.isValidated()
                : !state.isConnected();
    }
}
