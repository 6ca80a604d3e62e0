/*
 * Runnable posted to the main thread that hands an already filtered and sorted list to one
 * request's callback.
 */
package app.appinfo;

import java.util.ArrayList;
import java.util.List;

public final class DeliverRunnable implements Runnable {
    public final PendingRequest request;
    public final List list;

    @Override
    public final void run() {
        request.callback.onAppsLoaded(list);
    }

    public DeliverRunnable(PendingRequest request, ArrayList list) {
        this.request = request;
        this.list = list;
    }
}
