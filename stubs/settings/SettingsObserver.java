// Stand-in for Google Play services' settings cache (Gservices): marks the cache stale when the settings change.
package settings;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {

    public SettingsObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        SettingsCache.invalidated.set(true);
    }
}
