package o00O0000o0;

import app.main.DevSettingsTileService;

/**
 * The quick settings tile declared in the manifest; MainActivity asks the system to refresh it by
 * this class name.
 */
public final class O00O00O0oO extends DevSettingsTileService {
}
