package app.constraints;

import app.logging.Logger;
import app.trackers.Tracker;
import constraints.ConstraintsListener;
import app.workconstraints.WorkConstraintsCallback;
import constraints.WorkConstraintsTracker;
import app.worktag.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the ids of work specs that carry this controller's constraint and reports them to the
 * listener whenever the tracked value changes. The controller stays registered with the tracker
 * only while that id list is non-empty.
 */
public abstract class ConstraintController<T> implements ConstraintsListener<T> {

    /**
     * Raw list of work spec ids; updateWorkSpecs(listener, value) casts each element to String, so
     * only String ids may be added.
     */
    public final ArrayList workSpecIds = new ArrayList<>();

    public T value;
    public Tracker<T> tracker;
    public ConstraintListener listener;

    public interface ConstraintListener {
    }

    /**
     * Creates a new controller that follows the given tracker.
     *
     * @param tracker the tracker providing the constraint state
     */
    public ConstraintController(Tracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * Called by the tracker on every state change and by updateWorkSpecs when the controller first
     * registers.
     */
    @Override
    public final void setValue(T value) {
        this.value = value;
        updateWorkSpecs(this.listener, this.value);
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
            Tracker<T> currentTracker = this.tracker;
            synchronized (currentTracker.lock) {
                if (currentTracker.listeners.remove(this) && currentTracker.listeners.isEmpty()) {
                    currentTracker.stopTracking();
                }
            }
        } else {
            // Start tracking with the first listener and deliver the current state
            Tracker<T> currentTracker = this.tracker;
            synchronized (currentTracker.lock) {
                // The state is delivered only when add reports a change, so registering again
                // neither restarts tracking nor repeats the initial state.
                if (currentTracker.listeners.add(this)) {
                    if (currentTracker.listeners.size() == 1) {
                        // The initial state is read before startTracking, so currentState holds a
                        // value before any tracker update can arrive.
                        currentTracker.currentState = currentTracker.readInitialState();
                        Logger logger = Logger.get();
                        String.format("%s: initial state = %s", currentTracker.getClass().getSimpleName(),
                                currentTracker.currentState);
                        logger.debug();
                        currentTracker.startTracking();
                    }
                    setValue(currentTracker.currentState);
                }
            }
        }
        // With an empty id list this returns at once, so after unregistering nothing is reported.
        this.updateWorkSpecs(this.listener, this.value);
    }

    /**
     * Does nothing without ids or a listener. A null value counts as constrained, and every id
     * goes to onWorkUpdated. Otherwise only ids passing areAllConstraintsMet go to reportWorkIds.
     * The listener must be a WorkConstraintsTracker, or the cast throws ClassCastException.
     */
    public final void updateWorkSpecs(ConstraintListener myListener, T myValue) {
        if (this.workSpecIds.isEmpty() || myListener == null) {
            return;
        }

        if (myValue == null || this.isConstrained(myValue)) {
            ArrayList workSpecIds = this.workSpecIds;
            WorkConstraintsTracker myListener1 = (WorkConstraintsTracker) myListener;
            // The callback is read and called while holding the listener's lock, so code that
            // takes the same lock cannot swap it between the null check and the call.
            synchronized (myListener1.lock) {
                WorkConstraintsCallback onConstraintsStateChangedListener = myListener1.callback;
                if (onConstraintsStateChangedListener != null) {
                    onConstraintsStateChangedListener.onWorkUpdated(workSpecIds);
                }
            }
        } else {
            ArrayList workSpecIds = this.workSpecIds;
            WorkConstraintsTracker myListener1 = (WorkConstraintsTracker) myListener;
            synchronized (myListener1.lock) {
                // This controller being unconstrained is not enough. Each id must also pass
                // areAllConstraintsMet, and reportWorkIds may receive an empty list.
                ArrayList<String> constraintMet = new ArrayList<>();
                for (Object id : workSpecIds) {
                    if (myListener1.areAllConstraintsMet((String) id)) {
                        Logger logger = Logger.get();
                        String.format("Constraints met for %s", id);
                        logger.debug();
                        constraintMet.add((String) id);
                    }
                }
                WorkConstraintsCallback onConstraintsStateChangedListener = myListener1.callback;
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
