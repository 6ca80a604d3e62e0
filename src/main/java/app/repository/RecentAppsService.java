/*
 * Listens for window state changes and records the package of each window that comes to the front.
 */
package app.repository;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service that the user turns on for the app list's recently used row: it
 * records each other app whose window comes to the foreground.
 */
public final class RecentAppsService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        // Skipping this app's own package keeps the act of opening the list from putting the list
        // itself into the recent row.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && packageName != null
                && !getPackageName().contentEquals(packageName)) {
            AppRepository.record(this, packageName.toString());
        }
    }

    @Override
    public void onInterrupt() {
    }
}
