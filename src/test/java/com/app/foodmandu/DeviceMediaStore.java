/*
 * A content provider for MediaStore's authority. On every query it rebuilds an in-memory SQLite
 * files table from the files at the top of external storage, then runs the caller's projection,
 * selection, arguments and sort order over it. insert returns null and delete and update change no
 * rows, so the table only ever mirrors the disk.
 */
package com.app.foodmandu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.net.URLConnection;

/**
 * The device's media store (MediaStore's "media" provider) as the tests and the start host it (HostApplication):
 * its files table holds the files on external storage as they are at each query, images (media type 1) and
 * videos (3) told by their names.
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * The database is created in onCreate, which must run before any query.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database with no file behind it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, _size INTEGER,"
                + " mime_type TEXT, media_type INTEGER, date_added INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Emptying the table first drops rows for files deleted since the last query and avoids
        // duplicates.
        db.delete("files", null, null);
        // The isFile filter skips subdirectories. listFiles returns null when the directory cannot
        // be listed, which is treated as no files.
        File[] files = Environment.getExternalStorageDirectory().listFiles(File::isFile);
        for (File f : files == null ? new File[0] : files) {
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            ContentValues row = new ContentValues();
            row.put("_display_name", f.getName());
            row.put("_data", f.getAbsolutePath());
            row.put("_size", f.length());
            row.put("mime_type", mime);
            // The media type follows the MIME type guessed from the name: "receipt.png" gives
            // image/png and so 1, video types give 3, and no guess or any other type gives 0.
            row.put("media_type", mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("video/") ? 3 : 0);
            // The time is stored in seconds since the epoch, the unit MediaStore's date_added
            // uses.
            row.put("date_added", f.lastModified() / 1000);
            db.insert("files", null, row);
        }
        Cursor rows = db.query("files", projection, selection, args, null, null, sortOrder);
        rows.getCount(); // read now: the next query refills the table
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
