/*
 * Coordinates in-app update downloads through the system DownloadManager. One process-wide
 * instance holds the application context and a weak activity reference, and it is rebuilt when
 * that activity is gone. The first construction also creates the static download lists and reloads
 * saved DownloadInfo entries. downloadUpdate either enqueues a DownloadManager request, asking for
 * storage permission first if needed, or opens the URL in a browser. DownloadCallback records the
 * id, pruneDownloads keeps only unfinished recent entries and registers DownloadCompleteReceiver
 * while any remain, and the receiver installs the finished APK.
 */
package update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.codekk.appviewer.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.collection.CollectionUtils;
import androidx.core.content.ContextCompat;
import app.config.AppConfig;
import app.install.ApkInstaller;
import app.json.JsonUtils;
import app.keyvalue.AppStorageUtils;
import app.model.DownloadInfo;
import app.model.UpdateInfo;
import app.permission.PermissionCancelListener;
import app.permission.PermissionConfirmListener;
import app.configprovider.AppConfigProvider;
import app.report.ErrorReporter;
import app.util.ActivityLauncher;
import app.util.ApkDownloader;
import app.util.AppUtils;
import app.util.DateFormats;
import app.util.DownloadQuery;
import app.util.DownloadArgs;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserAgentHelper;

/**
 * apk更新类
 */
public final class UpdateManager {
    /**
     * getInstance replaces this whenever its activity has been collected, so the static fields
     * below outlive any single instance.
     */
    public static UpdateManager instance;
    public Context context;
    /**
     * Held weakly so that a manager kept in a static field does not keep a finished activity
     * alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Guards the one-time creation of the static lists and the reload of saved downloads. It is
     * never reset, so later instances reuse the same lists.
     */
    public static boolean initialized;
    /**
     * Non-null only while pruneDownloads has found an unfinished entry; registration and
     * unregistration both happen in pruneDownloads.
     */
    public static DownloadCompleteReceiver receiver;
    public static DownloadQuery downloadManager;
    /**
     * Raw list of DownloadInfo shared by DownloadCallback, pruneDownloads and the receiver. It is
     * written to the update_download_infos preference after DownloadCallback adds an entry and
     * after the receiver removes one.
     */
    public static ArrayList downloadInfos;
    // 下载中的更新包包名
    public static ArrayList pendingPackages;
    // 本进程已检查过更新的包名
    public static final ArrayList<String> checkedPackages = new ArrayList<>();
    public static boolean interactive;

    public UpdateManager(Activity activity) {
        this.context = ActivityLauncher.getAppContext(activity);
        this.activityRef = new WeakReference<>(activity);
        if (!initialized) {
            downloadManager = new DownloadQuery((DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE));

            downloadInfos = new ArrayList<DownloadInfo>();
            pendingPackages = new ArrayList<String>();
            if (!initialized) {
                initialized = true;
                String savedInfos = this.context.getSharedPreferences("AppCommonPrefs", Context.MODE_PRIVATE).getString("update_download_infos", null);
                // Saved entries are parsed only when the string is non-empty and the
                // com.android.providers.downloads package is enabled. A parse failure or a null
                // result leaves an empty list.
                if (!TextUtils.isEmpty(savedInfos) && AppUtils.isPackageEnabled(this.context, "com.android.providers.downloads", false)) {
                    try {
                        downloadInfos = JsonUtils.parseList(DownloadInfo.class, savedInfos);
                    } catch (Exception e) {
                    }
                    if (downloadInfos == null) {
                        downloadInfos = new ArrayList<DownloadInfo>();
                    }
                    // Pruning right after loading drops finished or stale ids, and registers the
                    // completion receiver if any download is still running.
                    pruneDownloads();
                }
            }
        }
    }

    public static void setInteractive(boolean interactive) {
        UpdateManager.interactive = interactive;
    }

    /**
     * 单例获取，原页面已销毁时重新创建
     */
    public static UpdateManager getInstance(Activity activity) {
        // Checked twice, the second time under the class lock. A new instance is made on first use
        // and whenever the previous activity has been collected, which also replaces context and
        // activityRef.
        if (instance == null || instance.activityRef.get() == null) {
            synchronized (UpdateManager.class) {
                if (instance == null || instance.activityRef.get() == null) {
                    instance = new UpdateManager(activity);
                }
            }
        }

        return instance;
    }

