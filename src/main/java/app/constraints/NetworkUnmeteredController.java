package app.constraints;

import app.trackers.NetworkStateTracker;
import app.trackers.Trackers;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import constraints.NetworkState;
import app.worktag.WorkSpec;

import app.config.ConfigSource;

/**
 * A {@link ConstraintController} for tracking network unmetered constraint.
 */
public final class NetworkUnmeteredController extends
        ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, ConfigSource configSource) {
        super((NetworkStateTracker) Trackers.getInstance(context, configSource).networkTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        NetworkType networkType = workSpec.constraints.requiredNetworkType;
        // TEMPORARILY_UNMETERED counts only from API 30 on. On older versions, specs asking for it
        // are not matched here.
        return (networkType == NetworkType.UNMETERED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public final boolean isConstrained(NetworkState state) {
        // No API level split here. A disconnected or metered network holds the work back on every
        // version.
        return !state.connected || state.metered;
    }
}
