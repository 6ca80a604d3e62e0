/*
 * Overrides getAppInfo so that every call returns a new, empty AppInfoMenu.
 */
package app.info;

/**
 * The app-info screen that the app list opens with the package_name extra.
 */
public class AppInfoActivity extends app.pkginfo.AppInfoActivity {
    @Override
    public AppInfoMenu getAppInfo() {
        return new AppInfoMenu();
    }
}
