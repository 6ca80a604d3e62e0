package app.callback;

import app.event.PackageInstallEvent;

/**
 * Receives the outcome of an update check: an error, or the update info.
 */
public interface PackageEventListener<T> {
    void onError(PackageInstallEvent error);

    void onUpdateInfo(T info);
}
