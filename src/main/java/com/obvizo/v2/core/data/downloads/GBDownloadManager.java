/*
 * Maps each item id to the system DownloadManager reference stored for it, and reads that
 * download's status and progress from the system on every call. Each public method first looks up
 * the stored reference, defaulting to -1 for an unknown item. It then goes through status or a
 * direct query, both of which rely on query turning -1 into a null cursor. One shared instance is
 * created lazily through instance().
 */
package com.obvizo.v2.core.data.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * The items' offline downloads: the system DownloadManager's reference of each item's download is
 * kept by item id in the SharedPreferences "downloads".
 */
public class GBDownloadManager {

    /**
     * Created on the first instance() call and kept for the life of the process.
     */
    private static GBDownloadManager sInstance;

    /**
     * The lock makes sure that concurrent first calls build only one instance.
     */
    public static synchronized GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    /**
     * Looked up again on each call instead of being cached in a field.
     */
    private SharedPreferences downloads() {
        return GBApplication.getAppContext().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /** The reference of the item's download while it runs, -1 when none runs. */
    public long getReferenceOfItemIfInQueue(GBItem item) {
        // An item with nothing stored gives -1, and status(-1) then gives -1 without asking the
        // system.
        long reference = downloads().getLong(item.getId(), -1);
        int status = status(reference);
        // Finished, failed or unknown downloads all yield -1.
        return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED
                ? reference : -1;
    }

    public boolean isItemDownloadedOrDownloading(GBItem item) {
        int status = status(downloads().getLong(item.getId(), -1));
        // Pending, running, paused and successful downloads count; a reference that the system no
        // longer knows gives -1.
        return status != -1 && status != DownloadManager.STATUS_FAILED;
    }

    /** 0..100 (100 when done), -2 when it failed, -1 when there is no such download. */
    public int getDownloadProgress(long reference) {
        // try-with-resources accepts a null cursor and closes a real one on every return.
        try (Cursor cursor = query(reference)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            if (status == DownloadManager.STATUS_FAILED) {
                return -2;
            }
            // Example: 512 of 2048 bytes gives 51200 / 2048 = 25. The value is capped at 99 until
            // the status is successful, and an unknown or zero total gives 0.
            return status == DownloadManager.STATUS_SUCCESSFUL ? 100 : total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
        }
    }

    private int status(long reference) {
        try (Cursor cursor = query(reference)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        }
    }

    /**
     * -1 is the "no download" sentinel, so no system query is made for it.
     */
    private Cursor query(long reference) {
        if (reference == -1) {
            return null;
        }
        DownloadManager manager = (DownloadManager) GBApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.query(new DownloadManager.Query().setFilterById(reference));
    }
}
