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
 * A {@link ConstraintController} for tracking network metered constraint.
 */
public final class NetworkMeteredController extends
        ConstraintController<NetworkState> {

    static {
        Logger.tag("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(Context context, ConfigSource configSource) {
        super((NetworkStateTracker) Trackers.getInstance(context, configSource).networkTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        // Only an exact METERED requirement matches this controller.
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // Below API 26 only connectivity is checked
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug();
            // Any connected network passes here, whether metered or not.
            return !state.connected;
        }
        // From API 26 on, the network must be both connected and metered. An unmetered connection
        // holds the work back.
        return !state.connected || !state.metered;
    }
}
