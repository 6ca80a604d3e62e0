package app.ui2;

/**
 * Marks the listener that ActivityLauncher holds.
 */
public interface ConfigObserver {
}
