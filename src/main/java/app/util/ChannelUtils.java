/*
 * Reads the channel from an integer resource and returns it as decimal text.
 */
package app.util;

import android.content.Context;

import com.codekk.appviewer.R;

/**
 * The distribution channel that this build was made for.
 */
public final class ChannelUtils {
    public static String getChannel(Context context) {
        return String.valueOf(context.getResources().getInteger(R.integer.cchannel));
    }
}
