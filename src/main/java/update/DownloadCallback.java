/*
 * Receives the result of starting a download through ApkDownloader. A non-negative result is taken
 * as a DownloadManager id and recorded in the shared UpdateManager.downloadInfos list. The list is
 * then persisted under update_download_infos and pruned, which registers the completion receiver.
 * A result of -2 only shows a permission toast.
 */
package update;

import com.codekk.appviewer.R;

import app.json.JsonUtils;
import app.keyvalue.AppStorageUtils;
import app.model.DownloadInfo;
import app.model.UpdateInfo;
import app.util.ApkDownloader;
import app.util.ToastUtils;

public final class DownloadCallback implements ApkDownloader.DownloadListener {
    public final UpdateManager manager;

    /**
     * 是否diff下载
     */
    public final boolean diff;
    /**
     * 更新信息
     */
    public final UpdateInfo info;
    public final boolean autoInstall;

    public DownloadCallback(UpdateManager manager, boolean diff, UpdateInfo info) {
        this.manager = manager;
        this.diff = diff;
        this.info = info;
        this.autoInstall = true;
    }

    @Override
    public final void onDownloadResult(long result) {
        // UpdateManager.downloadUpdate passes -1 after handing the URL to a browser, so that case
        // records nothing and shows no toast.
        if (result >= 0) {
            ToastUtils.showLongResource(manager.context, R.string.begin_download_upgrade_app);

            // 开始下载
            DownloadInfo downloadInfo = new DownloadInfo(manager.context.getPackageName(), diff, result);
            if (downloadInfo.getDownloadId() >= 0) {
                UpdateManager.downloadInfos.add(downloadInfo);
                // The whole list is stored, not just the new entry, so a later UpdateManager
                // construction can reload every pending id from this preference.
                AppStorageUtils.putStringPref(manager.context, "update_download_infos", JsonUtils.toJson(UpdateManager.downloadInfos));
                // pruneDownloads registers DownloadCompleteReceiver as soon as an unfinished entry
                // exists, and that receiver is how this download's completion is observed.
                manager.pruneDownloads();
            }
        } else if (result == -2) {
            // 未授予权限
            info.getPackageName();
            ToastUtils.showAutoResource(manager.context, R.string.content_disabled_request_permission2);
        }
    }
}
