/*
 * Shared formatters for text with date and 24-hour time (yyyy-MM-dd HH:mm:ss) and for date-only
 * text (yyyy-MM-dd).
 */
package app.util;

import java.text.SimpleDateFormat;

public final class DateFormats {
    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT;

    static {
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    }
}
