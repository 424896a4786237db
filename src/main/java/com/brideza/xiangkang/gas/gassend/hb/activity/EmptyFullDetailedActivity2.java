/*
 * Builds a cylinder information screen with ButterKnife: after the layout is set, bind fills the
 * annotated view fields and wires the back-layout click through the generated binding class. The
 * title is set, and the list view gets an adapter over a list that starts empty. The back layout
 * finishes the activity.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.EmptyFullDetailedAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

import java.util.ArrayList;
import java.util.List;

public class EmptyFullDetailedActivity2 extends Activity {


    private EmptyFullDetailedAdapter2 adapter;
    private List<OperatorStockDetailBean> list;
    private String HB_URL;

    private int type;

    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyfull_detailed2);
        // Must come after setContentView, because the binding looks up each annotated id in the
        // window's decor view and throws when a required view is missing.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        tvTitle.setText("气瓶信息");


        list = new ArrayList<>();
        adapter = new EmptyFullDetailedAdapter2(this, list);
        listview.setAdapter(adapter);

    }


    /**
     * Called from the generated binding's debouncing listener, so rapid repeated taps on the back
     * layout do not each call finish.
     */
    @OnClick(R.id.layout_page_back)
    public void onViewClicked() {
        finish();
    }
}
