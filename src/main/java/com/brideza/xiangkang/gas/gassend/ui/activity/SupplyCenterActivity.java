/*
 * Lets the user pick a supply station (object type 2), build lists of full and empty cylinders on
 * CylinderResultActivity, and submit both lists together. The first tap on the selector loads
 * stations through DeliveryBiz into mShopListBeans. A single-choice dialog then sets the shown
 * name and shopId. Each row and each scan icon opens CylinderResultActivity with the current list
 * and shopId, and onActivityResult replaces that list with the one returned. Submit sends full
 * then empty details in one ScanReceiveBottleBean through CustomerBiz, and onSucess/onFailure
 * route replies by request code and always hide the loading dialog.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ShopListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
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
 * 供应站领瓶
 */
public class SupplyCenterActivity extends BaseActivity implements View.OnClickListener, UpdateUI {

    /**
     * REQUEST_GET_LIST and REQUEST_SUBMIT identify biz replies in onSucess/onFailure. The other
     * two identify results from CylinderResultActivity, so all four must differ.
     */
    public static final int REQUEST_GET_LIST = 1000;
    private static final int REQUEST_RECEIVE_FULL = 2000;
    private static final int REQUEST_RECEIVE_EMPTY = 3000;
    private static final int REQUEST_SUBMIT = 4000;
    // 1储配站 2供应站
    private static final int SUPPLY_OBJECT_TYPE = 2;

    private ArrowTextView arrowTextView;
    private TextView tvFullNum, tvEmptyNum;
    private ImageView ivFullScan, ivEmptyScan;
    private Button btnSubmit, btnCancel;
    private LinearLayout fullLayout, emptyLayout;

    private DeliveryBiz mDeliveryBiz;
    private CustomerBiz mCustomerBiz;
    /**
     * An int field starts at 0, so the first station shows as checked the first time the dialog
     * opens, even before anything was chosen.
     */
    private int choosePos;
    /**
     * The guid of the chosen supply station. It is set only in the dialog callback and sent as
     * objectId.
     */
    private String shopId;

