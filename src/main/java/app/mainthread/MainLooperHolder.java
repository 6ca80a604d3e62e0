/*
 * Holds shared state only: a four-thread pool, a lock and the handler slot that createHandler
 * fills for the main looper.
 */
package app.mainthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * State of MainThreadExecutor: a background pool and the main-looper handler, made on first post.
 */
public final class MainLooperHolder {
    public final Object lock = new Object();
    public volatile Handler mainHandler;
    public final Executor executor = Executors.newFixedThreadPool(4);

    public static Handler createHandler(Looper looper) {
        // On API 28 and later, an async handler's messages are not held back by the view system's
        // sync barriers. Older versions get a plain handler, since createAsync does not exist
        // there.
        return Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(looper) : new Handler(looper);
    }
}
