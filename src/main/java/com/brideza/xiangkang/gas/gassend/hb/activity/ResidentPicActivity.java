/*
 * Displays the activity_resident_pic layout and nothing more; no data is loaded or bound.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brideza.xiangkang.gas.R;

public class ResidentPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_pic);
    }
}
