/*
 * Dialog button listener with an empty body, for a choice that changes nothing.
 */
package app.update.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
