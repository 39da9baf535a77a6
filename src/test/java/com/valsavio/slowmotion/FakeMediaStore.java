/*
 * Serves the device's video index to the app under the "media" authority, from a table in an
 * in-memory SQLite database. Insert tags each row with the URI's first path segment as its volume
 * and returns the URI with the new row id appended. Query always filters by that volume, by id
 * when the URI ends in one, and by the caller's selection; delete and update change nothing and
 * return 0.
 */
package com.valsavio.slowmotion;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device's media store for tests: video rows kept in SQLite, served under the "media" authority. */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which disappears with this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, volume TEXT, _data TEXT, bucket_display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, duration INTEGER, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = "volume = '" + uri.getPathSegments().get(0) + "'";
        // More than three segments means an item URI: external/video/media/7 has four, so only row
        // 7 matches.
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        // The parentheses keep an OR inside the caller's selection from escaping the volume
        // filter.
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return db.query("video", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("volume", uri.getPathSegments().get(0));
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }
}
