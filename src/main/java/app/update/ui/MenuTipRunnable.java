/*
 * Shows a long toast tip and then opens the update submenu of the retry's activity. If either step
 * throws, a new menu-open attempt is scheduled while the retry's attempt number is at most 3; a
 * later failure is reported instead.
 */
package app.update.ui;

import com.codekk.appviewer.R;

import app.util.ToastUtils;

import app.report.ErrorReporter;

public final class MenuTipRunnable implements Runnable
{
    public final OpenMenuRetry retry;
    
    public MenuTipRunnable(final OpenMenuRetry retry) {
        this.retry = retry;
    }
    
    @Override
    public final void run() {
        try {
            ToastUtils.showLongResource(retry.activity.hostActivity, R.string.op_update_menu_tips);
            retry.activity.mOptionsMenu.performIdentifierAction(R.id.update_op_group, 0);
        }
        catch (Exception ex) {
            if (retry.attempt <= 3) {
                retry.activity.scheduleMenuOpen(retry.attempt + 1);
            }
            else {
                ErrorReporter.report(ex);
            }
        }
    }
}
