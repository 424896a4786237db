/*
 * Lets the user pick a storage station (object type 1), build lists of full and empty cylinders on
 * CylinderResultActivity, and submit both lists in one request. The first tap on the station
 * selector fetches the station list through DeliveryBiz and caches it in mStationLists. Choosing
 * an entry in the dialog sets the shown text and stationId together. The full and empty rows send
 * the current list and stationId to CylinderResultActivity, and onActivityResult replaces that
 * list with the one returned. Submit joins both lists into one ScanReceiveBottleBean sent through
 * CustomerBiz, and onSucess/onFailure route replies by request code.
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
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.HeadBranchStationList;
import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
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
 * 从储配站领瓶
 */
public class StorageStationActivity extends BaseActivity implements View.OnClickListener, UpdateUI {
    /**
     * Two kinds of request share these codes. REQUEST_STATION and REQUEST_SUBMIT go to the biz
     * objects and come back in onSucess/onFailure, while REQUEST_RECEIVE_FULL and
     * REQUEST_RECEIVE_EMPTY go to startActivityForResult. All four values must stay distinct.
     */
    private static final int REQUEST_STATION = 1000;
    private static final int REQUEST_RECEIVE_FULL = 2000;
    private static final int REQUEST_RECEIVE_EMPTY = 3000;
    private static final int REQUEST_SUBMIT = 4000;

    private ArrowTextView arrowTextView;
    private TextView tvFullNum, tvEmptyNum;
    private DeliveryBiz mDeliveryBiz;
    private CustomerBiz mCustomerBiz;
    /**
     * These are declared as ArrayList, a Serializable type, so putExtra can pass them directly and
     * onActivityResult can read them back with getSerializableExtra.
     */
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mFullLists = new ArrayList<>();
    private ArrayList<ScanReceiveBottleBean.DetailsBean> mEmptyLists = new ArrayList<>();
    /**
     * This cache is only ever appended to. While it stays empty, each tap on the selector fetches
     * the list again.
     */
    private List<HeadBranchStationList> mStationLists = new ArrayList<>();
    /**
     * Set only when a station is chosen in the dialog. It is sent as objectId to
     * CylinderResultActivity and in the submit request.
     */
    private String stationId;
    private String stationCode;
    /**
     * A value of -1 leaves no entry checked the first time the dialog opens. After a choice, it
     * holds that index so the entry shows as checked when the dialog reopens.
     */
    private int choosePos = -1;

    // 1储配站 2供应站
    private static final int STATION_OBJECT_TYPE = 1;

