/*
 * Opens the activity's options menu, then posts a MenuTipRunnable 800 ms later on attempt 0 or 500
 * ms later otherwise, even if opening threw. Failures up to attempt 3 reschedule through
 * scheduleMenuOpen; later ones are reported.
 */
package app.update.ui;

import android.os.Handler;

import app.report.ErrorReporter;

public final class OpenMenuRetry implements Runnable
{
    public final UpdateMenuActivity activity;
    public final int attempt;
    
    public OpenMenuRetry(final UpdateMenuActivity activity, final int attempt) {
        this.activity = activity;
        this.attempt = attempt;
    }
    
    @Override
    public final void run() {
        try {
            activity.openOptionsMenu();
        }
        catch (Exception ex) {
            if (attempt <= 3) {
                activity.scheduleMenuOpen(attempt + 1);
            }
            else {
                ErrorReporter.report(ex);
            }
        }
        new Handler().postDelayed(new MenuTipRunnable(this), attempt == 0 ? 800L : 500L);
    }
}
