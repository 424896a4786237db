/*
 * Shows the sales-order management screen: a title bar, an order button that appears only for some
 * stations, and a radio group whose four tabs swap order-list fragments into one container.
 * initView sets up the back control and checks the stored station id. It then registers the tab
 * listener before checking the first tab, so the first fragment loads at once. Each fragment is
 * created the first time its tab is chosen and then cached, so returning to a tab reuses the same
 * instance.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CompleteOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.DispatchOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.RevokeOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.WaitDispatchOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

public class DispatchOrderActivity extends FragmentActivity implements View.OnClickListener {
    public boolean isMore = true;
    public static final int REFRESH = 100;
    public static final int MORE = 101;

    /**
     * Cached per tab; each stays null until its tab is first chosen.
     */
    private WaitDispatchOrderFragment fragment1;
    private DispatchOrderFragment fragment2;
    private RevokeOrderFragment fragment3;
    private CompleteOrderFragment fragment4;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("销售单管理");
        ((ViewGroup) findViewById(R.id.layout_page_back)).setOnClickListener(this);
        // The order button appears only when the stored station id contains the letter S in either
        // case; otherwise tv_right keeps its layout visibility and gets no click listener, so
        // onClick never sees it.
        if(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONID).contains("S")
                || SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONID).contains("s")){
            TextView textView = (TextView) findViewById(R.id.tv_right);
            textView.setVisibility(View.VISIBLE);
            textView.setText("下单");
            textView.setOnClickListener(this);
        }

        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is begun and committed on every check change; replace removes
                // whatever fragment is in frameLayout, and an id outside the four cases commits an
                // empty transaction.
                FragmentManager fmgr = getSupportFragmentManager();
                FragmentTransaction tx = fmgr.beginTransaction();
                switch (checkedId) {
                    case R.id.rb1:
                        if (null == fragment1){
                            fragment1 = new WaitDispatchOrderFragment();
                        }
                        tx.replace(R.id.frameLayout, fragment1);
                        break;
                    case R.id.rb2:
                        if (null == fragment2){
                            fragment2 = new DispatchOrderFragment();
                        }
                        tx.replace(R.id.frameLayout, fragment2);
                        break;
                    case R.id.rb3:
                        if (null == fragment3){
                            fragment3 = new RevokeOrderFragment();
                        }
                        tx.replace(R.id.frameLayout, fragment3);
                        break;
                    case R.id.rb4:
                        if (null == fragment4){
                            fragment4 = new CompleteOrderFragment();
                        }
                        tx.replace(R.id.frameLayout, fragment4);
                        break;
                }
                tx.commit();
            }
        });

        // Called after the listener is registered, so the change from checking rb1 reaches it and
        // loads the first tab's fragment.
        rb1.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; the order button opens PlaceOrderActivity without waiting for a
        // result.
        switch (v.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, PlaceOrderActivity.class));
                break;

        }
    }
}
