/*
 * Application base that initializes DebugFlags with this application once the parent's onCreate
 * has run.
 */
package app.ui;

import app.multidex.MultiDexApplication;
import app.util.DebugFlags;

public abstract class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        DebugFlags.init(this);
    }
}
