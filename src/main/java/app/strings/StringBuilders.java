package app.strings;

/**
 * String building helpers: a builder that starts with a text, and plain joins.
 */
public final class StringBuilders {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder withPrefix(String prefix) {
        return of(prefix);
    }

    public static StringBuilder start(String start) {
        return of(start);
    }

    /**
     * Appends both parts and returns the whole text.
     */
    public static String appendAll(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String join(StringBuilder builder, String a, String b) {
        return appendAll(builder, a, b);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b) {
        return concat(a, b);
    }

    public static String repeat(String text, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(text);
        }
        return builder.toString();
    }
}
