/*
 * Implementers supply both methods; T is the type of update info delivered.
 */
package app.callback;

import app.event.UpdateError;

/**
 * Receives the outcome of an update check: an error, or the update info.
 */
public interface UpdateListener<T> {
    void onError(UpdateError error);

    void onUpdateInfo(T info);
}
