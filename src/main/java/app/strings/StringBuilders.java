/*
 * Static helpers around StringBuilder and plain concatenation, each independent of the others.
 */
package app.strings;

/**
 * String building helpers: a builder that starts with a text, and plain joins.
 */
public final class StringBuilders {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends both parts and returns the whole text.
     */
    public static String appendAll(StringBuilder builder, String a, String b) {
        // The builder itself is changed, so later appends continue after b.
        return builder.append(a).append(b).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String repeat(String text, int count) {
        StringBuilder builder = new StringBuilder();
        // A count of zero or less skips the loop and gives an empty result.
        for (int i = 0; i < count; i++) {
            builder.append(text);
        }
        return builder.toString();
    }
}
