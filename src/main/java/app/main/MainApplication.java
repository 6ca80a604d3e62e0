/*
 * Sets up the application at startup: Bugly crash reporting with the UI language as user data,
 * ErrorReporter's context and callback, and the launcher's listener. Work then splits by process.
 * A secondary process only sets a WebView data directory suffix and returns. The main process
 * stores the current version code and, when getFirstOpenTime gives -1, stores the current time as
 * the first open time.
 */
package app.main;

import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;

import a.u.e.TUE;

import app.keyvalue.AppStorageUtils;
import app.report.ErrorReporter;
import app.ui.BaseApplication;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.BuildVersions;
import app.util.LocaleHelper;

public class MainApplication extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext());
        try {
            CrashReport.putUserData(getApplicationContext(), "lang", LocaleHelper.getLanguage(this));
        } catch (Exception e) {
            // A failure while reading the language is sent to Bugly as a caught exception, and
            // startup continues.
            CrashReport.postCatchedException(new TUE("putCrashReportUserData", e));
        }
        ErrorReporter.appContext = getApplicationContext();
        ErrorReporter.setCallback(new ReportInitializer());
        ActivityLauncher.getInstance().setListener(new ConfigListener());
        final String processName = AppUtils.getProcessName();
        // A non-main process uses its own WebView data directory from API 28 on
        if (processName != null && !getPackageName().equals(processName)) {
            // The suffix starts after whichever comes last, ':' or '.'. For
            // "com.example.app:push", the ':' comes later, so the suffix is "push".
            int pos = processName.lastIndexOf(":");
            pos = Math.max(pos, processName.lastIndexOf("."));
            if (BuildVersions.isSdkAtLeast(28) && pos >= 0 && pos <= processName.length() - 1) {
                WebView.setDataDirectorySuffix(processName.substring(pos + 1));
            }
            // Returning here for every non-main process keeps the version and first-open
            // bookkeeping in the main process only.
            return;
        }

        int verCode = AppUtils.getVersionCode(this);
        AppStorageUtils.saveCurrentVersionCode(verCode, this);
        Long time = AppStorageUtils.getFirstOpenTime(this);
        if (-1L == time) {
            AppStorageUtils.putLongPref(this, "first_open_time", System.currentTimeMillis());
        }
    }
}
