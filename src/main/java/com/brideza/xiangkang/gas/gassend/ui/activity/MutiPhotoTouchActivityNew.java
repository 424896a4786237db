/*
 * Shows the images from the "urls" extra in a swipeable pager. The title reports the total count
 * and the current 1-based page.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.adapter.MutiPhotoTouchAdapter;

import java.util.ArrayList;

public class MutiPhotoTouchActivityNew extends Activity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_touchphoto_muti);

        // The extra is required, because size() is called on it directly.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is the total, a slash, then the current page, so three images on the second
        // page reads "3/2". It starts at "/1" because no selection event fires for the first page.
        tvTitle.setText(urls.size() + "/1");

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvTitle.setText(urls.size() + "/" + (i + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        MutiPhotoTouchAdapter adapter = new MutiPhotoTouchAdapter(this, urls);
        viewPager.setAdapter(adapter);
    }
}
