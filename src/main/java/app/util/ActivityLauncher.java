/*
 * Holds a lazily created singleton that launches activities and turns any launch failure into a
 * false result, with an optional toast. getAppContext resolves the context to use for app-wide
 * work.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.codekk.appviewer.R;

import app.main.ConfigListener;
import app.ui2.ConfigObserver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// 提供安全的 Activity 启动机制，处理异常，结合 Context 上下文管理
public final class ActivityLauncher {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance.
     */
    public static volatile ActivityLauncher instance;
    public volatile ConfigObserver listener;

    public static AtomicInteger requestCounter = new AtomicInteger(237 + 120);

    public ActivityLauncher() {
        new AtomicBoolean(false);
    }

    /**
     * Null input returns null. A null application context falls back to the given context. An
     * Application is unwrapped to its base context, and any other application context is returned
     * as is.
     */
    public static Context getAppContext(Context context) {
        if (context == null) {
            return context;
        }
        Context application = context.getApplicationContext();
        return application == null ? context :
                application instanceof Application ? ((Application) application).getBaseContext() : application;
    }

    public static ActivityLauncher getInstance() {
        if (instance == null) { // 双重检查锁定单例
            synchronized (ActivityLauncher.class) {
                if (instance == null) {
                    instance = new ActivityLauncher();
                }
            }
        }
        return instance;
    }

    public final void setListener(ConfigListener actionListener) {
        synchronized (ActivityLauncher.class) {
            this.listener = actionListener;
            new AtomicBoolean(true);
        }
    }

    public final boolean startActivitySafely(Context context, Intent intent, final boolean showToast) {
        if (listener != null) {
            listener.getClass();
        }

        boolean success = false;
        try {
            context.startActivity(intent);
            success = true;
        } catch (Throwable t) {
            if (showToast) {
                // Uses the application context so the toast does not depend on the launching
                // context.
                ToastUtils.showShortResource(context.getApplicationContext(), R.string.start_activity_failed);
            }
        }

        return success;
    }
}
