/*
 * A RuntimeException that carries either a cause, or a numeric code appended to the message, e.g.
 * "failed (3)".
 */
package a.u.e;

/**
 * The exception posted to Bugly for a caught error or a reported state.
 */
public class TUE extends RuntimeException {
    public TUE(String message, Throwable cause) {
        super(message, cause);
    }

    public TUE(String message, int code) {
        super(message + " (" + code + ")");
    }
}
