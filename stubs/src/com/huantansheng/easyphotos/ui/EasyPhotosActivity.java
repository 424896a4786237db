// Stand-in for the album screen of the EasyPhotos library (not served by the registry): lists the
// pictures in the device's DCIM and Pictures folders (at least the minimum size, newest first);
// tapping one returns it as the result, back returns nothing.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_MIN_FILE_SIZE = "minFileSize";

    private final List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long minSize = getIntent().getLongExtra(EXTRA_MIN_FILE_SIZE, 0);
        // Only DCIM and Pictures are scanned here, with files matched by extension, whereas the
        // library's album asks the MediaStore for images across the device.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), minSize);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), minSize);
        Collections.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        // A plain list with 160-pixel thumbnails stands in for the library's album grid.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                row.addView(thumb, new LinearLayout.LayoutParams(160, 160));
                TextView name = new TextView(getContext());
                name.setText(getItem(position).getName());
                row.addView(name);
                if (EasyPhotos.imageEngine != null) {
                    EasyPhotos.imageEngine.loadPhoto(getContext(), getItem(position).getAbsolutePath(), thumb);
                }
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = pictures.get(position);
            ArrayList<Photo> result = new ArrayList<>();
            result.add(new Photo(f.getName(), f.getAbsolutePath(), f.length()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, result));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, long minSize) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, minSize);
            } else if ((n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp"))
                    && f.length() >= minSize) {
                pictures.add(f);
            }
        }
    }
}
