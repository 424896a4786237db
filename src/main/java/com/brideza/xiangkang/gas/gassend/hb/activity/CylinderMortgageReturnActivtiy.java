/*
 * Hosts two pages of CylinderMortgageReturnAdapter in a ViewPager, with two tab labels: tv_ya for
 * page 0 and tv_tui for page 1. Tapping a label recolours the labels and their underline views and
 * then moves the pager. Swiping reaches onPageSelected, which applies the same colours, so both
 * paths leave the highlight matching the page shown.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderMortgageReturnAdapter;

public class CylinderMortgageReturnActivtiy extends FragmentActivity {

  private TextView tv_ya,tv_tui;
  private View view_ya,view_tui;
  private ViewPager viewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cylinder_mortgage_return_activtiy);

    initView();

  }

  private void initView() {

    viewPager = findViewById(R.id.viewpager);
    tv_ya = findViewById(R.id.tv_ya);
    tv_tui = findViewById(R.id.tv_tui);
    view_ya = findViewById(R.id.view_ya);
    view_tui = findViewById(R.id.view_tui);

    CylinderMortgageReturnAdapter adapter = new CylinderMortgageReturnAdapter(getSupportFragmentManager());
    // A limit of 1 keeps the page next to the current one alive, so switching between page 0 and
    // page 1 does not rebuild it.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(adapter);

    tv_ya.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Colours are set here directly and set again by onPageSelected when setCurrentItem
        // changes the page; the two colour blocks must stay in sync.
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

    // Only onPageSelected does any work; the scroll callbacks are left empty.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float v, int i1) {

      }

      @Override
      public void onPageSelected(int position) {

        // Any position other than 0 is treated as the tui page.
        if(position == 0){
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
