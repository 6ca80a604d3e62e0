/*
 * Selects work specs that need an unmetered network, and from API 30 also those asking for a
 * temporarily unmetered one. It holds them back unless the shared network state is connected and
 * not metered.
 */
package app.constraints;

import androidx.work.impl.constraints.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for tracking network unmetered constraint.
 */
public final class NetworkUnmeteredController extends
        ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
        // Below API 30 a temporarily unmetered request is not matched by this controller.
        return (networkType == NetworkType.UNMETERED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        return !state.isConnected() || state.isMetered();
    }
}
