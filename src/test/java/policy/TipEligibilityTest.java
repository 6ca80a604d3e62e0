package policy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipEligibilityTest {

    @Test
    public void withoutPlayServicesEverythingIsOffered() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(TipEligibility.isRestricted(context));
        assertEquals(1, TipEligibility.isAllowed(context));
    }

    @Test
    public void withPlayServicesUpdatesGoThroughTheStoreOnly() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(context.getPackageManager()).installPackage(gms);
        assertTrue(TipEligibility.isRestricted(context));
        assertEquals(0, TipEligibility.isAllowed(context));
    }
}
