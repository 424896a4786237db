/*
 * Hosts a two-page ViewPager of sales orders, with pages supplied by SalesOrderAdapter: page 0
 * sits under the uncomplete tab and page 1 under the complete tab. Tapping a tab recolours both
 * tab labels and their underline views, then switches the page. Swiping fires onPageSelected,
 * which applies the same colouring, so both routes leave the tabs matching the visible page. The
 * selected tab gets anjian_blue text and underline, and the other tab gets black text and a
 * gray_bg underline.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderAdapter;

public class SalesOrderActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TextView tv_uncomplete, tv_complete;
    private View view_uncomplete, view_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);
        initView();
    }

    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_complete = (TextView) findViewById(R.id.tv_complete);

        tv_uncomplete = (TextView) findViewById(R.id.tv_uncomplete);
        view_uncomplete = findViewById(R.id.view_uncomplete);
        view_complete = findViewById(R.id.view_complete);
        SalesOrderAdapter adapter = new SalesOrderAdapter(getSupportFragmentManager());
        // A limit of 1 keeps one page on each side of the current one alive, so with two pages
        // both stay created while the user switches between them.
        viewPager.setOffscreenPageLimit(1);
        // Setting the adapter does not call onPageSelected for the first page, and the listener is
        // only attached later. The starting tab colours therefore come from the layout.
        viewPager.setAdapter(adapter);


        tv_uncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These colours match onPageSelected's position 0 branch. Change both places
                // together so that taps and swipes look the same.
                tv_complete.setTextColor(getResources().getColor(R.color.black));
                tv_uncomplete.setTextColor(getResources().getColor(R.color.anjian_blue));
                view_complete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                view_uncomplete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                // When this actually changes the page, onPageSelected also fires and reapplies the
                // same colours. When page 0 is already showing, only the colours set above take
                // effect.
                viewPager.setCurrentItem(0);

            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_complete.setTextColor(getResources().getColor(R.color.anjian_blue));
                tv_uncomplete.setTextColor(getResources().getColor(R.color.black));
                view_complete.setBackgroundColor(getResources().getColor(R.color.anjian_blue));
                view_uncomplete.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                // Moving to page 1 likewise fires onPageSelected, whose else branch sets the same
                // colours as the lines above.
                viewPager.setCurrentItem(1);
            }
        });

        // setOnPageChangeListener replaces any earlier listener rather than adding another one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Any position other than 0 is treated as the complete tab. With two pages, that
                // can only be position 1.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //空实现
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //空实现
            }
        });
    }
}
