// Stand-in for the EasyPhotos album picker entry point (not served by the registry).
// createAlbum(...).start(requestCode) opens the album screen (ui.EasyPhotosActivity), whose pick comes
// back to the caller's onActivityResult as an ArrayList<Photo> under RESULT_PHOTOS.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** The engine the album screen draws its thumbnails with. */
    public static ImageEngine imageEngine;

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine engine) {
        imageEngine = engine;
        return new AlbumBuilder(activity);
    }

    public static final class AlbumBuilder {
        private final Activity activity;
        private long minFileSize;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setMinFileSize(long minFileSize) {
            this.minFileSize = minFileSize;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, EasyPhotosActivity.class);
            intent.putExtra(EasyPhotosActivity.EXTRA_MIN_FILE_SIZE, minFileSize);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
