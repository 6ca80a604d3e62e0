package app.util;

import app.dialog.ActionListener;
import update.DownloadCallback;

public final class DownloadConfirmListener implements ActionListener {
    public final DownloadArgs holder;

    public DownloadConfirmListener(DownloadArgs downloadArgs) {
        this.holder = downloadArgs;
    }

    /**
     * Cancelling reports -2L through the same onDownloadResult path that otherwise receives the id
     * from enqueue.
     */
    @Override
    public final void onCancel() {
        ((DownloadCallback) holder.callback).onDownloadResult(-2L);
    }

    @Override
    public final void onConfirm() {
        // The callback must be a DownloadCallback, since ApkDownloader casts it.
        DownloadArgs downloadArgs = holder;
        ApkDownloader.startApkDownload(downloadArgs.activity, downloadArgs.request, downloadArgs.filePath, downloadArgs.md5, downloadArgs.callback);
    }
}
