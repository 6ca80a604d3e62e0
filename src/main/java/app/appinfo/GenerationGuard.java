package app.appinfo;

import app.callback.PackageEventListener;
import app.event.PackageInstallEvent;
import app.model.PackageRemovedEvent;

/**
 * Flushes pending requests only if no newer reload began after this load started. The event
 * arguments are ignored, and LoadThread passes null.
 */
public final class GenerationGuard implements PackageEventListener<PackageRemovedEvent> {
    public final AppInfoCache owner;
    public final int generation;

    public GenerationGuard(AppInfoCache owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public final void onError(PackageInstallEvent event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }

    @Override
    public final void onUpdateInfo(PackageRemovedEvent event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }
}
