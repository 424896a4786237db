/*
 * Shows whether a QR code is already bound, and binds it to a customer. The code comes from the
 * "url" extra and the customer from the "customer_id" extra. BindBiz runs both the check and the
 * bind, and reports back through the UpdateUI callbacks. The request code sent with each call
 * tells onSucess and onFailure which call finished. A successful check updates the image, the tip
 * and the submit button. A successful bind opens a dialog that returns to MenuActivity. The scan
 * icon swaps in another code from CaptureActivity and runs the check again.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.biz.BindBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

public class BindQrcodeActivity extends FragmentActivity implements UpdateUI,View.OnClickListener {

    private Button btn_submit;
    private ImageView iv_qrcode;
    private ImageView iv_scan;
    private TextView tv_tip;

    /**
     * Request codes are passed to BindBiz and echoed back in the callbacks to route each result.
     */
    private final int REQUEST_BIND = 1000;
    private final int REQUEST_CHECK = 2000;
    private BindBiz bindBiz;
    private String customerId;
    /**
     * The current code. It is replaced by each scan result, so a later bind submits the scanned
     * code, not the original extra.
     */
    private String qrcode;
    public static final int SCAN_BARCODE = 8899;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_qrcode);
        initView();
    }

    private void initView() {
        btn_submit = findViewById(R.id.btn_submit);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        iv_scan = findViewById(R.id.iv_scan);
        tv_tip = findViewById(R.id.tv_tip);
        btn_submit.setOnClickListener(this);
        iv_scan.setOnClickListener(this);

        customerId = getIntent().getStringExtra("customer_id");
        qrcode = getIntent().getStringExtra("url");
        bindBiz = new BindBiz(this, this);

        // A loading dialog is shown before every BindBiz call; both callbacks hide it first.
        DialogUtil.getInstance().loadingShow(this, "查询中，请稍后...");
        bindBiz.checkQrcode(REQUEST_CHECK,qrcode);
    }

    @Override
    public void onSucess(Object data, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_BIND){
            showCommonDialog();
        } else  if (requestCode == REQUEST_CHECK){
            // For the check request, data is unboxed as a Boolean; any other type would throw
            // ClassCastException here.
            boolean is_exist = (boolean) data;
            // Already bound: submit is hidden, so the only way forward is scanning a different
            // code.
            if (is_exist){
                iv_qrcode.setImageResource(R.drawable.qrcode_bind);
                tv_tip.setText("该二维码已被绑定，点击右上角按钮，可进行重新绑定操作");
                btn_submit.setVisibility(View.GONE);
            }else {
                iv_qrcode.setImageResource(R.drawable.qrcode_unbind);
                tv_tip.setText("该二维码还没有被绑定，请立即绑定");
                btn_submit.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFailure(Object data, int requestCode, long time) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_BIND){

            // Known server messages are matched by substring and shown as short toasts; any other
            // bind error is shown verbatim.
            if (data.toString().contains("该二维码已经存在")){
                ToastUtil.show("该二维码已经存在!");
            }else if (data.toString().contains("指定的燃气用户不存在")){
                ToastUtil.show("指定的燃气用户不存在!");
            }else if (data.toString().contains("非本企业不允许修改URL")){
                ToastUtil.show("非本企业不允许修改URL!");
            }else {
                ToastUtil.show(data.toString());
            }
        }else {
            ToastUtil.show(data.toString());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.btn_submit:
                DialogUtil.getInstance().loadingShow(this, "提交中，请稍后...");
                bindBiz.bindQrcode(REQUEST_BIND,customerId,qrcode);
                break;
            case R.id.iv_scan:
                // The "is_bind_qrcode" flag is sent to CaptureActivity; its result comes back
                // under SCAN_BARCODE.
                startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("is_bind_qrcode", true), SCAN_BARCODE);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCAN_BARCODE && resultCode == RESULT_OK) {
            // The scanned code replaces qrcode and is checked right away, refreshing the bound or
            // unbound state.
            qrcode = data.getStringExtra("result");
            DialogUtil.getInstance().loadingShow(this, "查询中，请稍后...");
            bindBiz.checkQrcode(REQUEST_CHECK,qrcode);
        }

    }

    /**
     * @Description  定义成功后的弹出框
     */
    public void showCommonDialog() {
        // Builds the success dialog from a custom layout in the MyDialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        final View customizeDialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_bind_success, null);
        builder.setView(customizeDialogView);
        final AlertDialog dialog = builder.create();
        //确定按钮
        Button btn_home = customizeDialogView.findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MenuActivity
                // in the task, this screen included, so back does not return here.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                    Intent  intent = new Intent(BindQrcodeActivity.this,MenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
        dialog.show();
    }

}
