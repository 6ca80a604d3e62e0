/*
 * Pure contract with no state; a result callback is registered under its request code and run once
 * when that result arrives.
 */
package app.activity;

/**
 * What ToolbarDelegate and ActivityState ask of their activity: the slide settings and the
 * activity-result callbacks keyed by request code.
 */
public interface ActivityCallbacks {
    boolean isSlideInEnabled();

    boolean isSlideOutEnabled();

    void registerResultCallback(int requestCode, ActivityResultCallback callback);

    /**
     * Runs once when the result for its request code arrives.
     */
    interface ActivityResultCallback {
        void onResult();
    }
}
