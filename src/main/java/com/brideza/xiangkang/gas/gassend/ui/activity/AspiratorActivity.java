/*
 * Lets the user pick a gas delivery worker and build separate full and empty cylinder lists for
 * that worker, then submit both lists as one receive request. The worker comes back from
 * ChooseOperatorActivity, and each list is edited in CylinderResultActivity, which returns a
 * replacement list to onActivityResult. Submitting merges both lists into a ScanReceiveBottleBean
 * sent through CustomerBiz. The reply arrives in onSucess or onFailure through the UpdateUI
 * interface. A worker must be chosen before either list can be opened, and the worker can no
 * longer be changed once any cylinder has been added.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseOperatorActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.view.ArrowTextView;
import com.brideza.xiangkang.gas.gassend.util.CalendarUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ResUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从送气工领取
 */
public class AspiratorActivity extends BaseActivity implements View.OnClickListener, UpdateUI {

    /**
     * The text shown here also serves as the "worker chosen" check: every list and submit action
     * tests whether this text is empty, not whether operatorId is set.
     */
    private ArrowTextView arrowTextView;
    private LinearLayout fullLayout;
    private LinearLayout emptyLayout;
    private ImageView ivFullScan;
    private ImageView ivEmptyScan;
    private TextView tvFullNum;
    private TextView tvEmptyNum;
    private Button btnSubmit;
    private Button btnCancel;
    /**
     * Built in onCreate with this activity as the UpdateUI listener, so the results of its
     * requests come back to onSucess and onFailure below.
     */
    private CustomerBiz mCustomerBiz;


    // 操作员编码
    private String operatorCode;
    // 操作员Id
    private String operatorId;

    //查询操作人
    private static final int REQUEST_GET_LIST = 1000;
    //重瓶返回点击
    private static final int REQUEST_RECEIVE_FULL = 2000;
    //空瓶返回点击
    private static final int REQUEST_RECEIVE_EMPTY = 3000;
    //提交数据
    private static final int REQUEST_SUBMIT = 4000;
    //传后台需要使用
    private static final int ASPIRATOR_OBJECT_TYPE = 5;

    /**
     * 满瓶集合
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mFullLists = new ArrayList<>();
    /**
     * 空瓶集合
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mEmptyLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aspirator);
        // This activity is passed both as the context and as the callback target for the request
        // made on submit.
        mCustomerBiz = new CustomerBiz(this,AspiratorActivity.this);
        // Must run after setContentView, because initView looks up every view in that layout.
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("从送气工领瓶");
        ViewGroup pageTitleBack = findViewById(R.id.layout_page_back);
        pageTitleBack.setOnClickListener(this);

        arrowTextView = findViewById(R.id.arrow_textview);
        arrowTextView.setOnClickListener(this);
        fullLayout = findViewById(R.id.full_layout);
        fullLayout.setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        ivFullScan = findViewById(R.id.iv_full_scan);
        ivFullScan.setOnClickListener(this);
        ivEmptyScan = findViewById(R.id.iv_empty_scan);
        ivEmptyScan.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        tvFullNum = findViewById(R.id.tv_full_num);
        tvEmptyNum = findViewById(R.id.tv_empty_num);
        //设置瓶子数量
        setCylinderNum();
    }

    /**
     * 设置瓶子数量
     */
    private void setCylinderNum() {
        // Both counters use the cyclinder_num format with the list size, so they show 0 at startup
        // and are refreshed whenever a list comes back.
        tvFullNum.setText(ResUtils.getString(R.string.cyclinder_num, mFullLists.size()));
        tvEmptyNum.setText(ResUtils.getString(R.string.cyclinder_num, mEmptyLists.size()));
    }

