/*
 * Shows one customer's replacement record as a read-only detail screen. onCreate reads customerId
 * from the intent, and initView binds the title, the back button and the text fields. initData
 * then requests the record through CustomerBiz. On success the callback fills the count and brand
 * texts and copies four image URL lists into urls1 to urls4, then builds four three-column image
 * grids via initRecycler and fills two number lists with MutiEditAdapter2. A failure only shows a
 * toast.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapterWithoutRemove;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestUpdateSubstitution;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.MutiEditAdapter2;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplacementSeeDetailActivity extends BaseActivity {

    private RecyclerView rv1;
    private ImageAdapterWithoutRemove adapter1;
    private RecyclerView rv2;
    private ImageAdapterWithoutRemove adapter2;
    private RecyclerView rv3;
    private ImageAdapterWithoutRemove adapter3;
    private RecyclerView rv4;
    private ImageAdapterWithoutRemove adapter4;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvStoveBrand;
    private TextView tvWaterHeaterBrand;
    private String DOOR_URL = "http://upgrade.example/img/%E9%97%A8%E5%A4%B4.jpg";
    private String CONNECTING_PIPE_URL = "http://upgrade.example/img/%E8%BF%9E%E6%8E%A5%E7%AE%A1.jpg";
    private String HEATER_URL = "http://upgrade.example/img/%E7%83%AD%E6%B0%B4%E5%99%A8.jpg";
    private String STOVE_URL = "http://upgrade.example/img/%E7%81%B6%E5%85%B7.jpg";
    /**
     * Filled from the response before initRecycler hands each list to its image adapter.
     */
    private List<String> urls1 = new ArrayList<>();
    private List<String> urls2 = new ArrayList<>();
    private List<String> urls3 = new ArrayList<>();
    private List<String> urls4 = new ArrayList<>();
    /**
     * Replaced in onCreate by the customerId intent extra, which getStringExtra returns as null
     * when absent.
     */
    private String customerId = "";
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_see_detail);
        // Read before initData runs, so the request carries this id.
        customerId = getIntent().getStringExtra("customerId");
        initView();
        initData();
    }

    private void initView(){
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("置换单详情");
        View layoutPageBack = findViewById(R.id.layout_page_back);
        layoutPageBack.setOnClickListener(view->{
            finish();
        });
        tvNumber1 = this.findViewById(R.id.tv_number1);
        tvNumber2 = this.findViewById(R.id.tv_number2);
        tvStoveBrand = this.findViewById(R.id.tv_stove_brand);
        tvWaterHeaterBrand = this.findViewById(R.id.tv_water_heater_brand);
    }

    private void initData(){
        // The anonymous UpdateUI receives the result of detailSubstitution below and writes into
        // views bound by initView, so initView has to run first.
        new CustomerBiz(this, new UpdateUI() {
            @Override
            public void onSucess(Object bean, int flag,long method) {
                RequestUpdateSubstitution mBean = (RequestUpdateSubstitution) bean;
                if (mBean != null) {
                    // Only the two count texts are guarded; an exception there is logged and the
                    // rest of the screen still fills.
                    try {
                        tvNumber1.setText(String.valueOf(mBean.getProductSpec15Count()));
                        tvNumber2.setText(String.valueOf(mBean.getProductSpec20Count()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    tvStoveBrand.setText(mBean.getProductBrand());
                    tvWaterHeaterBrand.setText(mBean.getCombustionApparatus());
                    urls1.addAll(mBean.getHouseImages());
                    urls2.addAll(mBean.getPipeImages());
                    urls3.addAll(mBean.getCookerImages());
                    urls4.addAll(mBean.getAcceptanceSheetImages());
                    // Built only after the four lists are filled, so each grid shows its images
                    // when it is first bound.
                    initRecycler();

                    // Two vertical lists, one for getAxgNumbers and one for getTyfNumbers; these
                    // local adapters are separate from the fields adapter1 and adapter2.
                    RecyclerView recycler1 = findViewById(R.id.recycler1);
                    MutiEditAdapter2 adapter1 = new MutiEditAdapter2(ReplacementSeeDetailActivity.this,mBean.getAxgNumbers());
                    recycler1.setLayoutManager(new LinearLayoutManager(ReplacementSeeDetailActivity.this,LinearLayoutManager.VERTICAL,false));
                    recycler1.setAdapter(adapter1);

                    RecyclerView recycler2 = findViewById(R.id.recycler2);
                    MutiEditAdapter2 adapter2 = new MutiEditAdapter2(ReplacementSeeDetailActivity.this,mBean.getTyfNumbers());
                    recycler2.setLayoutManager(new LinearLayoutManager(ReplacementSeeDetailActivity.this,LinearLayoutManager.VERTICAL,false));
                    recycler2.setAdapter(adapter2);
                }
            }

            @Override
            public void onFailure(Object bean, int flag,long method) {
                // Shows the returned message when there is one, otherwise a fixed fallback text.
                if (bean != null) {
                    ToastUtil.showCenterToast(bean.toString());
                } else {
                    ToastUtil.showCenterToast("获取数据失败");
                }
            }
        }).detailSubstitution(1,customerId);
    }

    /**
     * Sets up four identical three-column grids, recyclerview1 to recyclerview4, showing house,
     * pipe, cooker and acceptance-sheet images in that order.
     */
    private void initRecycler(){
        rv1 = this.findViewById(R.id.recyclerview1);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        adapter1 = new ImageAdapterWithoutRemove(this,urls1);
        rv1.setLayoutManager(gridLayoutManager1);
        // Nested scrolling is off so the grid does not take part in nested scrolling;
        // setHasFixedSize declares that adapter changes do not alter the grid's size.
        rv1.setNestedScrollingEnabled(false);
        rv1.setHasFixedSize(true);
        rv1.setAdapter(adapter1);

        rv2 = this.findViewById(R.id.recyclerview2);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        adapter2 = new ImageAdapterWithoutRemove(this,urls2);
        rv2.setLayoutManager(gridLayoutManager2);
        rv2.setNestedScrollingEnabled(false);
        rv2.setHasFixedSize(true);
        rv2.setAdapter(adapter2);

        rv3 = this.findViewById(R.id.recyclerview3);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3);
        adapter3 = new ImageAdapterWithoutRemove(this,urls3);
        rv3.setLayoutManager(gridLayoutManager3);
        rv3.setNestedScrollingEnabled(false);
        rv3.setHasFixedSize(true);
        rv3.setAdapter(adapter3);

        rv4 = this.findViewById(R.id.recyclerview4);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 3);
        adapter4 = new ImageAdapterWithoutRemove(this,urls4);
        rv4.setLayoutManager(gridLayoutManager4);
        rv4.setNestedScrollingEnabled(false);
        rv4.setHasFixedSize(true);
        rv4.setAdapter(adapter4);
    }
}
