package app.constraints;

import androidx.work.Logger;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;
import constraints.ConstraintsListener;
import constraints.WorkConstraintsTracker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the ids of work specs that carry this controller's constraint and reports them to the
 * listener whenever the tracked value changes. The controller stays registered with the tracker
 * only while that id list is non-empty.
 */
public abstract class ConstraintController<T> implements androidx.work.impl.constraints.ConstraintListener<T> {

    static final String TAG = Logger.tagWithPrefix("ConstraintCtrlr");

    /**
     * Raw list of work spec ids; notifyListener(listener, value) casts each element to String, so
     * only String ids may be added.
     */
    public final ArrayList workSpecIds = new ArrayList<>();

    public T value;
    public ConstraintTracker<T> tracker;
    public ConstraintListener listener;

    public interface ConstraintListener {
    }

    /**
     * Creates a new controller that follows the given tracker.
     *
     * @param tracker the tracker providing the constraint state
     */
    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * Called by the tracker on every state change and by updateWorkSpecs when the controller first
     * registers.
     */
    @Override
    public final void onConstraintChanged(T value) {
        this.value = value;
        notifyListener(this.listener, this.value);
    }

    public final void updateWorkSpecs(Collection<WorkSpec> workSpecs) {
        // Clear out Ids and populate new set of IDs for work specs that match the controller
        this.workSpecIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (this.hasConstraint(workSpec)) {
                this.workSpecIds.add(workSpec.id);
            }
        }

        // Tracking stops only if this controller was registered and was the last listener.
        // Removing a controller that was never added changes nothing.
        if (this.workSpecIds.isEmpty()) {
            // Stop tracking once the last listener is removed
            this.tracker.removeListener(this);
        } else {
            // Start tracking with the first listener and deliver the current state. The tracker
            // reads its initial state before startTracking, and delivers it only when add reports
            // a change, so registering again neither restarts tracking nor repeats the state.
            this.tracker.addListener(this);
        }
        // With an empty id list this returns at once, so after unregistering nothing is reported.
        this.notifyListener(this.listener, this.value);
    }

    /**
     * Does nothing without ids or a listener. A null value counts as constrained, and every id
     * goes to onWorkUpdated. Otherwise only ids passing areAllConstraintsMet go to reportWorkIds.
     * The listener must be a WorkConstraintsTracker, or the cast throws ClassCastException.
     */
    public final void notifyListener(ConstraintListener myListener, T myValue) {
        if (this.workSpecIds.isEmpty() || myListener == null) {
            return;
        }

        if (myValue == null || this.isConstrained(myValue)) {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) myListener;
            // The callback is read and called while holding the listener's lock, so code that
            // takes the same lock cannot swap it between the null check and the call.
            synchronized (constraintsTracker.lock) {
                ConstraintsListener onConstraintsStateChangedListener = constraintsTracker.listener;
                if (onConstraintsStateChangedListener != null) {
                    onConstraintsStateChangedListener.onWorkUpdated(workSpecIds);
                }
            }
        } else {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) myListener;
            synchronized (constraintsTracker.lock) {
                // This controller being unconstrained is not enough. Each id must also pass
                // areAllConstraintsMet, and reportWorkIds may receive an empty list.
                ArrayList<String> constraintMet = new ArrayList<>();
                for (Object id : workSpecIds) {
                    if (constraintsTracker.areAllConstraintsMet((String) id)) {
                        Logger logger = Logger.get();
                        logger.debug(TAG, String.format("Constraints met for %s", id));
                        constraintMet.add((String) id);
                    }
                }
                ConstraintsListener onConstraintsStateChangedListener = constraintsTracker.listener;
                if (onConstraintsStateChangedListener != null) {
                    onConstraintsStateChangedListener.reportWorkIds(constraintMet);
                }
            }
        }
    }

    /**
     * @param workSpec The WorkSpec to test
     * @return {@code true} If the constraint is controlled by this controller
     */
    public abstract boolean hasConstraint(WorkSpec workSpec);

    /**
     * @param value The current value
     * @return {@code true} If the constraint is broken and should not be met
     */
    public abstract boolean isConstrained(T value);
}
