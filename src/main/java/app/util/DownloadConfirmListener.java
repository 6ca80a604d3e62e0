package app.util;

import app.permission.PermissionListener;
import update.DownloadCallback;

public final class DownloadConfirmListener implements PermissionListener {
    public final DownloadArgs holder;

    public DownloadConfirmListener(DownloadArgs downloadArgs) {
        this.holder = downloadArgs;
    }

    /**
     * A refused permission reports -2L through the same onDownloadResult path that otherwise receives the id
     * from enqueue.
     */
    @Override
    public final void onDenied() {
        ((DownloadCallback) holder.callback).onDownloadResult(-2L);
    }

    @Override
    public final void onGranted() {
        // The callback must be a DownloadCallback, since ApkDownloader casts it.
        DownloadArgs downloadArgs = holder;
        ApkDownloader.startApkDownload(downloadArgs.activity, downloadArgs.request, downloadArgs.filePath, downloadArgs.md5, downloadArgs.callback);
    }
}
