/*
 * Shows the order list as two swipeable pages: page 0 for uncompleted orders and page 1 for
 * completed ones. Two tab labels with underline views sit above it. A tap on a label sets the
 * colors and switches the page, and a swipe updates the same colors through onPageSelected, so
 * tabs and page stay in step.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImplementationPageViewAdapter;

public class ImplementationListActivity2 extends FragmentActivity {
    private ViewPager viewPager;
    private TextView tv_complete;
    private TextView tv_uncomplete;
    private View view_uncomplete;
    private View view_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_implementation_list2);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_uncomplete = (TextView) findViewById(R.id.tv_uncomplete);
        view_uncomplete = findViewById(R.id.view_uncomplete);
        view_complete = findViewById(R.id.view_complete);
        // The adapter supplies the page fragments through the support FragmentManager.
        ImplementationPageViewAdapter implementationPageViewAdapter = new ImplementationPageViewAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(implementationPageViewAdapter);
        // Colors are set here as well as in onPageSelected, because setCurrentItem on the page
        // already showing fires no selection callback.
        tv_uncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_complete.setTextColor(getResources().getColor(R.color.black));
                tv_uncomplete.setTextColor(getResources().getColor(R.color.anjian_blue));
                view_complete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                view_uncomplete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                viewPager.setCurrentItem(0);
            }
        });
        // Mirror of the uncompleted handler: highlights the completed tab and moves to page 1.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_complete.setTextColor(getResources().getColor(R.color.anjian_blue));
                tv_uncomplete.setTextColor(getResources().getColor(R.color.black));
                view_complete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                view_uncomplete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gets the uncompleted styling; any other position is styled as the
                // completed tab.
                if (position == 0) {
                    tv_uncomplete.setTextColor(getResources().getColor(R.color.anjian_blue));
                    tv_complete.setTextColor(getResources().getColor(R.color.black));
                    view_uncomplete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                    view_complete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                } else {
                    tv_uncomplete.setTextColor(getResources().getColor(R.color.black));
                    tv_complete.setTextColor(getResources().getColor(R.color.anjian_blue));
                    view_uncomplete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    view_complete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
