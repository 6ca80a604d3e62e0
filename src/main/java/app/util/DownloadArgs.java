/*
 * Holds the arguments for ApkDownloader.startApkDownload until a confirmation or permission step
 * decides whether to run it.
 */
package app.util;

import android.app.Activity;
import android.app.DownloadManager;

import app.dialog.ConfirmDialog;
import update.DownloadCallback;

public final class DownloadArgs implements ConfirmDialog.Listener {
    public final Activity activity;
    public final ApkDownloader.DownloadListener callback;
    public final String filePath;
    public final String md5;
    public final DownloadManager.Request request;

    public DownloadArgs(Activity activity, DownloadManager.Request request, String filePath, String md5, DownloadCallback callback) {
        this.activity = activity;
        this.request = request;
        this.filePath = filePath;
        this.md5 = md5;
        // Accepting only a DownloadCallback guarantees that the cast back to DownloadCallback
        // inside startApkDownload succeeds for downloads started from these arguments.
        this.callback = callback;
    }
}
