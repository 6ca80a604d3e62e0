/*
 * Declares no members; MainApplication passes an instance to ActivityLauncher.setListener.
 */
package app.main;

import app.ui2.ConfigObserver;

public final class ConfigListener implements ConfigObserver {

}
