/*
 * Starts the system installer for an APK on disk. The file is checked and a VIEW intent is built
 * whose URI form depends on the API level. The intent is then either launched at once or handed to
 * a permission dialog, whose OK listener launches it once install permission is granted.
 */
package app.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.codekk.appviewer.R;

import java.io.File;

import app.dialog.DialogShower;
import app.util.ActivityLauncher;
import app.util.BuildVersions;

/**
 * 安装应用
 */
public final class ApkInstaller {
	public static void installApk(Activity activity, String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filename);
        // A missing path, a directory or an empty file ends the call silently.
        if(!file.exists()){
            return;
        }
        if (!file.isFile()) {
            return;
        }
        if(file.length()<=0){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            final Uri apkUri;

            final String authority = activity.getPackageName() + ".fileprovider";
            apkUri = FileProvider.getUriForFile(activity, authority, file);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // canRequestPackageInstalls exists only from API 26, so the version test must come first.
        // When the permission is missing, the intent is not started here.
        if (BuildVersions.isSdkAtLeast(26) && !activity.getPackageManager().canRequestPackageInstalls()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_request_permission);
            final String message = activity.getString(R.string.content_request_permission2,
                activity.getString(R.string.permission_install_from_unknown),
                activity.getString(R.string.permission_to_upgrade_app));
            builder.setMessage(message);
            builder.setPositiveButton(R.string.alert_dialog_ok, new InstallPermissionClickListener(activity, intent));
            builder.setNegativeButton(R.string.alert_dialog_cancel, new PermissionDeniedClickListener(activity));
            final AlertDialog dialog = builder.create();
            DialogShower.show(activity, dialog);
            return;
        }
        ActivityLauncher.getInstance().startActivitySafely(activity,intent, true);
    }

}
