package app.constraints;

import app.trackers.NetworkStateTracker;
import app.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import constraints.NetworkState;
import app.worktag.WorkSpec;

import app.config.ConfigSource;

public final class NetworkConnectedController extends
        ConstraintController<NetworkState> {

    /**
     * Reads the same networkTracker field as the other network controllers, so they all judge one
     * NetworkState.
     */
    public NetworkConnectedController(Context context, ConfigSource configSource) {
        super((NetworkStateTracker) Trackers.getInstance(context, configSource).networkTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        // Only an exact CONNECTED requirement matches, so specs asking for other network types are
        // ignored here.
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // From API 26 on the network must also be validated
        return Build.VERSION.SDK_INT >= 26
                ? !state.connected || !state.validated
                : !state.connected;
    }
}
