/*
 * Completion listener for one load. It remembers the generation the load started under and calls
 * deliverPending only if the cache is still on that generation, so superseded loads deliver
 * nothing.
 */
package app.appinfo;

import app.callback.UpdateListener;
import app.event.UpdateError;
import app.model.UpdateInfo;

public final class GenerationGuard implements UpdateListener<UpdateInfo> {
    public final AppInfoCache owner;
    public final int generation;

    public GenerationGuard(AppInfoCache owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public final void onError(UpdateError event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }

    @Override
    public final void onUpdateInfo(UpdateInfo event) {
        if (generation == owner.generation) {
            owner.deliverPending();
        }
    }
}
