package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.brideza.xiangkang.gas.R;
import com.bumptech.glide.Glide;

/**
 * Full-screen view of one image, given under the "image" extra as a local file path or a URL.
 */
public class PhotoTouchActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_touchphoto);

        ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
        Glide.with(this).load(getIntent().getStringExtra("image")).into(imageView);
    }
}
