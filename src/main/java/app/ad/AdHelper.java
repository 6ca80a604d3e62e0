/*
 * Keeps one screen's ad state: load records the unit id and asks for an overlay, and loadBanner
 * then shows or hides a container depending on whether one came.
 */
package app.ad;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdOverlayBroker;
import app.ads.ClientApiBroker;

/**
 * Loads the app's ads for one screen through the ads SDK, which shows them in its ad overlay. When
 * the SDK has no ad service it gives no overlay: then no ad is shown and the screen goes on.
 */
public final class AdHelper {
    public final Activity activity;
    public String adUnitId;
    // The SDK's overlay for the loaded ad, null while there is none.
    public Object adOverlay;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(String adUnitId) {
        setAdUnitId(adUnitId);
        try {
            adOverlay = new AdOverlayBroker(new ClientApiBroker(), activity).createAdOverlay();
        } catch (RemoteException e) {
            // A failed remote call counts as no ad, so callers only ever see a null overlay.
            adOverlay = null;
        }
    }

    /** Loads a banner for the container; the container is hidden while no ad came. */
    public void loadBanner(ViewGroup container, String adUnitId) {
        load(adUnitId);
        // GONE rather than INVISIBLE, so an empty container takes no space in the layout.
        container.setVisibility(adOverlay == null ? View.GONE : View.VISIBLE);
    }
}
