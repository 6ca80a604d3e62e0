/*
 * Builds a ClientState from a start counter kept in the preferences and from the default locale's
 * language tag, such as en-US.
 */
package app.util;

import android.content.Context;

import java.util.Locale;

import app.device.ClientState;

/**
 * Reads the client state: active once the main screen has been started before; tagged with the
 * user's language.
 */
public final class ClientStateReader {
    public static ClientState read(Context context) {
        ClientState state = new ClientState(PrefsHelper.getPrefInt(0, context, "startup_times") > 0);
        state.tags = new String[]{Locale.getDefault().toLanguageTag()};
        return state;
    }
}
