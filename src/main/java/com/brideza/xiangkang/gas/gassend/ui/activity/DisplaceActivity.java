/*
 * Shows a titled screen where a two-button radio group swaps one of two fragments into a single
 * container. Each fragment is created on its first selection and reused after that, and the back
 * control closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.fragment.ReplacementCompletedFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.ReplacementIncompleteFragment;

public class DisplaceActivity extends FragmentActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    /**
     * Cached after first creation, so reselecting a button puts back the same fragment instance.
     */
    private ReplacementIncompleteFragment fragment1;
    private ReplacementCompletedFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displace);

        initView();
    }

    private void initView(){
        ((TextView) findViewById(R.id.tv_title)).setText("安心管置换单");
        findViewById(R.id.layout_page_back).setOnClickListener(this);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Each change builds a new transaction. replace removes whichever fragment is in
                // the container, so only one is shown at a time.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                switch (checkId) {
                    case R.id.rb1:
                        if (fragment1 == null) {
                            fragment1 = new ReplacementIncompleteFragment();
                        }
                        fragmentTransaction.replace(R.id.frameLayout, fragment1);
                        break;
                    case R.id.rb2:
                        if (fragment2 == null) {
                            fragment2 = new ReplacementCompletedFragment();
                        }
                        fragmentTransaction.replace(R.id.frameLayout, fragment2);
                        break;
                }
                // An id other than rb1 or rb2 commits an empty transaction.
                fragmentTransaction.commit();
            }
        });
        // Checking rb1 fires the listener, which shows the first fragment on start. It must come
        // after the listener is set, or nothing would be shown.
        rb1.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_page_back) {
            finish();
        }
    }
}
