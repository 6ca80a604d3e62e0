/*
 * Public fields with getters that mirror them, suited to JSON lists.
 */
package app.model;

/**
 * A pending update download: the package, whether it is a diff, the DownloadManager id and when
 * it was started (ms). Stored as a JSON list.
 */
public final class DownloadInfo {
    public String packageName;
    public boolean diff;
    public long downloadId;
    public long time;

    /**
     * Used by JSON parsing, which then fills the fields; time stays 0 until that happens.
     */
    public DownloadInfo() {
    }

    public DownloadInfo(String packageName, boolean diff, long downloadId) {
        this.packageName = packageName;
        this.diff = diff;
        this.downloadId = downloadId;
        // Stamped with the wall clock when the record is made, not when the download finishes.
        this.time = System.currentTimeMillis();
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDiff() {
        return diff;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public long getTime() {
        return time;
    }
}
