package app.event;

/**
 * An error of an update check, with its message.
 */
public final class UpdateError {
    public final String message;

    public UpdateError(String message) {
        this.message = message;
    }
}
