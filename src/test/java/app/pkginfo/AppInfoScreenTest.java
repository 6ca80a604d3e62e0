/*
 * Drives the package details screen through Robolectric: each test registers a fake package with
 * the shadow package manager, opens AppInfoActivity with the name in the "package_name" extra,
 * then reads the adapter's rows or clicks its views. rows() flattens the adapter into a
 * key-to-value map, so assertions look rows up by their localized labels. Tests that touch views
 * first measure and lay out the RecyclerView, because holders exist only for laid-out positions.
 * AppInfoManager.instance is cleared before each test so that no package data cached by an earlier
 * test is seen.
 */
package app.pkginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.appinfo.AppInfoManager;
import app.component.ComponentHolder;
import app.component.ComponentMenuListener;
import app.info.AppInfoActivity;
import item.KeyValueItem;
import item.TextItem;

/**
 * The app-info screen for installed packages with signers, components and permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoScreenTest {
    /**
     * Base64 certificates; install decodes each one into a Signature, in the order given.
     */
    static final String FIRST_CERT = "MIIBRzCB7qADAgECAgkAihsJqQxx1ZUwCgYIKoZIzj0EAwIwFzEVMBMGA1UEAxMMRmlyc3QgU2lnbmVyMCAXDTI2MTIxNjA4MTE0NloYDzIxMjYxMTIyMDgxMTQ2WjAXMRUwEwYDVQQDEwxGaXJzdCBTaWduZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATGSYPn9c22QrHITFbS8561Q8S/eUoGbsqgqefHzwZA+MRYFTseme/OAXuH9KtBtZVrItWMJ92S2LHK+r7oGWyloyEwHzAdBgNVHQ4EFgQUNdaEthp29j4frwMyWeUGLlcUBGgwCgYIKoZIzj0EAwIDSAAwRQIhAPiyuYDa3JDTFnIlJX4PYh4/5g5Gwo8VngAOs5c64OzkAiBkoAQu8q2Z+j5er417DYkBx/iZb1qHhR7fUgq0Abh2VQ==";
    static final String SECOND_CERT = "MIIBSTCB8KADAgECAgkA6n6boB5iozUwCgYIKoZIzj0EAwIwGDEWMBQGA1UEAxMNU2Vjb25kIFNpZ25lcjAgFw0yNjEyMTYwODExNTFaGA8yMTI2MTEyMjA4MTE1MVowGDEWMBQGA1UEAxMNU2Vjb25kIFNpZ25lcjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCf7XhOuLHCWOiMIMP8oI7ZPj15bfF8xSI1Ek8FbDhPv5wUvI6whizYD/r4WHl12oNYmTduKV3Z1N5G8QoPWloejITAfMB0GA1UdDgQWBBR8SUGxKEcwTUgkXBsG7QvQ0yOsyTAKBggqhkjOPQQDAgNIADBFAiAzuJXh0em7hRTiPB1EnytGuclVeX0G0XM1uy771ClcBwIhAM4GNWV5Fav7cGYsDvvYStjVPgMi5MHZrktuytewmL6q";
    private Application app;

    @Before
    public void setUp() {
        AppInfoManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    /** Installs a package with an Application class, the given signers, one component of each kind and a permission. */
    private PackageInfo install(String packageName, String applicationClass, String... certs) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Sample";
        // Both name and className carry the class, so a null argument means the package has no
        // Application class at all.
        info.applicationInfo.name = info.applicationInfo.className = applicationClass;
        info.applicationInfo.targetSdkVersion = 34;
        Signature[] signatures = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) {
            // The order of the certificates is the order of the numbered signer rows checked in
            // everySignerGetsItsOwnNumberedRows.
            signatures[i] = new Signature(Base64.decode(certs[i], Base64.DEFAULT));
        }
        info.signingInfo = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(signatures);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        // Marked exported; the start action in the component menu targets this activity.
        activity.exported = true;
        activity.applicationInfo = info.applicationInfo;
        // One activity, one service, one provider and no receivers give the section headers
        // ActivityInfo(1), ServiceInfo(1) and ReceiverInfo(0).
        info.activities = new ActivityInfo[]{activity};
        ServiceInfo service = new ServiceInfo();
        service.packageName = packageName;
        service.name = packageName + ".SyncService";
        info.services = new ServiceInfo[]{service};
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = packageName + ".DataProvider";
        provider.authority = packageName + ".data";
        info.providers = new ProviderInfo[]{provider};
        // Expected to appear as a text row, found under the key "text:android.permission.CAMERA".
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    private AppInfoActivity open(String packageName) {
        Intent intent = new Intent(app, AppInfoActivity.class).putExtra("package_name", packageName);
        // setup() runs create, start and resume; the idle then drains the work posted to the main
        // looper so the rows exist before the caller reads them.
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The key/value rows by key, and the text rows under the key "text:" + text. */
    private static Map<String, String> rows(AppInfoActivity activity) {
        Map<String, String> rows = new HashMap<>();
        // Rows that share a key overwrite each other, so the map keeps only the last one; items of
        // any other type are skipped.
        for (Object item : activity.adapter.items) {
            if (item instanceof KeyValueItem) {
                rows.put(((KeyValueItem) item).key, String.valueOf(((KeyValueItem) item).value));
            } else if (item instanceof TextItem) {
                // Text rows carry no value, so only the key counts and the empty string just marks
                // that the row is present.
                rows.put("text:" + ((TextItem) item).text, "");
            }
        }
        return rows;
    }

    @Test
    public void listsThePackageDetailsAndEachSection() {
        install("com.example.sample", null, FIRST_CERT);
        AppInfoActivity activity = open("com.example.sample");
        Map<String, String> rows = rows(activity);
        assertEquals("Sample", rows.get(activity.getString(R.string.app_app_name)));
        assertEquals("com.example.sample", rows.get(activity.getString(R.string.app_package_name)));
        assertEquals("2.1", rows.get(activity.getString(R.string.app_version_name)));
        // Target SDK 34 is expected to show the number followed by the Android version and its
        // letter in parentheses.
        assertEquals("34(Android 14, U)", rows.get(activity.getString(R.string.app_target_sdk_version)));
        // No Application class was given, so the packer row should read app_no_p.
        assertEquals(activity.getString(R.string.app_no_p), rows.get(activity.getString(R.string.app_p)));
        assertTrue(rows.get(activity.getString(R.string.app_sign_owner)).contains("CN=First Signer"));
        assertTrue(rows.containsKey("ActivityInfo(1)"));
        assertTrue(rows.containsKey("ServiceInfo(1)"));
        // No receivers were installed, yet the header still appears, with a zero count.
        assertTrue(rows.containsKey("ReceiverInfo(0)"));
        // Providers and permissions are plain text rows, looked up through the "text:" prefix that
        // rows() adds.
        assertTrue(rows.containsKey("text:com.example.sample.DataProvider"));
        assertTrue(rows.containsKey("text:android.permission.CAMERA"));
        assertEquals(activity.getString(R.string.app_info_title, "Sample"), String.valueOf(activity.getTitle()));
    }

    @Test
    public void aPackerClassShowsThePackerName() {
        // Only the Application class marks this package, so the packer is found from the class
        // name alone.
        install("com.example.packed", "com.stub.StubApp", FIRST_CERT);
        AppInfoActivity activity = open("com.example.packed");
        assertEquals(activity.getString(R.string.app_p_360), rows(activity).get(activity.getString(R.string.app_p)));
    }

    @Test
    public void packerTableMatchesClassesRelativeToThePackageAndNativeLibraries() throws Exception {
        // The class is written as the package name plus a suffix, so the packer table has to match
        // it relative to the package.
        install("com.example.yaq", "com.example.yaq.MyWrapperProxyApplication", FIRST_CERT);
        AppInfoActivity activity = open("com.example.yaq");
        assertEquals(activity.getString(R.string.app_p_tencent_yaq), rows(activity).get(activity.getString(R.string.app_p)));

        // A temporary library directory holding only libjiagu.so, and no Application class,
        // exercises the native-library branch of the packer table.
        File libraries = Files.createTempDirectory("lib").toFile();
        new File(libraries, "libjiagu.so").createNewFile();
        install("com.example.native", null, FIRST_CERT).applicationInfo.nativeLibraryDir = libraries.getPath();
        activity = open("com.example.native");
        assertEquals(activity.getString(R.string.app_p_360), rows(activity).get(activity.getString(R.string.app_p)));
    }

    @Test
    public void everySignerGetsItsOwnNumberedRows() {
        install("com.example.two", null, FIRST_CERT, SECOND_CERT);
        AppInfoActivity activity = open("com.example.two");
        Map<String, String> rows = rows(activity);
        String owner = activity.getString(R.string.app_sign_owner);
        // With two signers, each owner row gets a space and its 1-based index appended to the
        // label.
        assertTrue(rows.get(owner + " 1").contains("CN=First Signer"));
        assertTrue(rows.get(owner + " 2").contains("CN=Second Signer"));
        // The SHA-256 rows of both signers share this key, so the map keeps one of them; the check
        // only needs one to exist.
        assertNotNull(rows.get(activity.getString(R.string.app_sign_sha256) + "  "));
    }

    @Test
    public void aComponentRowStartsAndCopiesItsNames() {
        install("com.example.sample", null, FIRST_CERT);
        AppInfoActivity activity = open("com.example.sample");
        int position = 0;
        // Skips the header rows up to the first ComponentHolder, which is expected to be
        // MainActivity, the only activity.
        while (!(activity.adapter.items.get(position) instanceof ComponentHolder)) {
            position++;
        }
        // Without a measure and a layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; the 20000 pixel height lets the row
        // further down be laid out.
        activity.keyValueList.measure(0, 0);
        activity.keyValueList.layout(0, 0, 1080, 20000);
        activity.keyValueList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.key).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Menu order: 0 starts the component, 1 copies its class name, 2 copies "package/class".
        dialog.getListView().performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.sample.MainActivity", started.getComponent().getClassName());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("com.example.sample.MainActivity", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("com.example.sample/com.example.sample.MainActivity", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the package gone and the shadow checking activities, the start call fails, and the
        // screen is expected to answer with a toast instead of crashing.
        shadowOf(app.getPackageManager()).removePackage("com.example.sample");
        shadowOf(app).checkActivities(true);
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.start_activity_failed), ShadowToast.getTextOfLatestToast());

        // A holder without a component has nothing to start.
        new ComponentMenuListener(activity, new ComponentHolder(null)).onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.open_failed_not_exported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheFirstScrollShowsTheTip() {
        install("com.example.sample", null, FIRST_CERT);
        AppInfoActivity activity = open("com.example.sample");
        activity.keyValueList.measure(0, 0);
        // A 600 pixel viewport is shorter than the rows, so the list can actually scroll.
        activity.keyValueList.layout(0, 0, 1080, 600);
        int toasts = ShadowToast.shownToastCount();
        // smoothScrollBy posts its frames; the idle runs them together with the scroll listener.
        activity.keyValueList.smoothScrollBy(0, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.app_info_scroll_tip), ShadowToast.getTextOfLatestToast());
        activity.keyValueList.smoothScrollBy(0, -300);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling back must not show the tip again, so the count stays one above where it
        // started.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theSettingsItemOpensTheAppDetails() {
        install("com.example.sample", null, FIRST_CERT);
        AppInfoActivity activity = open("com.example.sample");
        // The about item is expected to open the system settings page of this package, addressed
        // by a package: URI.
        shadowOf(activity).clickMenuItem(R.id.about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.example.sample", started.getDataString());
    }

    @Test
    public void aMissingOrUnknownPackageShowsItsToast() {
        // Three guard paths in turn: no extra, a package the manager does not know, and a package
        // without applicationInfo; each one should show its own toast.
        open(null);
        assertEquals(app.getString(R.string.app_package_name_is_null), ShadowToast.getTextOfLatestToast());
        open("com.example.absent");
        assertEquals(app.getString(R.string.app_package_info_is_null), ShadowToast.getTextOfLatestToast());
        install("com.example.bare", null, FIRST_CERT);
        // The info is edited in place in the shadow's store, so the screen reads a null
        // applicationInfo.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.bare").applicationInfo = null;
        open("com.example.bare");
        assertEquals(app.getString(R.string.app_app_info_is_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppsOwnPackageShowsNoPackerPathSignatureOrComponents() {
        // Even with a packer class set, this package name is expected to keep the package name row
        // and drop the packer, APK path, MD5 and component rows.
        install("com.example.android.developertools", "com.stub.StubApp", FIRST_CERT);
        AppInfoActivity activity = open("com.example.android.developertools");
        Map<String, String> rows = rows(activity);
        assertTrue(rows.containsKey(activity.getString(R.string.app_package_name)));
        assertFalse(rows.containsKey(activity.getString(R.string.app_p)));
        assertFalse(rows.containsKey(activity.getString(R.string.app_apk_path)));
        assertFalse(rows.containsKey(activity.getString(R.string.app_sign_md5)));
        assertFalse(rows.containsKey("ActivityInfo(1)"));
    }
}
