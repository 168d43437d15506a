package com.belnovel.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The phone's media store, as much of it as the gallery pick reads: picture 7's file path, a row
 * with no path for other pictures, and no cursor for a document.
 */
public class Gallery extends ContentProvider {

    static final String PATH = "/sdcard/DCIM/picture7.jpg";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null cursor, as for these document Uris, is the case where the picker has nothing to
        // read a path from.
        if (uri.getPath().startsWith("/document/"))
            return null;
        // The row has a single value, so this works only for a one-column projection; MatrixCursor
        // rejects a row of any other length.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only a last segment of "7" gives PATH; picture 8, for one, gets a row holding a null
        // path.
        cursor.addRow(new Object[]{uri.getLastPathSegment().equals("7") ? PATH : null});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
