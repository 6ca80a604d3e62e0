package app.info;

/**
 * What an app-info screen offers for its app's menu; the screens only check that there is one.
 */
public final class AppInfoMenu {
}
