package com.brideza.xiangkang.gas.gassend.inspection;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider (authority "media"), as far as the camera hand-over needs it: an app
 * with targetSdk below 30 that passes a file:// EXTRA_OUTPUT has it turned into a content URI by
 * MediaStore.scanFile ("scan_file" call); the camera (Inspect.deliverPhoto) writes into the file behind it.
 */
public class MediaScanner extends ContentProvider {
    private static final List<String> files = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            synchronized (files) {
                files.add(arg);
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
            }
        }
        return out;
    }

    /** The file behind a URI this provider gave out (the camera writes there). */
    static String path(Uri uri) {
        synchronized (files) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
        return null;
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
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] a) {
        return 0;
    }
}
