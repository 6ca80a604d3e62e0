package app.event;

/**
 * An error of an update check, with its message.
 */
public final class PackageInstallEvent {
    public final String message;

    public PackageInstallEvent(String message) {
        this.message = message;
    }
}
