/*
 * Reads a single integer column from the DownloadManager row for one download id.
 */
package app.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

public final class DownloadQuery {
    private static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    public DownloadManager downloadManager;

    public DownloadQuery(DownloadManager manager) {
        downloadManager = manager;
    }

    public final int getDownloadColumn(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        // Stays -1 when the query returns no cursor or no row for the id.
        int value = -1;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex(columnName));
            }
            return value;
        } finally {
            // Runs even if reading the column throws, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
