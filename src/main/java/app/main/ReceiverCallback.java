/*
 * Refreshes the shared updater whenever any package is installed or removed, whichever package it
 * was; MainActivity registers it in onStart.
 */
package app.main;

import app.receiver.PackageChangeReceiver;

public final class ReceiverCallback implements PackageChangeReceiver.PackageChangeListener {

    public final AppStatusUpdater presenter;

    public ReceiverCallback(AppStatusUpdater presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPackageInstalled(String packageName) {
        this.presenter.refresh();
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        this.presenter.refresh();
    }
}
