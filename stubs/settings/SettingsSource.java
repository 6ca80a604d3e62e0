// Stand-in for Google Play services' settings cache (Gservices): where settings are read from.
package settings;

import android.content.Context;

public final class SettingsSource {
    public Context context;
}