    private ImageView ivFullScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_station);
        // The activity passes itself as the UpdateUI, so replies from both biz objects arrive in
        // onSucess/onFailure.
        mDeliveryBiz = new DeliveryBiz(this, this);
        mCustomerBiz = new CustomerBiz(this, this);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("从储配站领瓶");
        ((ViewGroup)findViewById(R.id.layout_page_back)).setOnClickListener(this);
        arrowTextView = (ArrowTextView) findViewById(R.id.arrow_textview);
        arrowTextView.setOnClickListener(this);
        ((ViewGroup)findViewById(R.id.full_layout)).setOnClickListener(this);
        ((ViewGroup)findViewById(R.id.empty_layout)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_full_scan)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_empty_scan)).setOnClickListener(this);
        tvFullNum = (TextView) findViewById(R.id.tv_full_num);
        tvEmptyNum = (TextView) findViewById(R.id.tv_empty_num);
        // Shows the starting counts of 0 for both lists.
        setCylinderNum();
    }

    @Override
    public void onClick(View v) {
        // A click is dropped entirely when CalendarUtils.allowClick() returns false.
        if (!CalendarUtils.allowClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.iv_full_scan:
            case R.id.full_layout:
                // The shown text is set only in the dialog callback, at the same moment as
                // stationId, so non-empty text means a station was chosen.
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择储配站");
                    return;
                }
                Intent fullIntent = new Intent(this, CylinderResultActivity.class);
                // Passing the current list lets the result screen continue from what was already
                // collected. The scan icon and the row share this branch, and only the icon adds
                // "isScan".
                fullIntent.putExtra("data", mFullLists);
                fullIntent.putExtra("isEmpty", false);
                fullIntent.putExtra("objectType", STATION_OBJECT_TYPE);
                fullIntent.putExtra("objectId", stationId);
                if (v.getId()== R.id.iv_full_scan) {
                    fullIntent.putExtra("isScan", true);
                }
                startActivityForResult(fullIntent, REQUEST_RECEIVE_FULL);
                break;
            case R.id.iv_empty_scan:
            case R.id.empty_layout:
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择储配站");
                    return;
                }
                Intent emptyIntent = new Intent(this, CylinderResultActivity.class);
                emptyIntent.putExtra("data", mEmptyLists);
                emptyIntent.putExtra("isEmpty", true);
                emptyIntent.putExtra("objectType", STATION_OBJECT_TYPE);
                emptyIntent.putExtra("objectId", stationId);
                if (v.getId()== R.id.iv_empty_scan) {
                    emptyIntent.putExtra("isScan", true);
                }
                startActivityForResult(emptyIntent, REQUEST_RECEIVE_EMPTY);
                break;
            case R.id.arrow_textview:
                // Once either list holds a cylinder, the station can no longer be changed, so
                // collected cylinders stay tied to the station they were gathered for. The tap is
                // ignored without a message.
                if (mEmptyLists.size() != 0 || mFullLists.size() != 0) {
                    return;
                }
                if (mStationLists.size() == 0) {
                    DialogUtil.getInstance().loadingShow(this, "正在获取储配站信息");
                    mDeliveryBiz.getHeadBranchStationList(REQUEST_STATION);
                } else {
                    showStationLists();
                }
                break;
            case R.id.btn_submit:
                // 领瓶数据提交
                if (TextUtils.isEmpty(arrowTextView.getText())) {
                    ToastUtil.showCenterToast("请选择储配站");
                    return;
                }
                if (mEmptyLists.size() == 0 && mFullLists.size() == 0) {
                    ToastUtil.showCenterToast("请添加气瓶");
                    return;
                }
                // Full cylinders come first, then empty ones. For example, 3 full and 2 empty give
                // 5 details in that order.
                List<ScanReceiveBottleBean.DetailsBean> lists = new ArrayList<>();
                lists.addAll(mFullLists);
                lists.addAll(mEmptyLists);

              ScanReceiveBottleBean requestBean = new ScanReceiveBottleBean();
                requestBean.setObjectType(STATION_OBJECT_TYPE);
                requestBean.setObjectId(stationId);
                requestBean.setDetails(lists);
                mCustomerBiz.scanReceiveBottle(REQUEST_SUBMIT, requestBean);
                // The loading dialog is hidden in onSucess or onFailure. On success the activity
                // closes; on failure it stays open for another try.
                DialogUtil.getInstance().loadingShow(this, "正在保存。。。");
                break;
            case R.id.btn_cancel:
                // Restarts this screen with no transition and finishes the current one. This
                // clears both lists, the chosen station and the cached station list.
                startActivity(new Intent(this, StorageStationActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child leaves both lists unchanged. On RESULT_OK the returned list replaces
        // the stored one rather than adding to it, since the child was given the whole current
        // list. A null list changes nothing.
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
        // Both counts use the same cyclinder_num format string with the list size.
        tvFullNum.setText(ResUtils.getString(R.string.cyclinder_num, mFullLists.size()));
        tvEmptyNum.setText(ResUtils.getString(R.string.cyclinder_num, mEmptyLists.size()));
    }

    private void showStationLists() {
        // Names are placed in the same order as mStationLists, so the index the dialog returns
        // points back to the matching station.
        final String[] stationName = new String[mStationLists.size()];
        for (int i = 0; i < mStationLists.size(); i++) {
            stationName[i] = mStationLists.get(i).getStationName();
        }
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("请选择储配站")
                .setSingleChoiceItems(stationName, choosePos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // Text, stationId and stationCode are updated together, and the dialog
                        // closes on the first tap. The "取消" button only dismisses it.
                        choosePos = pos;
                        arrowTextView.setText(mStationLists.get(choosePos).getStationName());
                        stationId = mStationLists.get(choosePos).getFillingStationGuid();
                        stationCode = mStationLists.get(choosePos).getStationCode();
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消", null)
                .create().show();
    }

    @Override
    public void onSucess(Object object, int requestCode, long tag) {
        DialogUtil.getInstance().loadingHide();
        // The loading dialog is hidden before the request code is checked, so it closes for either
        // reply. A null list leaves the cache empty and shows nothing.
        if (requestCode == REQUEST_STATION) {
            List<HeadBranchStationList> lists = (List<HeadBranchStationList>) object;
            if (lists != null) {
                mStationLists.addAll(lists);
                showStationLists();
            }
        } else if (requestCode == REQUEST_SUBMIT) { // 保存并退出
            ToastUtil.showSuccessToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode, long tag) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_STATION) {
            // The cache stays empty, so the next tap on the selector fetches again.
            ToastUtil.showCenterToast(error.toString());
        } else if (requestCode == REQUEST_SUBMIT) { // 保存并退出
            ToastUtil.showFailedToast(this, "保存失败 " + error.toString());
        }
    }
}
