/*
 * Starts AppListActivity with both ad extras set. It checks that the activity stays open and that
 * its full-screen ad uses the second full-screen unit id.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.codekk.appviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pkginfo.AppListActivity;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {

    @Test
    public void theAppListAskingForBothAdsOpensWithNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("show_ad_full", true).putExtra("show_ad_banner", true);
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        assertFalse(list.isFinishing());
        assertEquals(list.getString(R.string.ad_unit_id_full2), list.fullScreenAd.adUnitId);
        // A null overlay means nothing was laid over the screen, even though the full-screen ad
        // object exists.
        assertNull(list.fullScreenAd.adOverlay);
    }
}
