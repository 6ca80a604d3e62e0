/*
 * Base screen for the app. onCreate builds a ToolbarDelegate that holds the screen's state, and
 * permission results, activity results, back and up navigation and toolbar setup are all routed
 * through it. Callers register listeners by request code with registerPermissionCallbacks or
 * registerResultCallback; the matching system callback looks them up, notifies them and drops
 * them. Every setContentView overload installs the toolbar through the delegate, so content may
 * only be set after this onCreate has run. Slide animations play on open, back and up unless the
 * screen is MainActivity.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.codekk.appviewer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.AdHelper;
import app.activity.ActivityCallbacks;
import app.collection.CollectionUtils;
import app.main.MainActivity;
import app.permission.PermissionHost;
import app.permission.PermissionListener;
import app.util.BuildVersions;
import app.util.ClickThrottle;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCallbacks, PermissionHost {

    public ClickThrottle clickThrottle;
    public ToolbarDelegate delegate;
    // The screen's full-screen ad; it shows only when the ads SDK gives one.
    public final AdHelper fullScreenAd = new AdHelper(this);

    /**
     * Each call builds a new AdHelper for this activity and starts loading the given unit; the
     * helper is not stored.
     */
    public void loadBannerAd(String adUnitId) {
        new AdHelper(this).load(adUnitId);
    }

    /**
     * Goes through loadBannerAd, so a subclass that overrides that method also changes what this
     * loads.
     */
    public void loadAd(String adUnitId) {
        loadBannerAd(adUnitId);
    }

    @Override
    public final void registerPermissionCallbacks(int requestCode, String[] permissions, PermissionListener[] listeners) {
        // Locks on the delegate, as registerResultCallback does, so concurrent registrations don't
        // interleave on the shared maps.
        synchronized (delegate) {
            // One map per request code, created on first use and reused by later registrations
            // with the same code.
            Map<String, List<PermissionListener>> listenerMap = delegate.pendingPermissions.get(requestCode);
            if (listenerMap == null) {
                listenerMap = new HashMap<>();
                delegate.pendingPermissions.put(requestCode, listenerMap);
            }
            // Permissions and listeners are paired by index, so listeners must be at least as long
            // as permissions. A permission listed twice collects both listeners in one list.
            for (int i = 0; i < permissions.length; i++) {
                List<PermissionListener> pendingListeners = listenerMap.get(permissions[i]);
                if (pendingListeners == null) {
                    pendingListeners = new ArrayList<>();
                    listenerMap.put(permissions[i], pendingListeners);
                }
                pendingListeners.add(listeners[i]);
            }
        }
    }

    @Override
    public final boolean isDestroyed() {
        // From API 17 the platform tracks destruction itself; older versions fall back to the flag
        // set in onDestroy.
        if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return super.isDestroyed();
        }
        return delegate.destroyed;
    }

    @Override
    public final void registerResultCallback(int requestCode, ActivityResultCallback callback) {
        synchronized (delegate) {
            // A later registration with the same request code replaces the earlier callback.
            delegate.resultCallbacks.put(requestCode, callback);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is told only that a result arrived, not the code or the data. It is removed
        // after it runs, so each registration fires at most once.
        ActivityCallbacks.ActivityResultCallback callback = delegate.resultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onResult();
            delegate.resultCallbacks.remove(requestCode);
        }
    }

    @Override
    public boolean isSlideOutEnabled() {
        // MainActivity gets no slide animations, and ToolbarDelegate shows no home arrow for it;
        // every other screen has both flags on.
        return !(this instanceof MainActivity);
    }

    @Override
    public boolean isSlideInEnabled() {
        return !(this instanceof MainActivity);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the screen, so the right-slide exit replaces the default
        // transition; both flags must be on.
        if (delegate.controller.isSlideInEnabled() && delegate.controller.isSlideOutEnabled()) {
            delegate.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because setContentView, both result callbacks, back handling and
        // onDestroy all read the delegate.
        delegate = new ToolbarDelegate(this, this);
        delegate.destroyed = false;
        if (delegate.controller.isSlideInEnabled() && delegate.controller.isSlideOutEnabled()) {
            delegate.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
        // The hooks are read once, here; setupToolbar later attaches these stored values to the
        // toolbar.
        delegate.clickListener = getIconClickListener();
        delegate.longClickListener = getLongClickListener();
        clickThrottle = new ClickThrottle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        // The up arrow closes the screen. The right-slide exit is used only when slide-out is on,
        // so MainActivity finishes with the default transition.
        if (itemId == android.R.id.home) {
            if (delegate.controller.isSlideOutEnabled()) {
                delegate.activity.finish();
                delegate.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            } else {
                delegate.activity.finish();
            }
            handled = true;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        // Example: code 5 was registered for CAMERA, and the result comes with permissions
        // [CAMERA] and grantResults [GRANTED]; each CAMERA listener then gets onGranted.
        Map<String, List<PermissionListener>> listenerMap = delegate.pendingPermissions.get(requestCode);
        if (!CollectionUtils.isEmpty(listenerMap)) {
            for (Map.Entry<String, List<PermissionListener>> entry : listenerMap.entrySet()) {
                // For each registered permission, this finds its index in the returned array and
                // reads grantResults at that same index; break stops at the first match.
                for (int i = 0; i < permissions.length; i++) {
                    if (!TextUtils.isEmpty(permissions[i]) && permissions[i].equals(entry.getKey())) {
                        List<PermissionListener> entryListeners = listenerMap.get(permissions[i]);
                        if (!CollectionUtils.isEmpty(entryListeners)) {
                            for (PermissionListener listener : entryListeners) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    listener.onGranted();
                                } else {
                                    listener.onDenied();
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Empties the map but leaves it stored under this code. Listeners for a registered
            // permission missing from the result get no call and are dropped too.
            listenerMap.clear();
            handled = true;
        }
        // Only request codes with no registered listeners reach the default handling.
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any layout with an R.id.toolbar view gets it wired up as the action bar right after
        // inflation; the other two overloads do the same.
        delegate.setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.setupToolbar();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.setupToolbar();
    }

    /**
     * Subclass hooks; returning null leaves the toolbar without click or long-click handling.
     */
    public View.OnClickListener getIconClickListener() {
        return null;
    }

    public View.OnLongClickListener getLongClickListener() {
        return null;
    }
}
