/*
 * Shows a vertical list of sample pictures, where each entry pairs a drawable with a Chinese
 * caption. onCreate binds the views through ButterKnife. It then calls initData, which sets the
 * title and calls initPicsList. initPicsList builds the bean list and only then calls initView, so
 * the adapter is created with a filled list. The binding class routes back-icon clicks to
 * onViewClicked, which closes the activity.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CommonRecyclerViewAdapter;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaseViewHolder;

import java.util.ArrayList;

/**
 * 示例图页面
 */
public class PicDemoActivity extends FragmentActivity {

    @BindView(R.id.rv_pic)
    RecyclerView picRecyclerView;

    Context context;

    CommonRecyclerViewAdapter<PicDemoBean> picDemoAdapter;
    ArrayList<PicDemoBean> picDemoBeanArrayList;
    @BindView(R.id.tv_title) TextView tv_title;
    int[] picList;
    String[] nameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picdemo);
        // Must follow setContentView, because the binding searches the window's views. tv_title
        // and picRecyclerView stay null until this call returns.
        ButterKnife.bind(this);

        this.context = this;
        initData();
    }

    private void initData() {
        tv_title.setText("示例图片");
        initPicsList();
    }

    /**
     * Reached only from the end of initPicsList. picDemoBeanArrayList is handed to the adapter
     * here, so calling this any earlier would pass null.
     */
    private void initView() {

        picDemoAdapter = new CommonRecyclerViewAdapter<PicDemoBean>(context,R.layout.item_picview,picDemoBeanArrayList) {
            @Override
            public void convert(BaseViewHolder holder, PicDemoBean picDemoBean) {
                // Applies the drawable as the image view's background rather than as its image
                // source.
                holder.getImageview(R.id.imageview).setBackgroundResource(picDemoBean.getPicId());
                holder.setText(R.id.tv_pictitle,picDemoBean.getTitle());
            }
        };

        picRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        picRecyclerView.setItemAnimator(new DefaultItemAnimator());
        picRecyclerView.setAdapter(picDemoAdapter);
    }

    private void initPicsList() {
        // picList and nameList are parallel arrays: index i of one belongs with index i of the
        // other. Both hold 11 entries, so they must keep the same length and order.
        picList  = new int[]{R.drawable.damen1, R.drawable.damen2,R.drawable.damen3,R.drawable.zaoju,R.drawable.guan1,R.drawable.guan2,R.drawable.gangping,R.drawable.baojingqi,R.drawable.chufangyongqi,R.drawable.qipingjian,R.drawable.pingzugongqi};
        nameList = new String[]{"大门1","大门2","大门3","灶具","户内硬管","连接管","钢瓶","报警器","厨房用气场所","气瓶间","瓶组供气"};

        picDemoBeanArrayList = new ArrayList<>();
        // Bounded by picList's length, so a shorter nameList would make nameList[i] throw
        // ArrayIndexOutOfBoundsException. For example, i = 3 pairs "灶具" with R.drawable.zaoju.
        for (int i = 0; i < picList.length; i++){
            PicDemoBean bean = new PicDemoBean(nameList[i],picList[i]);
            picDemoBeanArrayList.add(bean);
        }

        initView();
    }

    /**
     * A non-static inner class, so each bean carries a reference to the enclosing activity.
     */
    class PicDemoBean {
        private String title;
        private int picId;

        public PicDemoBean(String title, int picId) {
          this.title = title;
          this.picId = picId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only iv_back is listed in @OnClick, so this switch has a single case. Any other id does
        // nothing.
        switch (view.getId()) {
              case R.id.iv_back:
            finish();
            break;
        }
    }
}
