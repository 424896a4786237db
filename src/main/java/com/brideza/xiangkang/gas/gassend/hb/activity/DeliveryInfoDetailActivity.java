/*
 * Lists sent or received cylinders in two tabs, full and empty, each backed by a
 * DeliveryInfoDetailFragment. initView reads isSend, the two counts and the From and To values
 * from the intent, and sets the title. It then builds one fragment per entry of mList and gives
 * the fragments and tab titles to DeliveryAdapter for a ViewPager tied to the TabLayout.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.DeliveryAdapter;
import com.brideza.xiangkang.gas.gassend.hb.fragment.DeliveryInfoDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInfoDetailActivity extends FragmentActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private boolean isSend;
    private int full_count, empty_count;

    private String From, To;

    private int pos = 0;
    private List<String> tabTitleArray = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();
    List<Boolean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        isSend = getIntent().getBooleanExtra("isSend", false);
        full_count = getIntent().getIntExtra("full_count", 0);
        empty_count = getIntent().getIntExtra("empty_count", 0);
        From = getIntent().getStringExtra("From");
        To = getIntent().getStringExtra("To");

        if (isSend) {
            tvTitle.setText("发送气瓶明细");
        } else {
            tvTitle.setText("回收气瓶明细");
        }

        // Index i of mList matches index i of tabTitleArray: true goes with the full tab and false
        // with the empty tab.
        mList.add(true);
        mList.add(false);
        // The counts come from the intent, not from the fragments' data, and default to 0. For
        // example, full_count 5 titles the tab 满瓶（5）.
        tabTitleArray.add("满瓶（" + full_count + "）");
        tabTitleArray.add("空瓶（" + empty_count + "）");
        for (int i = 0; i < mList.size(); i++) {
            // isSend becomes type 1 and received becomes type 2. Each fragment gets the same From
            // and To.
            Fragment fragment = DeliveryInfoDetailFragment.getDatalist(isSend ? 1 : 2, mList.get(i), From, To);
            mFragmentList.add(fragment);
        }

        DeliveryAdapter adapter = new DeliveryAdapter(getSupportFragmentManager(), mFragmentList, tabTitleArray);
        // A limit of 4 is more than the two pages, so both fragments stay alive while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        // pos is 0, so the full-cylinder tab opens first.
        tablayout.getTabAt(pos).select();
        viewpager.setCurrentItem(pos);//设置当前显示标签
    }
}
