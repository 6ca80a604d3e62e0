/*
 * Uses String.valueOf, so a null value gives the text "null".
 */
package app.ads;

/**
 * Text of a certificate detail: a principal, a name or a number.
 */
public final class PrincipalFormatter {
    public static String format(Object value) {
        return String.valueOf(value);
    }
}
