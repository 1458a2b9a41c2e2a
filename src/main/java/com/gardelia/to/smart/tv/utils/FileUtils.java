/*
 * Resolves a content uri to a filesystem path by querying the content resolver for the DATA column
 * and reading the first row.
 */
package com.gardelia.to.smart.tv.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a media-store uri such as content://media/external/images/media/42 into the file's path.
 */
public class FileUtils {

    // The DATA column of the uri's row, or null when the row or the column is missing.
    public static String getRealPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor on every path; a null cursor is not closed and the
        // method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        }
        return null;
    }
}
