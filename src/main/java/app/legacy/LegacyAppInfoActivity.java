/*
 * Overrides getAppInfo so that each call returns a new, empty AppInfoMenu.
 */
package app.legacy;

import app.info.AppInfoMenu;
import app.pkginfo.AppInfoActivity;

/**
 * The app-info screen without the manifest item.
 */
public class LegacyAppInfoActivity extends AppInfoActivity {
    @Override
    public AppInfoMenu getAppInfo() {
        return new AppInfoMenu();
    }
}
