package app.main;

import app.appinfo.PackageChangeReceiver;

/**
 * A package showing up and one going away both trigger the same full refresh. The package name is
 * not used.
 */
public final class ReceiverCallback implements PackageChangeReceiver.PackageChangeListener {

    public final AppStatusUpdater presenter;

    public ReceiverCallback(AppStatusUpdater presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onShow(String packageName) {
        this.presenter.refresh();
    }

    @Override
    public final void onHide(String packageName) {
        this.presenter.refresh();
    }
}
