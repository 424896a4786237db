package com.brideza.xiangkang.gas.gassend.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the device's media provider (authority "media"), as far as the camera hand-over needs
 * it: an app with targetSdk below 30 that passes a file:// EXTRA_OUTPUT has it turned into a content
 * URI by MediaStore.scanFile ("scan_file" call); the test's camera writes into the file behind it.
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

    /**
     * Installs this provider and the app's Picasso provider, as the system creates the providers
     * at start (Picasso takes its context from its own).
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The file behind a URI this provider gave out (the camera writes there). */
    public static String path(Uri uri) {
        synchronized (files) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }
    }

    /** The file scanned last. */
    public static String last() {
        synchronized (files) {
            return files.get(files.size() - 1);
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
