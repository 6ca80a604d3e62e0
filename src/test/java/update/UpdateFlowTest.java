/*
 * End-to-end tests of the update check that MainActivity starts. A ServerFixture serves the
 * releases in its data, and tests change the first release (force, updateByDownload, md5) or
 * remove it before starting the activity. The dialog's buttons lead to the store, a browser, or an
 * in-app download through DownloadManager, a storage permission and the unknown-sources setting,
 * ending in an install intent with a FileProvider URI. ServerFixture.newProcess and
 * restartAfterInterval stand for later app starts, and updateChecks counts the check requests that
 * the server actually answered.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerFixture.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.codekk.appviewer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import app.main.MainActivity;
import app.model.DownloadInfo;
import app.util.PrefsHelper;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerFixture server;
    private JSONObject release;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
        server = new ServerFixture();
        // The first release is kept so that tests can edit it before the activity starts.
        release = server.data.getJSONArray("releases").getJSONObject(0);
        // The server starts before the config is stored, so the app has both a fresh config and
        // the server's port.
        server.start(app).storeConfig(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog updateDialog() throws InterruptedException {
        // The check is answered on another thread, so the dialog is polled for rather than
        // expected right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void restartAfterInterval() throws Exception {
        // A last check time of 1 ms lies far outside any interval, so the next start checks again;
        // newProcess then clears the update state held by the process.
        app.getSharedPreferences("AppCommonPrefs", 0).edit().putLong("update_last_check_time", 1L).commit();
        ServerFixture.newProcess();
    }

    private File apk() {
        return new File(app.getExternalFilesDir(null), "DevTools.apk");
    }

    private void assertInstallStarted() {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry the APK MIME type and a content URI from the app's
        // FileProvider.
        assertEquals("com.codekk.appviewer.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void newerReleaseShowsTheDialogWithItsButtons() throws Exception {
        start();
        AlertDialog dialog = updateDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The neutral button offers the in-app update and the negative button the browser.
        assertEquals(app.getString(R.string.alert_dialog_update_in_app), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(app.getString(R.string.alert_dialog_update_browser), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void noNewerReleaseShowsNoDialog() throws Exception {
        server.data.getJSONArray("releases").remove(0);
        start();
        waitFor(() -> server.updateChecks.get() == 1);
        // Once the single check has been answered, a short wait and an idle give a late dialog
        // time to appear before asserting that none is showing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondStartInsideTheCheckIntervalSendsNoRequest() throws Exception {
        start();
        updateDialog();
        // newProcess keeps the stored last check time, so this start is still inside the interval
        // and sends no request, and the count stays at 1.
        ServerFixture.newProcess();
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.updateChecks.get());
        restartAfterInterval();
        start();
        waitFor(() -> server.updateChecks.get() == 2);
    }

    @Test
    public void dismissingIgnoresThatVersionUnlessForced() throws Exception {
        start();
        AlertDialog first = updateDialog();
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog stores 2 as update_ignore_version.
        assertEquals(2, PrefsHelper.getPrefInt(-1, app, "update_ignore_version"));
        restartAfterInterval();
        start();
        waitFor(() -> server.updateChecks.get() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the dismissed one, so this check of the same release built no
        // new dialog.
        assertSame(first, ShadowDialog.getLatestDialog());

        // With force set, the ignored version is shown again, and even the start that follows
        // inside the interval sends a check, bringing the count to 4.
        release.put("force", true);
        restartAfterInterval();
        start();
        assertTrue(updateDialog() != first);
        ServerFixture.newProcess();
        start();
        waitFor(() -> server.updateChecks.get() == 4);
        updateDialog();
    }

    @Test
    public void storeButtonOpensTheStoreForThePackage() throws Exception {
        // With in-app download off, the positive button opens the store page for this package.
        release.put("updateByDownload", false);
        start();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.codekk.appviewer", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void inAppDownloadAsksForStorageThenInstallsOnCompletion() throws Exception {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(provider);
        // The app may not yet request installs, so a completed download goes through the
        // unknown-sources dialog further down.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = start();
        updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // A further confirmation dialog comes before the permission request, and its positive
        // button leads to asking for storage.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is handed to the activity directly, and that is what starts the single
        // download request checked below.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String stored = app.getSharedPreferences("AppCommonPrefs", 0).getString("update_download_infos", "");
        // The id is read from UpdateManager.downloadInfos, or is -1 when that list is empty, which
        // fails the next assertion; the id must appear in the stored JSON, so the pending download
        // has been saved to preferences.
        long id = UpdateManager.downloadInfos.isEmpty() ? -1 : ((DownloadInfo) UpdateManager.downloadInfos.get(0)).getDownloadId();
        assertTrue(stored.contains("\"downloadId\":" + id));

        // The APK is written where the download would put it before the request is marked
        // successful and the completion broadcast is sent.
        Files.write(apk().toPath(), new byte[]{1, 2, 3});
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(downloads.getRequest(id));
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog unknownSources = (AlertDialog) ShadowDialog.getLatestDialog();
        unknownSources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The unknown-sources dialog's positive button opens this settings screen; allowing
        // installs and returning RESULT_OK then starts the install.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstallStarted();
    }

    @Test
    public void apkAlreadyThereWithTheRightMd5InstallsWithoutDownload() throws Exception {
        byte[] bytes = {4, 5, 6};
        Files.write(apk().toPath(), bytes);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        // The release's md5 becomes the lowercase hex MD5 of the bytes already on disk, so the
        // file is accepted as is: no request reaches DownloadManager and the install starts at
        // once.
        release.put("md5", md5.toString());
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(provider);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        start();
        updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
        assertInstallStarted();
    }

    @Test
    public void pendingDownloadsExpireAfterTheDefaultLifetime() {
        MainActivity main = start();
        UpdateManager manager = UpdateManager.getInstance(main);
        DownloadInfo fresh = new DownloadInfo(app.getPackageName(), false, 41);
        DownloadInfo old = new DownloadInfo(app.getPackageName(), false, 42);
        // The old entry is moved back by one day (86,400,000 ms) plus one second, just past the
        // default lifetime, while fresh keeps its own time.
        old.time -= 86400000L + 1000;
        UpdateManager.downloadInfos.clear();
        UpdateManager.downloadInfos.addAll(Arrays.asList(fresh, old));
        manager.pruneDownloads();
        // Only fresh is left after pruning, and the receiver field is still set.
        assertEquals(Arrays.asList(fresh), UpdateManager.downloadInfos);
        assertNotNull(UpdateManager.receiver);
    }
}
