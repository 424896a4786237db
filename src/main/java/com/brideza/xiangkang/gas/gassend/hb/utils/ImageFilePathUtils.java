/*
 * Turns the Uri in a gallery-pick result Intent into a filesystem path. Document Uris are handled
 * by their authority. External-storage ids are mapped onto the primary storage root, download ids
 * are looked up in the public downloads provider, and media ids are looked up in the matching
 * MediaStore table. Other content Uris are queried directly, and file Uris return their own path.
 * Each ContentResolver lookup goes through getDataColumn, which reads the data column of the first
 * row.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 从相册选图返回的 Intent 中取得图片文件的路径。
 */
public class ImageFilePathUtils {

    private final Context context;

    public ImageFilePathUtils(Context context) {
        this.context = context;
    }

    /**
     * 返回所选图片的文件路径，取不到时返回 null。
     */
    public String getPath(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids of this form read "volume:relative/path", so split[0] names the volume and
                // split[1] is the path under it. Volumes other than primary fall through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The download document id is parsed as a row number. An id that is not a
                    // number makes Long.valueOf throw, and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Images is the default, so any media type other than video or audio is looked up
                // in the images table.
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Example: the id "image:42" queries the images table with _id = 42.
                return getDataColumn(contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Content Uris that are not documents, such as ones coming straight from MediaStore, are
        // queried as they are.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        // The same "_data" column name is requested for every lookup, whichever table the Uri
        // points to.
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider lacks the column. finally still
                // closes the cursor in that case.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
