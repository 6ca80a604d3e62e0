/*
 * Runs a Quick Settings tile whose state shows whether developer options are turned on. The state
 * is re-read when the tile is added, when it starts listening, and on each click. A click also
 * opens the main activity and collapses the panel. On Xiaomi devices it first checks a vendor app
 * op through reflection and shows a long toast when that op does not report background starts as
 * allowed. Errors from binding, updating the tile and the reflective check are passed to
 * ErrorReporter rather than thrown.
 */
package app.main;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.codekk.appviewer.R;

import app.report.ErrorReporter;
import app.util.BuildVersions;
import app.util.ToastUtils;

import java.lang.reflect.Method;

public abstract class DevSettingsTileService extends TileService {

    public final void refreshTileState() {
        Tile tile = getQsTile();
        // With no tile there is nothing to update.
        if (tile == null) {
            return;
        }
        boolean devSettingsEnabled;
        // From API 17 the setting is read from Settings.Global and before that from
        // Settings.Secure. A missing value defaults to 0, which shows the tile as inactive.
        if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            devSettingsEnabled = Settings.Global.getInt(getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        } else {
            devSettingsEnabled = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        }

        tile.setState(devSettingsEnabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        try {
            tile.updateTile();
        } catch (IllegalArgumentException iae) {
            ErrorReporter.logException(iae);
        }
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        // Any exception from the base bind is logged and a null binder is returned instead.
        try {
            return super.onBind(intent);
        } catch (Exception e) {
            ErrorReporter.logException("TileService onBind Exception", e);
        }
        return null;
    }

    @Override
    public final void onClick() {
        super.onClick();
        // The state is refreshed before launching, so the tile matches the current setting even if
        // the panel closes.
        refreshTileState();
        boolean couldBeStartedFromBackground = true;
        if (BuildVersions.isSdkAtLeast(19)) {
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Asks the vendor's app op whether activities may be started from the background
                try {
                    final AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    final Method method = manager.getClass()
                            .getMethod("checkOpNoThrow", int.class, int.class, String.class);
                    final Object mode = method.invoke(manager, 10021, Process.myUid(), getPackageName());
                    // A mode of 0 is AppOpsManager.MODE_ALLOWED. If the reflective call fails, the
                    // flag stays true and no toast is shown.
                    couldBeStartedFromBackground = ((Integer) mode).intValue() == 0;
                } catch (Exception e) {
                    ErrorReporter.logException("isCanBeStartedFromBackground", e);
                }
            }
        }
        if (!couldBeStartedFromBackground) {
            ToastUtils.showLongFormat(this, R.string.xiaomi_open_back_window, getString(R.string.app_name));
        }
        // The main activity is started whether or not the background check passed; the toast only
        // warns.
        startActivityAndCollapse(MainActivity.createIntent(this));
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        refreshTileState();
    }

    @Override
    public final void onTileAdded() {
        super.onTileAdded();
        refreshTileState();
    }
}
