/*
 * Fails fast with a NullPointerException when no context is given, and otherwise returns the
 * context unchanged.
 */
package app.util;

import android.content.Context;

public final class ContextChecks {
    public static Context requireNonNull(Context context) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        return context;
    }
}
