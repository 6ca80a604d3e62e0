/*
 * Tests ImageShareDialog's save and share buttons on a plain Activity: saving first asks for
 * storage permission and then writes the image under the app folder, sharing goes through a
 * chooser with a FileProvider content URI, and each share failure shows its own toast. show passes
 * the drawable id and the file name as fragment arguments and drains the looper. click zeroes the
 * dialog's click throttle, so repeated clicks within one test all run.
 */
package dialog;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.codekk.appviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.keyvalue.AppStorageUtils;
import reflect.ReflectionUtils;
import server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class ImageShareDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private ImageShareDialog dialog;

    @Before
    public void setUp() throws Exception {
        ServerFixture.newProcess();
    }

    private void show(int image) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("image", image);
        args.putString("image_name", "shot.png");
        dialog = new ImageShareDialog();
        ReflectionUtils.showFragment(activity, dialog, args, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        dialog.clickThrottle.lastClickTime = 0;
        dialog.getView().findViewById(id).performClick();
    }

    @Test
    public void savesTheImageUnderTheAppFolderAfterAskingForStorage() {
        show(R.drawable.fly);
        click(R.id.save);
        // The first save click only requests WRITE_EXTERNAL_STORAGE; nothing is saved until the
        // permission is granted and save is clicked again.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.save);
        // The file is named after image_name and written to the images subfolder of the app
        // directory.
        File file = new File(AppStorageUtils.getAppDirectory(activity), "images/shot.png");
        assertTrue(file.length() > 0);
        // The success toast carries the saved file's full path.
        assertEquals(app.getString(R.string.save_file_success, file.getPath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheImageThroughAChooserWithAFileProviderUri() {
        // Documents lies under the external storage root, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        show(R.drawable.fly);
        click(R.id.share);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The scheme and authority must match this package's FileProvider, which is the package
        // name followed by .fileprovider.
        assertEquals("content://" + app.getPackageName() + ".fileprovider", uri.getScheme() + "://" + uri.getAuthority());
    }

    @Test
    public void eachShareFailureToastsItsOwnCause() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Image id 0 is used for both failures below.
        show(0);
        File base = new File(AppStorageUtils.getAppDirectory(activity));
        base.getParentFile().mkdirs();
        // A plain file placed where the app folder should be leaves no usable base folder, which
        // gives the no-base-folder toast.
        assertTrue(base.createNewFile());
        click(R.id.share);
        assertEquals(app.getString(R.string.share_failed_no_base_folder), ShadowToast.getTextOfLatestToast());
        // Deleting that file lets the second share get past the folder step and fail at the file
        // step instead.
        base.delete();
        // No image to write.
        click(R.id.share);
        assertEquals(app.getString(R.string.share_failed_create_file), ShadowToast.getTextOfLatestToast());
    }
}
