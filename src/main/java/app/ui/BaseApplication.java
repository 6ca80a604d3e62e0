package app.ui;

import app.util.DebugFlags;

public abstract class BaseApplication extends j0.b_2 {
    @Override
    public void onCreate() {
        super.onCreate();
        // Debug flags are set up once, after the base application initialises.
        DebugFlags.init(this);
    }
}
