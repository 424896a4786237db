/*
 * Loads one customer's approved-gas detail, lets the user edit the business area and the two room
 * checkboxes, and submits the edited record. start packs the customer id and subcategory into the
 * intent. onCreate shows a loading dialog and requests the detail, and onSucess fills the fields
 * from the returned bean. submit validates the area, writes the four edited fields onto that same
 * bean and sends it, so any other values from the load go back unchanged. The two request codes
 * let the shared success and failure callbacks tell the load from the update, and a successful
 * update closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasApprovedBean2;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

/**
 * 核准用气（新气审2）：读取客户的营业面积、独立/专用气瓶间，修改后提交。
 * 气瓶间两项只对餐饮客户（细分类型 2）显示。
 */
public class GasCheckActivity2 extends FragmentActivity implements View.OnClickListener, UpdateUI {
    /**
     * These codes are echoed back to onSucess and onFailure to separate the load from the update.
     */
    private int REQUEST_GET_DETAIL = 1000, REQUEST_UPDATE = 2000;
    private CustomerBiz customerBiz;
    private GasApprovedBean2 bean;
    private String customerId;
    private EditText et_business_area;
    private CheckBox cb_separate_room, cb_special_room;

    public static void start(Context context, String customerId, int subCategory) {
        Intent intent = new Intent(context, GasCheckActivity2.class);
        intent.putExtra("CustomerId", customerId);
        intent.putExtra("SubCategory", subCategory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_check2);
        ((TextView) findViewById(R.id.tv_title)).setText("核准用气");
        ((ViewGroup) findViewById(R.id.layout_page_back)).setOnClickListener(this);
        customerId = getIntent().getStringExtra("CustomerId");

        et_business_area = (EditText) findViewById(R.id.et_business_area);
        cb_separate_room = (CheckBox) findViewById(R.id.cb_separate_room);
        cb_special_room = (CheckBox) findViewById(R.id.cb_special_room);
        // SubCategory defaults to 0 when absent, which hides the room row.
        findViewById(R.id.ll_room).setVisibility(getIntent().getIntExtra("SubCategory", 0) == 2 ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);

        customerBiz = new CustomerBiz(this, this);
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        // The loading dialog stays up until onSucess or onFailure hides it.
        customerBiz.queryGasApprovedDetail2(REQUEST_GET_DETAIL, customerId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.btn_submit:
                // When isFastDoubleClick reports a rapid repeat, the tap is dropped instead of
                // sending the update a second time.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        String area = et_business_area.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            ToastUtil.showErr("请输入营业面积");
            return;
        }
        double businessArea;
        try {
            // For example, "85.5" gives 85.5, while "85,5" fails to parse and stops with an error
            // toast.
            businessArea = Double.parseDouble(area);
        } catch (NumberFormatException e) {
            ToastUtil.showErr("请输入有效的营业面积");
            return;
        }
        // A failed or empty load leaves bean null, so a fresh one is made and only the four fields
        // below are set on it.
        if (bean == null) {
            bean = new GasApprovedBean2();
        }
        bean.setCustomerInfoGuid(customerId);
        bean.setBusinessArea(businessArea);
        // Checkbox states are sent even when the room row is hidden; they keep whatever the load
        // set.
        bean.setHasSeparateRoom(cb_separate_room.isChecked());
        bean.setHasSpecialRoom(cb_special_room.isChecked());
        DialogUtil.getInstance().loadingShow(this, "数据提交中，请稍后...");
        customerBiz.updateGasApproved2(REQUEST_UPDATE, bean);
    }

    @Override
    public void onSucess(Object obj, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_GET_DETAIL) {
            // The cast assumes the load returns a GasApprovedBean2; a null result leaves the
            // fields as they were.
            bean = (GasApprovedBean2) obj;
            if (bean != null) {
                // An area of 0 or less leaves the field empty, so the user has to type one before
                // submit passes.
                if (bean.getBusinessArea() > 0) {
                    et_business_area.setText(String.valueOf(bean.getBusinessArea()));
                }
                cb_separate_room.setChecked(bean.isHasSeparateRoom());
                cb_special_room.setChecked(bean.isHasSpecialRoom());
            }
        } else if (requestCode == REQUEST_UPDATE) {
            ToastUtil.show("提交成功");
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int requestCode, long time) {
        // Both requests share this path: the dialog is hidden and the error object's text is
        // shown, and the screen stays open.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(obj.toString());
    }
}
