/*
 * Every operation except openFile is a no-op: query and insert return null, delete and update
 * report zero rows. So a caller can only open the one fixed file through a URI of this authority,
 * never list or change other content.
 */
package com.draterio.indoasian.vii.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera a file in the app's internal storage when external storage is not mounted:
 * every URI of this provider opens temp_photo.jpg in the files directory.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.draterio.indoasian.vii.internalstorage";
    /**
     * The URI with a trailing slash is the root of the authority; openFile ignores the path, so
     * any longer URI works the same.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    private static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // parseMode turns "r", "w", "rw" and similar into open flags and throws
        // IllegalArgumentException for an unknown mode. Opening a missing file for reading throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the single file that openFile serves.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
