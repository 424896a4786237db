/*
 * Two-tab screen made of a ViewPager fed by CylinderRentalAdapter, with two labels: tv_ya selects
 * page 0 and tv_tui selects page 1, and each has an underline view. Tapping a label recolors both
 * tabs and moves the pager. Swiping fires onPageSelected, which applies the same colors, so the
 * highlight follows the page whichever way it changes. The active tab gets deepskyblue text and
 * underline, and the other gets black text and a gray_bg underline.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderRentalAdapter;

public class CylinderRentalListActivity extends FragmentActivity {
    private TextView tv_ya,tv_tui;
    private View view_ya,view_tui;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder_rental_list);
        initView();
    }

    private void initView() {
        viewPager=findViewById(R.id.viewpager);
        tv_ya=findViewById(R.id.tv_ya);
        tv_tui=findViewById(R.id.tv_tui);
        view_ya=findViewById(R.id.view_ya);
        view_tui=findViewById(R.id.view_tui);
        // The adapter works on the support FragmentManager, so the pages are fragments owned by
        // this activity.
        final CylinderRentalAdapter adapter=new CylinderRentalAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the current one alive, so with two tabs both fragments
        // stay created while switching.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tv_ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colors are set right away on tap. setCurrentItem then fires onPageSelected,
                // which applies the same colors again when the page actually changes.
                tv_ya.setTextColor(getResources().getColor(R.color.deepskyblue));
                tv_tui.setTextColor(getResources().getColor(R.color.black));
                view_ya.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
                view_tui.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                viewPager.setCurrentItem(0);
            }
        });
        tv_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_ya.setTextColor(getResources().getColor(R.color.black));
                tv_tui.setTextColor(getResources().getColor(R.color.deepskyblue));
                view_ya.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                view_tui.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
                viewPager.setCurrentItem(1);
            }
        });

        // This listener keeps the tab highlight in step when the user swipes instead of tapping a
        // label.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int postion) {
                // Any position other than 0 is treated as the second tab, so this two-way split
                // assumes the adapter has exactly two pages.
                if(postion==0){
                    tv_ya.setTextColor(getResources().getColor(R.color.deepskyblue));
                    tv_tui.setTextColor(getResources().getColor(R.color.black));
                    view_ya.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
                    view_tui.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                }else{
                    tv_ya.setTextColor(getResources().getColor(R.color.black));
                    tv_tui.setTextColor(getResources().getColor(R.color.deepskyblue));
                    view_ya.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    view_tui.setBackgroundColor(getResources().getColor(R.color.deepskyblue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
