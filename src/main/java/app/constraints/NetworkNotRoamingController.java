package app.constraints;

import app.logging.Logger;
import app.trackers.NetworkStateTracker;
import app.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import constraints.NetworkState;
import app.worktag.WorkSpec;

import app.config.ConfigSource;

/**
 * A {@link ConstraintController} for tracking network non roaming constraint.
 */
public final class NetworkNotRoamingController extends
        ConstraintController<NetworkState> {

    static {
        Logger.tag("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(Context context, ConfigSource configSource) {
        super((NetworkStateTracker) Trackers.getInstance(context, configSource).networkTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        // Only an exact NOT_ROAMING requirement matches this controller.
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // Below API 24 only connectivity is checked
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug();
            // A connected network passes here even while roaming.
            return !state.connected;
        }
        // From API 24 on, the network must be connected and report notRoaming. A roaming
        // connection holds the work back.
        return !state.connected || !state.notRoaming;
    }
}
