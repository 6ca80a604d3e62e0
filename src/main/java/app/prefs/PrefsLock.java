package app.prefs;

/**
 * Its class object is the lock for one-time preference writes.
 */
public final class PrefsLock {
}