    /**
     * Declared as ArrayList so putExtra can pass them as Serializable. They are replaced in full
     * from each result.
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mFullLists = new ArrayList<>();
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mEmptyLists = new ArrayList<>();

    /**
     * This cache is only appended to. It is fetched again only while it is empty.
     */
    private List<ShopListBean> mShopListBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_center);
        // The activity passes itself as the UpdateUI, so replies from both biz objects come back
        // through onSucess/onFailure.
        mCustomerBiz = new CustomerBiz(this, this);
        mDeliveryBiz = new DeliveryBiz(this, this);

        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("从供应站领瓶");
        ((ViewGroup)findViewById(R.id.layout_page_back)).setOnClickListener(this);
        arrowTextView = (ArrowTextView) findViewById(R.id.arrow_textview);
        arrowTextView.setOnClickListener(this);
        fullLayout = (LinearLayout) findViewById(R.id.full_layout);
        fullLayout.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        ivFullScan = (ImageView) findViewById(R.id.iv_full_scan);
        ivFullScan.setOnClickListener(this);
        ivEmptyScan = (ImageView) findViewById(R.id.iv_empty_scan);
        ivEmptyScan.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        tvFullNum = (TextView) findViewById(R.id.tv_full_num);
        tvEmptyNum = (TextView) findViewById(R.id.tv_empty_num);
        setCylinderNum();
    }

    @Override
    public void onClick(View v) {
        // A click is ignored whenever CalendarUtils.allowClick() returns false.
        if (!CalendarUtils.allowClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.arrow_textview:
                // Once either list holds a cylinder, the station can no longer be changed, so
                // collected cylinders stay tied to the station they were gathered for. The tap is
                // dropped without a message.
                if (mEmptyLists.size() != 0 || mFullLists.size() != 0) {
                    return;
                }
                // The first tap fetches and the dialog opens from onSucess. Later taps reuse the
                // cache.
                if (mShopListBeans.size() == 0) {
                    DialogUtil.getInstance().loadingShow(this, "正在获取供应站信息");
                    mDeliveryBiz.getShopList(REQUEST_GET_LIST);
                } else {
                    showSupplyCenterDialog();
                }
                break;
            case R.id.full_layout:
                // The shown name is set only in the dialog callback, together with shopId, so
                // non-empty text means shopId is set.
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择供应站");
                    return;
                }
                Intent fullIntent = new Intent(this, CylinderResultActivity.class);
                fullIntent.putExtra("data", mFullLists);
                fullIntent.putExtra("isEmpty", false);
                fullIntent.putExtra("objectType", SUPPLY_OBJECT_TYPE);
                fullIntent.putExtra("objectId", shopId);
                startActivityForResult(fullIntent, REQUEST_RECEIVE_FULL);
                break;
            // The same as the full_layout branch except for "isScan" true. The row branch never
            // puts that extra.
            case R.id.iv_full_scan:
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择供应站");
                    return;
                }
                Intent fullScanIntent = new Intent(this, CylinderResultActivity.class);
                fullScanIntent.putExtra("data", mFullLists);
                fullScanIntent.putExtra("isEmpty", false);
                fullScanIntent.putExtra("objectType", SUPPLY_OBJECT_TYPE);
                fullScanIntent.putExtra("objectId", shopId);
                fullScanIntent.putExtra("isScan", true);
                startActivityForResult(fullScanIntent, REQUEST_RECEIVE_FULL);
                break;
            case R.id.empty_layout:
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择供应站");
                    return;
                }
                Intent emptyIntent = new Intent(this, CylinderResultActivity.class);
                emptyIntent.putExtra("data", mEmptyLists);
                emptyIntent.putExtra("isEmpty", true);
                emptyIntent.putExtra("objectType", SUPPLY_OBJECT_TYPE);
                emptyIntent.putExtra("objectId", shopId);
                startActivityForResult(emptyIntent, REQUEST_RECEIVE_EMPTY);
                break;
            // The same as the empty_layout branch plus "isScan" true. Both branches return under
            // REQUEST_RECEIVE_EMPTY.
            case R.id.iv_empty_scan:
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择供应站");
                    return;
                }
                Intent emptyScanIntent = new Intent(this, CylinderResultActivity.class);
                emptyScanIntent.putExtra("data", mEmptyLists);
                emptyScanIntent.putExtra("isEmpty", true);
                emptyScanIntent.putExtra("objectType", SUPPLY_OBJECT_TYPE);
                emptyScanIntent.putExtra("objectId", shopId);
                emptyScanIntent.putExtra("isScan", true);
                startActivityForResult(emptyScanIntent, REQUEST_RECEIVE_EMPTY);
                break;
            case R.id.btn_submit:
                // 领瓶数据提交
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择供应站");
                    return;
                }
                if (mEmptyLists.size() == 0 && mFullLists.size() == 0) {
                    ToastUtil.showCenterToast("请添加气瓶");
                    return;
                }
                // Full details come first, then empty ones. For example, 4 full and 1 empty give a
                // details list of 5.
                List<ScanReceiveBottleBean.DetailsBean> lists = new ArrayList<>();
                lists.addAll(mFullLists);
                lists.addAll(mEmptyLists);

                ScanReceiveBottleBean requestBean = new ScanReceiveBottleBean();
                requestBean.setObjectType(SUPPLY_OBJECT_TYPE);
                requestBean.setObjectId(shopId);
                requestBean.setDetails(lists);
                mCustomerBiz.scanReceiveBottle(REQUEST_SUBMIT, requestBean);
                // The loading dialog is hidden in the reply callbacks. Success closes the screen,
                // and failure keeps the lists for another try.
                DialogUtil.getInstance().loadingShow(this, "正在保存。。。");
                break;
            case R.id.btn_cancel:
                // Restarts this screen with no transition and finishes the current one, which
                // discards the lists, shopId and the cached stations.
                startActivity(new Intent(this, SupplyCenterActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

    private void showSupplyCenterDialog() {
        // Returns when nothing is cached, for example when the fetch returned an empty list, so no
        // empty dialog is shown.
        if (mShopListBeans == null || mShopListBeans.size() == 0) {
            return;
        }
        final String[] shopName = new String[mShopListBeans.size()];
        for (int i = 0; i < mShopListBeans.size(); i++) {
            shopName[i] = mShopListBeans.get(i).getSupplyStationName();
            // Sets choosePos from shopId by matching guids, so the station last chosen is the
            // checked one. For example, if shopId equals the guid of entry 2, choosePos becomes 2.
            // With no match, choosePos keeps its previous value.
            if (!TextUtils.isEmpty(shopId)) {
                if (mShopListBeans.get(i).getSupplyStationGuid().equals(shopId)) {
                    choosePos = i;
                }
            }
        }

        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("请选择供应站")
                .setSingleChoiceItems(shopName, choosePos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // Stores the index for the next time the dialog opens, then updates the
                        // name and shopId together and closes the dialog on the first tap.
                        choosePos = pos;
                        arrowTextView.setText(mShopListBeans.get(choosePos).getSupplyStationName());
                        shopId = mShopListBeans.get(choosePos).getSupplyStationGuid();
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK changes anything. The returned list replaces the stored one because the
        // child was given the whole current list, and a null list leaves it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RECEIVE_FULL) {
                List<ScanReceiveBottleBean.DetailsBean> lists = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (lists != null) {
                    mFullLists.clear();
                    mFullLists.addAll(lists);
                    setCylinderNum();
                }
            } else if (requestCode == REQUEST_RECEIVE_EMPTY) {
                List<ScanReceiveBottleBean.DetailsBean> lists = (List<ScanReceiveBottleBean.DetailsBean>) data.getSerializableExtra("data");
                if (lists != null) {
                    mEmptyLists.clear();
                    mEmptyLists.addAll(lists);
                    setCylinderNum();
                }
            }
        }
    }

    private void setCylinderNum() {
        // Both counts use the cyclinder_num format with the size of each list.
        tvFullNum.setText(ResUtils.getString(R.string.cyclinder_num, mFullLists.size()));
        tvEmptyNum.setText(ResUtils.getString(R.string.cyclinder_num, mEmptyLists.size()));
    }

    @Override
    public void onSucess(Object object, int requestCode, long tag) {
        // The loading dialog is hidden before the request code is checked, so it closes for either
        // reply.
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_GET_LIST) {
            List<ShopListBean> lists = (List<ShopListBean>) object;
            if (lists != null) {
                // Appends to the cache and opens the dialog right away. A null reply leaves the
                // cache empty, so the next tap fetches again.
                mShopListBeans.addAll(lists);
                showSupplyCenterDialog();
            }
        } else if (requestCode == REQUEST_SUBMIT) { // 保存并退出
            ToastUtil.showSuccessToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode, long tag) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_GET_LIST) {
            // The cache stays empty, so tapping the selector again retries the fetch.
            ToastUtil.showCenterToast(error.toString());
        } else if (requestCode == REQUEST_SUBMIT) { // 保存并退出
            ToastUtil.showFailedToast(this, "保存失败 " + error.toString());
        }
    }
}
