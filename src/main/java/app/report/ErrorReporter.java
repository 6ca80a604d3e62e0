/*
 * Static entry point for caught errors. Every overload funnels into report(String, Throwable),
 * which wraps the message and cause in one exception and posts it to Bugly once setCallback has
 * run.
 */
package app.report;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import a.u.e.TUE;

/**
 * Sends caught errors to Bugly. MainApplication starts Bugly and then sets the callback; errors
 * reported before that are dropped, since Bugly cannot take them yet.
 */
public final class ErrorReporter {
    /**
     * Volatile because the application sets it on one thread while reports may come from any other
     * thread.
     */
    public static volatile ReportCallback callback;
    /**
     * The application context, set at start; reports that need it check it first.
     */
    public static volatile Context appContext;

    public static void setCallback(ReportCallback reportCallback) {
        callback = reportCallback;
    }

    public static void report(Throwable t) {
        report(null, t);
    }

    public static void report(String message) {
        report(message, null);
    }

    public static void report(String message, Throwable t) {
        if (callback != null) {
            CrashReport.postCatchedException(new TUE(message, t));
        }
    }

    /**
     * Same as report(Throwable); both names end in a single post.
     */
    public static void logException(Throwable t) {
        report(null, t);
    }

    public static void logException(String message, Throwable t) {
        report(message, t);
    }
}