    @Override
    public void onClick(View v) {
        // Any click is dropped whenever CalendarUtils.allowClick returns false.
        if (!CalendarUtils.allowClick()){
            return;
        }
        final int id = v.getId();
        if (id == R.id.layout_page_back) {
            finish();
        } else if (id == R.id.arrow_textview) {
            /*请选择送气工*/
            if (!(mEmptyLists.size() == 0 && mFullLists.size() == 0)) {
                // The worker can be changed only while both lists are empty; otherwise the tap is
                // ignored without a message, so cylinders already added stay tied to the
                // operatorId they were collected for.
                return;
            }
            // The chosen worker comes back in onActivityResult under REQUEST_GET_LIST.
            startActivityForResult(new Intent(AspiratorActivity.this, ChooseOperatorActivity.class).putExtra("isNeedGetUncompletedOrder", false), REQUEST_GET_LIST);
        } else if (id == R.id.full_layout) {
            // The check reads the displayed name, so it passes once a worker name has been set
            // from the chooser result.
            if (TextUtils.isEmpty(arrowTextView.getText())) {
                ToastUtil.showCenterToast("请选择送气工");
                return;
            }
            // The current full list is sent along so the next screen starts from it; the list it
            // returns replaces this one completely.
            Intent intent = new Intent(AspiratorActivity.this, CylinderResultActivity.class);
            intent.putExtra("data", mFullLists);
            intent.putExtra("isEmpty", false);
            intent.putExtra("objectType", ASPIRATOR_OBJECT_TYPE);
            intent.putExtra("objectId", operatorId);
            startActivityForResult(intent, REQUEST_RECEIVE_FULL);
        }/*点击扫描满瓶*/
        else if (id == R.id.iv_full_scan) {
            if (TextUtils.isEmpty(arrowTextView.getText())) {
                ToastUtil.showCenterToast("请选择送气工");
                return;
            }
            Intent intent = new Intent(AspiratorActivity.this, CylinderResultActivity.class);
            intent.putExtra("data", mFullLists);
            intent.putExtra("isEmpty", false);
            intent.putExtra("objectType", ASPIRATOR_OBJECT_TYPE);
            intent.putExtra("objectId", operatorId);
            // Same request as tapping the full layout, but isScan is set to true.
            intent.putExtra("isScan", true);
            startActivityForResult(intent, REQUEST_RECEIVE_FULL);
        } else if (id == R.id.empty_layout) {
            if (TextUtils.isEmpty(arrowTextView.getText())) {
                ToastUtil.showCenterToast("请选择送气工");
                return;
            }
            Intent intent = new Intent(AspiratorActivity.this, CylinderResultActivity.class);
            // Same flow for the empty list, marked with isEmpty true and returned under
            // REQUEST_RECEIVE_EMPTY.
            intent.putExtra("data", mEmptyLists);
            intent.putExtra("isEmpty", true);
            intent.putExtra("objectType", ASPIRATOR_OBJECT_TYPE);
            intent.putExtra("objectId", operatorId);
            startActivityForResult(intent, REQUEST_RECEIVE_EMPTY);
        }/*点击扫描空瓶*/
        else if (id == R.id.iv_empty_scan) {
            if (TextUtils.isEmpty(arrowTextView.getText())) {
                ToastUtil.showCenterToast("请选择送气工");
                return;
            }
            Intent intent = new Intent(AspiratorActivity.this, CylinderResultActivity.class);
            intent.putExtra("data", mEmptyLists);
            intent.putExtra("isEmpty", true);
            intent.putExtra("objectType", ASPIRATOR_OBJECT_TYPE);
            intent.putExtra("objectId", operatorId);
            intent.putExtra("isScan", true);
            startActivityForResult(intent, REQUEST_RECEIVE_EMPTY);
        }/*点击事件-提交*/
        else if (id == R.id.btn_submit) {
            /*请选择送气工*/
            if (TextUtils.isEmpty(arrowTextView.getText())) {
                ToastUtil.showCenterToast("请选择送气工");
                return;
            }
            // At least one list must hold an entry; for example, 2 full and 0 empty passes this
            // check.
            if (mEmptyLists.size() == 0 && mFullLists.size() == 0) {
                ToastUtil.showCenterToast("请添加气瓶");
                return;
            }
            // The merged list holds the full entries first, then the empty ones; for example, 2
            // full and 3 empty give 5 details. The full/empty split is not recorded in the request
            // built here.
            List<ScanReceiveBottleBean.DetailsBean> detailsBeans = new ArrayList<>();
            detailsBeans.addAll(mFullLists);
            detailsBeans.addAll(mEmptyLists);
            ScanReceiveBottleBean scanReceiveBottleBean = new ScanReceiveBottleBean();
            scanReceiveBottleBean.setObjectType(ASPIRATOR_OBJECT_TYPE);
            scanReceiveBottleBean.setObjectId(operatorId);
            scanReceiveBottleBean.setDetails(detailsBeans);
            // The request is sent first and the loading dialog is shown right after; onSucess or
            // onFailure hides the dialog.
            mCustomerBiz.scanReceiveBottle(REQUEST_SUBMIT, scanReceiveBottleBean);
            DialogUtil.getInstance().loadingShow(AspiratorActivity.this, "正在保存。。。");
        }/*点击事件-取消*/
        else if (id == R.id.btn_cancel) {
            // Cancel resets the screen by starting a fresh instance of this activity with no
            // transition animation and closing this one, so the worker and both lists start empty
            // again.
            startActivity(new Intent(AspiratorActivity.this, AspiratorActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, leaves the worker and both lists
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GET_LIST) {
                // Under RESULT_OK the returned intent is used without a null check.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The chooser returns the worker as a Serializable under the "data" key; the
                    // name is shown, and the code and id are kept for requests.
                    OperatorListBean operatorListBean = (OperatorListBean) bundle.getSerializable("data");
                    if (operatorListBean != null) {
                        arrowTextView.setText(operatorListBean.getOperatorName());
                        operatorCode = operatorListBean.getOperatorCode();
                        operatorId = operatorListBean.getOperatorId();
                    }
                }
            } else if (requestCode == REQUEST_RECEIVE_FULL) {
                // A null list leaves the current list and its count as they were; an empty list
                // clears it and sets its count to 0.
                List<ScanReceiveBottleBean.DetailsBean> dataList = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (dataList != null) {
                    mFullLists.clear();
                    mFullLists.addAll(dataList);
                    setCylinderNum();
                }
            } else if (requestCode == REQUEST_RECEIVE_EMPTY) {
                List<ScanReceiveBottleBean.DetailsBean> dataList = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (dataList != null) {
                    mEmptyLists.clear();
                    mEmptyLists.addAll(dataList);
                    setCylinderNum();
                }
            }
        }
    }

    @Override
    public void onSucess(Object response, int requestCode, long start) {
        // The loading dialog is hidden for every request code, before the code is checked.
        DialogUtil.getInstance().loadingHide();
        if(requestCode == REQUEST_SUBMIT){
            ToastUtil.showSuccessToast(this, "保存成功");
            // On success the screen closes, discarding the submitted lists.
            finish();
        }
    }

    @Override
    public void onFailure(Object response, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_SUBMIT) {
            // The failure toast appends response.toString(), so a null response here would throw.
            ToastUtil.showFailedToast(this, "保存失败 "+response.toString());
        }
    }
}
