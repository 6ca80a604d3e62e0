/*
 * Lets listeners wait for a permission result keyed by the request code they passed.
 */
package app.permission;

/**
 * An activity that routes permission results to listeners registered by request code.
 */
public interface PermissionHost {
    void registerPermissionCallbacks(int requestCode, String[] permissions, PermissionListener[] listeners);
}
