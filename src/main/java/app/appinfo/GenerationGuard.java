package app.appinfo;

import events.PackageEventListener;
import install.PackageInstallEvent;
import removal.PackageRemovedEvent;

/**
 * Flushes pending requests only if no newer reload began after this load started. The event
 * arguments are ignored, and LoadThread passes null.
 */
public final class GenerationGuard implements PackageEventListener {
    public final AppInfoCache owner;
    public final int generation;

    public GenerationGuard(AppInfoCache owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public final void onPackageInstalled(PackageInstallEvent event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }

    @Override
    public final void onPackageRemoved(PackageRemovedEvent event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }
}
