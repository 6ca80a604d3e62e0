/*
 * Outcome of a runtime permission request, with one method per answer.
 */
package app.permission;

public interface PermissionListener {
    void onGranted();

    void onDenied();
}
