/*
 * Provides a process-wide TaskExecutor singleton that posts work to the main looper and reports
 * whether the caller is on the main thread. The static executor and executeOnDiskIO both forward
 * to the executor held in MainLooperHolder. postToMainThread creates the main-looper handler
 * lazily on first use.
 */
package app.mainthread;

import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * 让Runnable在主线程执行
 */
public final class MainThreadExecutor extends TaskExecutor {
    public static volatile MainThreadExecutor         instance;
    public static final Executor executor = new Executor() {
        @Override
        public final void execute(Runnable r) {
            MainThreadExecutor.getInstance().holder.executor.execute(r);
        }
    };

    public MainLooperHolder           holder = new MainLooperHolder();

    public static MainThreadExecutor getInstance() {
        if (instance != null) { //使用缓存对象可以节约一次同步开销
            return instance;
        }
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the lock ensures only one is created.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    @Override
    public final void executeOnDiskIO(Runnable r) {
        holder.executor.execute(r);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 在主线程执行
     */
    @Override
    public final void postToMainThread(Runnable r) {
        MainLooperHolder holder = this.holder;
        // The same double check on holder.lock makes concurrent first posts build a single
        // handler.
        if (holder.mainHandler == null) {
            synchronized (holder.lock) {
                if (holder.mainHandler == null) {
                    holder.mainHandler = MainLooperHolder.createHandler(Looper.getMainLooper());
                }
            }
        }

        holder.mainHandler.post(r);
    }
}
