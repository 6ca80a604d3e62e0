package app.util;

import app.permission.PermissionListener;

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
        holder.callback.onDownloadResult(-2L);
    }

    @Override
    public final void onGranted() {
        ApkDownloader.startApkDownload(holder.activity, holder.request, holder.filePath, holder.md5, holder.callback);
    }
}
