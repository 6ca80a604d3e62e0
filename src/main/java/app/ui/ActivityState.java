/*
 * Holds per-screen state for BaseActivity: listeners waiting on permission results and activity
 * results, both keyed by request code, plus the toolbar click listeners and a destroyed flag.
 */
package app.ui;

import android.util.SparseArray;
import android.view.View;

import java.util.List;
import java.util.Map;

import app.activity.ActivityCallbacks;
import app.permission.PermissionListener;

public class ActivityState {

    // key = requestCode
    public SparseArray<Map<String, List<PermissionListener>>> pendingPermissions = new SparseArray<>();

    // key = requestCode
    public SparseArray<ActivityCallbacks.ActivityResultCallback> resultCallbacks = new SparseArray<>();

    public ActivityCallbacks controller;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    /**
     * Set in onDestroy and read by isDestroyed on API levels below 17.
     */
    public boolean destroyed;
}
