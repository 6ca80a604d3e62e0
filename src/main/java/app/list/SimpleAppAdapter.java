/*
 * Adds nothing to ResultAdapter: each item class still needs a binder registered before the list
 * is shown.
 */
package app.list;

import android.content.Context;

import java.util.List;

import app.adapter.ResultAdapter;

/**
 * The app list's adapter: the recently-used row, separators and the app cells.
 */
public final class SimpleAppAdapter extends ResultAdapter<Object> {
    public SimpleAppAdapter(Context context, List<Object> items) {
        super(context, items);
    }
}