    /**
     * 开启检查时，当前时间不晚于 2022-08-31 返回 true
     */
    public static boolean isExpired(boolean expiryCheck) {
        // UpdateCallback passes its always-false expiryCheck, or a literal true on the
        // negative-version path, so only the latter call reads the clock.
        if (expiryCheck) {
            SimpleDateFormat format = DateFormats.DATE_FORMAT;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 2022);
            calendar.set(Calendar.MONTH, 7);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The calendar starts from the current time and every field down to milliseconds is
            // overwritten, so the bound is midnight at the start of the configured day in the
            // default time zone.
            return System.currentTimeMillis() <= calendar.getTimeInMillis();
        }

        return false;
    }

    public final void downloadUpdate(UpdateInfo info) {
        // A diff package is used only when the server offers one and its base version equals the
        // installed code. Example: old version 120 with 120 installed takes getDiffUrl, while 119
        // installed takes getUrl.
        boolean diff = info.isDiffUpdate() && info.getOldVersionCode() == AppUtils.getVersionCode(this.context);
        String url = diff ? info.getDiffUrl() : info.getUrl();
        if (TextUtils.isEmpty(url)) {
            // 没有可用下载地址
            info.getPackageName();
            showError(200, true);
            return;
        }

        CharSequence permissionLabel = null;
        File externalFile = this.context.getExternalFilesDir(null);
        // filePath names the same file that setDestinationInExternalFilesDir targets below, and is
        // passed on to ApkDownloader.
        String filePath = externalFile.getAbsolutePath() + File.separator + "DevTools.apk";
        DownloadManager.Request request = null;
        // A request is built only when the system download provider is enabled. Otherwise request
        // stays null and the URL is opened in a browser further down.
        if (AppUtils.isPackageEnabled(this.context, "com.android.providers.downloads", false)) {
            request = new DownloadManager.Request(Uri.parse(url));
            // 应用名称，取不到时为 null
            String appName = null;
            if (this.context != null) {
                ApplicationInfo applicationInfo = this.context.getApplicationInfo();
                if (applicationInfo != null) {
                    try {
                        int labelRes = applicationInfo.labelRes;
                        // labelRes is 0 when the label is a literal string held in
                        // nonLocalizedLabel. Any failure leaves appName null.
                        if (labelRes == 0) {
                            appName = applicationInfo.nonLocalizedLabel.toString();
                        } else {
                            appName = this.context.getString(labelRes);
                        }
                    } catch (Exception e) {
                        appName = null;
                    }
                }
            }
            // Example title: the app label, a space and info.getVersion(). If no label was found,
            // the update_notification_title string takes its place.
            request.setTitle((TextUtils.isEmpty(appName) ? this.context.getString(R.string.update_notification_title) : appName) + " " + info.getVersion());
            if (!TextUtils.isEmpty(info.getAttraction())) {
                request.setDescription(info.getAttraction());
            }

            // The notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(this.context, null, "DevTools.apk");
            request.addRequestHeader("user-agent", UserAgentHelper.getUserAgent(this.context));
            // A diff download gets its own MIME type instead of the APK type. The receiver
            // likewise skips installation when the recorded entry is a diff.
            if (diff) {
                request.setMimeType("application/cn.example.download.file.diff");
            } else {
                request.setMimeType("application/vnd.android.package-archive");
            }
        }

        // Checked only now because the permission dialog, the downloader and the browser launch
        // all need a live activity.
        if (this.activityRef.get() == null) {
            // 防止首页很快被销毁
            showError(201, true);
            return;
        }

        Activity activity = this.activityRef.get();
        Uri uri = Uri.parse(url);
        String md5 = info.getMd5();
        DownloadCallback callback = new DownloadCallback(this, diff, info);
        String tips = this.context.getString(R.string.update_tips_downloaded_apk);
        // The provider is checked again against the activity. With storage permission granted, the
        // download starts at once. Otherwise a dialog explains the permission and hands the
        // prepared DownloadArgs to the confirm and cancel listeners.
        if (request != null && AppUtils.isPackageEnabled(activity, "com.android.providers.downloads", false)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ApkDownloader.startApkDownload(activity, request, filePath, md5, callback);
            } else {
                // 弹窗说明所需的存储权限
                DownloadArgs pendingDownload = new DownloadArgs(activity, request, filePath, md5, callback);
                PackageManager packageManager = activity.getPackageManager();
                if (packageManager != null) {
                    try {
                        synchronized (PackageManager.class) {
                            // The permission's label fills the explanation text. If the lookup
                            // fails, permissionLabel stays null and is formatted into the message
                            // as null.
                            PackageItemInfo permissionInfo = packageManager.getPermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                            if (permissionInfo != null) {
                                permissionLabel = permissionInfo.loadLabel(packageManager);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.title_request_permission)
                        .setMessage(activity.getString(R.string.content_request_permission, permissionLabel, tips))
                        .setPositiveButton(R.string.alert_dialog_ok, new PermissionConfirmListener(pendingDownload))
                        .setNegativeButton(R.string.alert_dialog_cancel, new PermissionCancelListener(pendingDownload)).create();
                // Over a finishing activity the dialog is not shown, and then the download is not
                // started at all.
                if (dialog != null && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        } else if (uri != null) {
            ActivityLauncher.getInstance().startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, uri), true);
            callback.onDownloadResult(-1L);
        }
    }

    /**
     * Also called from DownloadCallback and from the receiver after the list changes. An empty
     * list only unregisters the receiver. Otherwise each entry is kept while it is unfinished and
     * young enough, and its package name joins pendingPackages.
     */
    public final void pruneDownloads() {
        if (CollectionUtils.isEmpty(downloadInfos)) {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            return;
        }

        Iterator downloadIt = downloadInfos.iterator();
        long currentTime = System.currentTimeMillis();

        AppConfig config = AppConfigProvider.getInstance(context).getConfig();
        AppConfig.UpdateConfig update = config == null ? null : config.update;
        // -1 stands for the default lifetime
        long validTime = (update == null || update.localDlValidTime == -1) ? 86400000L : update.localDlValidTime;
        boolean hasPending = false;
        while (downloadIt.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) downloadIt.next();
            // Any status other than failed or successful, such as pending, running or paused,
            // counts as unfinished.
            int status = downloadManager.getDownloadColumn(downloadInfo.getDownloadId(), "status");
            // 未结束且未过期的下载保留
            if (status != DownloadManager.STATUS_FAILED && status != DownloadManager.STATUS_SUCCESSFUL
                    && currentTime - downloadInfo.getTime() <= validTime) {
                if (!pendingPackages.contains(downloadInfo.getPackageName())) {
                    pendingPackages.add(downloadInfo.getPackageName());
                }
                hasPending = true;
                continue;
            }
            // This removal is not written back to the preference; the next write by
            // DownloadCallback or the receiver stores the pruned list.
            downloadIt.remove();
        }

        // The receiver is registered at most once and dropped as soon as nothing is pending, so
        // completion broadcasts are handled only while downloads are tracked.
        if (hasPending && receiver == null) {
            receiver = new DownloadCompleteReceiver();
            this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        if (!hasPending && receiver != null) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * With toast false nothing happens. The message is the update_error string followed directly
     * by the code; for example, 200 appends "200".
     */
    public final void showError(int errorCode, boolean toast) {
        if (toast) {
            ToastUtils.showToastWithDuration(context, context.getString(R.string.update_error) + (errorCode), Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds the same text as showError but sends it to ErrorReporter instead of showing it.
     */
    public final void logError(int errorCode) {
        ErrorReporter.report(context.getString(R.string.update_error) + (errorCode));
    }

    public final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // -1 is the default for a broadcast that carries no id, and such a broadcast is
            // ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (downloadId < 0) {
                return;
            }

            String path = null;
            DownloadInfo downloadInfo = null;
            if (downloadId >= 0) {
                // Only ids this manager recorded are handled. A match is removed, the list is
                // persisted and pruned again, and that may unregister this receiver if it was the
                // last pending download.
                Iterator downloadIt = UpdateManager.downloadInfos.iterator();
                boolean found = false;
                while (downloadIt.hasNext()) {
                    DownloadInfo info = (DownloadInfo) downloadIt.next();
                    if (downloadId == info.getDownloadId()) {
                        downloadIt.remove();
                        found = true;
                        downloadInfo = info;
                        break;
                    }
                }
                if (found) {
                    AppStorageUtils.putStringPref(UpdateManager.this.context, "update_download_infos", JsonUtils.toJson(UpdateManager.downloadInfos));
                    UpdateManager.this.pruneDownloads();
                }
            }
            if (downloadInfo == null) {
                return;
            }

            // Removes the app's own package name, which is the one DownloadCallback stores in
            // every DownloadInfo.
            UpdateManager.pendingPackages.remove(context.getPackageName());
            if (UpdateManager.this.activityRef.get() == null) {
                // 首页已销毁
                return;
            }

            // The broadcast alone does not tell whether the download succeeded, so the status is
            // read again. Only successful, non-diff downloads go on to installation.
            if (UpdateManager.downloadManager.getDownloadColumn(downloadId, "status") == DownloadManager.STATUS_SUCCESSFUL) {
                if (!downloadInfo.isDiff()) {
                    DownloadQuery downloadQuery = UpdateManager.downloadManager;
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                    Cursor cursor = null;
                    String uri;
                    try {
                        cursor = downloadQuery.downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            // local_uri is DownloadManager's column for the downloaded file's URI.
                            // The finally block closes the cursor even when the query throws.
                            uri = cursor.getString(cursor.getColumnIndex("local_uri"));
                        } else {
                            uri = null;
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (uri != null) {
                        ToastUtils.showLongResource(context, R.string.finish_download_upgrade_app);
                        // 解析出下载文件的本地路径后安装
                        Activity activity = UpdateManager.this.activityRef.get();
                        Uri mUri = Uri.parse(uri);
                        // A file URI gives the path directly after decoding. The MediaStore lookup
                        // then replaces it with the DATA value of the last matching row, if any
                        // row matches.
                        if ("file".equals(mUri.getScheme())) {
                            path = mUri.getEncodedPath();
                            if (path != null) {
                                path = Uri.decode(path);
                                Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{"_id", MediaStore.MediaColumns.DATA}, "(" + MediaStore.MediaColumns.DATA + "=?)",
                                        new String[]{path}, null);
                                if (mediaCursor != null) {
                                    mediaCursor.moveToFirst();
                                    while (!mediaCursor.isAfterLast()) {
                                        path = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                                        mediaCursor.moveToNext();
                                    }
                                    mediaCursor.close();
                                }
                            }
                        } else if ("content".equals(mUri.getScheme())) {
                            // A content URI gives the path from its _data column. When that column
                            // is missing, the path is rebuilt from the storage path and the URI
                            // segments after the second. Example: /a/b/c/app.apk splits into "",
                            // a, b, c, app.apk, keeping b, c and app.apk.
                            Cursor cursor2 = context.getContentResolver().query(mUri, new String[]{"_data"}, null, null, null);
                            if (cursor2 != null) {
                                if (cursor2.moveToFirst()) {
                                    try {
                                        path = cursor2.getString(cursor2.getColumnIndexOrThrow("_data"));
                                    } catch (IllegalArgumentException e) {
                                        // 没有 _data 列时，由存储目录和 uri 路径拼出文件路径
                                        e.printStackTrace();
                                        String[] uriSegments = mUri.getPath().split(File.separator);
                                        ArrayList<String> list = new ArrayList<String>();
                                        list.add(AppStorageUtils.getStoragePath(context, false));
                                        if (uriSegments != null) {
                                            for (int i = 0; i < uriSegments.length; i++) {
                                                if (i > 1 && !TextUtils.isEmpty(uriSegments[i])) {
                                                    list.add(uriSegments[i]);
                                                }
                                            }
                                        }
                                        path = TextUtils.join(File.separator, list);
                                    }
                                }
                                cursor2.close();
                            }
                        }

                        // Installation uses the live activity fetched above, not the context the
                        // broadcast arrived with.
                        ApkInstaller.installApk(activity, path);
                    }
                }
            } else {
                UpdateManager.downloadManager.getDownloadColumn(downloadId, "reason");
            }
        }
    }
}
