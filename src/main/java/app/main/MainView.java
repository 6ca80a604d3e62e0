/*
 * Two boolean queries that implementers answer from their own state.
 */
package app.main;

/**
 * The main screen as AppStatusUpdater sees it: which optional sections it shows.
 */
public interface MainView {
    boolean isAllianceEnabled();

    boolean isDonationEnabled();
}
