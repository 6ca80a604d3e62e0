package app.ui2;

import android.view.View;

import app.util.ClickThrottle;

/**
 * A click listener that forwards a click only when the throttle allows it.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public ClickThrottle throttle;

    public SafeClickListener() {
        // Each listener owns its own throttle, so rapid clicks are limited per listener, not
        // across listeners.
        this.throttle = new ClickThrottle();
    }

    @Override
    public final void onClick(View view) {
        if (this.throttle.allowClick()) {
            // A click the throttle rejects is dropped, not queued for later.
            this.onSafeClick();
        }
    }

    public abstract void onSafeClick();
}
