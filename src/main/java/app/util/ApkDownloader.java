/*
 * Starts an APK download through the system DownloadManager, unless a matching copy already
 * exists. When the file at filePath is between 0 and 20 MB and its MD5 equals expectedMd5, it
 * installs that file and returns without downloading. Otherwise it makes sure the parent directory
 * exists, deletes the old file, enqueues the request and hands the download id to the listener.
 */
package app.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import com.codekk.appviewer.R;

import app.file.FileUtils;
import app.install.ApkInstaller;
import update.DownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ApkDownloader {

    public static void startApkDownload(Activity context, DownloadManager.Request request, String filePath, String expectedMd5, DownloadListener listener) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long fileSize = FileUtils.getFileSize(filePath);
        // 20 * 1024 * 1024 = 20,971,520 bytes, which fits in an int before widening.
        long size_20MB = 20 * 1024 * 1024;
        // Files that are empty, missing or at least 20 MB skip the checksum and are always
        // downloaded again.
        if (fileSize > 0 && fileSize < size_20MB && !TextUtils.isEmpty(expectedMd5)) {
            String currentMd5 = null;
            MessageDigest messageDigest;
            try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
                messageDigest = MessageDigest.getInstance("MD5");
                // 常用的文件传输缓冲区大小
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = fileInputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, len);
                }
                byte[] bytes = messageDigest.digest();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1
                    // to keep a leading zero: byte 0x0a gives 266, then "10a", then "0a".
                    sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
                }

                currentMd5 = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (expectedMd5.equals(currentMd5)) {
                // This path requires the listener to be a DownloadCallback; any other listener
                // type throws ClassCastException here.
                DownloadCallback downloadCallback = (DownloadCallback) listener;
                downloadCallback.getClass();
                if (TextUtils.isEmpty(filePath)) {
                    downloadCallback.manager.showError(202, downloadCallback.autoInstall);
                    return;
                } else {
                    // 文件已存在且校验通过，直接安装
                    ToastUtils.showLongResource(downloadCallback.manager.context, R.string.upgrade_apk_exist);
                    ApkInstaller.installApk(downloadCallback.manager.activityRef.get(), filePath);
                    return;
                }
            }
        }
        String fileDir = null;
        // Derives the parent directory: "/data/a/app.apk" gives "/data/a", a bare name gives ""
        // and skips mkdirs, and a null or empty path passes through.
        if (TextUtils.isEmpty(filePath)) {
            fileDir = filePath;
        } else {
            int lastPathSeparator = filePath.lastIndexOf(File.separator);
            if (lastPathSeparator == -1) {
                fileDir = "";
            } else {
                fileDir = filePath.substring(0, lastPathSeparator);
            }
        }
        if (!TextUtils.isEmpty(fileDir)) {
            File file = new File(fileDir);
            if (!(file.exists() && file.isDirectory())) {
                file.mkdirs();
            }
        }
        // Removes any stale or mismatched file at the target path before the new download is
        // enqueued.
        FileUtils.deleteFile(filePath, true);
        long id = manager.enqueue(request);
        listener.onDownloadResult(id);
    }

    /**
     * Receives the id returned by enqueue, or -2 when DownloadConfirmListener reports a denied
     * permission.
     */
    public interface DownloadListener {
        void onDownloadResult(long result);
    }
}
