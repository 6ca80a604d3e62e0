/*
 * Keeps seven constraint controllers in step with one set of work specs and answers whether a
 * given spec is currently held back by any of them. replaceAll pushes a new spec collection into
 * every controller and makes this tracker their listener. resetControllers clears the controllers
 * that hold ids and removes them from their trackers. areAllConstraintsMet scans the controllers'
 * latest values. All three run under one shared lock, so a query never sees a controller partway
 * through a replacement.
 */
package constraints;

import android.content.Context;

import java.util.Collection;

import app.constraints.BatteryChargingController;
import app.constraints.BatteryNotLowController;
import app.constraints.ConstraintController;
import app.constraints.NetworkConnectedController;
import app.constraints.NetworkMeteredController;
import app.constraints.NetworkNotRoamingController;
import app.constraints.NetworkUnmeteredController;
import app.constraints.StorageNotLowController;
import androidx.work.Logger;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Holds the constraint controllers for a set of work specs and tells whether a work spec is constrained.
 */
public final class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    /**
     * Log tag built with the library prefix, used for the debug line written when a spec is found
     * constrained.
     */
    static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    }

    public final ConstraintsListener listener;
    /**
     * Battery, storage, charging and four network controllers in a fixed order; each method walks
     * the whole array.
     */
    public final ConstraintController<?>[] controllers;
    /**
     * Guards every access this class makes to the controllers' listeners, spec ids and values.
     */
    public final Object lock;

    public WorkConstraintsTracker(Context context,
                                  TaskExecutor taskExecutor,
                                  ConstraintsListener listener) {
        // Controllers receive the application context, which lives as long as the process, rather
        // than the caller's possibly shorter-lived context.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new ConstraintController<?>[]{
            new BatteryNotLowController(appContext, taskExecutor),
            new StorageNotLowController(appContext, taskExecutor),
            new BatteryChargingController(appContext, taskExecutor),
            new NetworkConnectedController(appContext, taskExecutor),
            new NetworkUnmeteredController(appContext, taskExecutor),
            new NetworkNotRoamingController(appContext, taskExecutor),
            new NetworkMeteredController(appContext, taskExecutor)
        };
        this.lock = new Object();
    }

    /**
     * Runs three ordered passes under the lock. The first detaches any listener and notifies with
     * a null listener. The second updates the specs. The third attaches this tracker and hands it
     * the controller's current value. Because reattaching comes last, this tracker is given each
     * value only after the new specs are in place.
     */
    public final void replaceAll(Collection workSpecs) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.listener != null) {
                    controller.listener = null;
                    controller.notifyListener(null, controller.value);
                }
            }

            for (ConstraintController<?> controller : controllers) {
                controller.updateWorkSpecs(workSpecs);
            }

            for (ConstraintController controller : controllers) {
                // Controllers already pointing at this tracker are skipped, so they are not
                // notified a second time.
                if (controller.listener != this) {
                    controller.listener = this;
                    controller.notifyListener(this, controller.value);
                }
            }
        }
    }

    /**
     * Controllers with no ids are left untouched, so a second call in a row removes nothing.
     */
    public final void resetControllers() {
        synchronized (lock) {
            for (ConstraintController<?> controller : controllers) {
                if (!controller.workSpecIds.isEmpty()) {
                    controller.workSpecIds.clear();
                    ConstraintTracker tracker = controller.tracker;
                    // The tracker lock is taken while this lock is held. Code needing both must
                    // take them in this order.
                    // Tracking stops only when this removal empties the tracker's listener set.
                    tracker.removeListener(controller);
                }
            }
        }
    }

    /**
     * Returns true when no controller currently constrains the given work spec.
     */
    public final boolean areAllConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                // A null value counts as not constraining. For example, a spec listed only under a
                // controller whose value is null still yields true.
                if (controller.value != null
                        && controller.isConstrained(controller.value)
                        && controller.workSpecIds.contains(workSpecId)) {

                    // Found a constrained work spec, hence we return here.
                    Logger logger = Logger.get();
                    logger.debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            // Reached when no controller both has a constraining value and lists the id, including
            // when the id is unknown to every controller.
            return true;
        }
    }

    public static final int DEFAULT_STATE = 0;
}
