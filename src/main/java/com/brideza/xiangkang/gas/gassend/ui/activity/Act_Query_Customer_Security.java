/*
 * Finds customers by one chosen field and opens the safety-check screens for the result. The user
 * picks a field from a single-choice dialog; its index whichChose selects both the label in items
 * and the server key in queryString. queryData sends that key and the trimmed input in the
 * background, then on the UI thread opens Act_Check_Customer_Security for a single match or
 * Act_Chose_Customer_Security for several. Every other outcome ends in an error toast, and the
 * loading dialog is closed in all cases.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 按条件查询客户，进入安检
 */
@ContentView(R.layout.act_query_customer_security)
public class Act_Query_Customer_Security extends ActivityBase {

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.tv_which_query)
    private TextView tv_which_query;
    @ViewInject(R.id.et_query_input)
    private EditText et_query_input;
    @ViewInject(R.id.tv_clear)
    private TextView tv_clear;
    @ViewInject(R.id.btn_query)
    private Button btn_query;

    /**
     * Index into both items and queryString; the default 0 searches by customer name until another
     * field is picked.
     */
    private int whichChose = 0;
    /**
     * Display labels, kept in the same order as queryString, so entry i here must describe key i
     * there.
     */
    private CharSequence items[] = {"客户姓名", "联系电话", "身份证号", "气瓶条码", "客户证号", "客户地址"};
    /**
     * Server keys for queryCustomerInfo. For example, picking 身份证号 (index 2) sends "IdCardNo".
     */
    private String[] queryString = {"CustomerName", "PhoneNo", "IdCardNo", "Barcode", "CustomerId", "Address"};
    private Salesman salesman = new Salesman();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /**
     * clear
     * 清除
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.tv_clear}
    )
    private void onClear(View v) {
        et_query_input.setText("");
    }

    /**
     * onClick
     * <p>
     * 后退
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.tv_back}
    )
    private void onClick(View v) {
        finish();
    }

    /**
     * tv_which_query_onClick
     * 查询条件
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.tv_which_query}
    )
    private void tv_which_query_onClick(View v) {
        getDialog(v);

    }

    private void getDialog(View view) {
        // Hides the soft keyboard before the chooser dialog opens, so the dialog is not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        AlertDialog.Builder menuDialog = new AlertDialog.Builder(Act_Query_Customer_Security.this);
        // whichChose pre-selects the current field. A new pick rewrites the label with a ▼ marker,
        // clears the old input and changes the hint to match the new field.
        menuDialog.setSingleChoiceItems(items, whichChose, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_which_query.setText(String.valueOf(items[which]) + "▼");
                et_query_input.setText("");
                et_query_input.setHint("请输入" + String.valueOf(items[which]));
                whichChose = which;
                dialog.dismiss();
            }
        });
        menuDialog.show();
    }

    /**
     * btn_query_onClick
     * <p>
     * 查询
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.btn_query}
    )
    private void btn_query_onClick(View v) {
        // Blocks an empty query with a toast; anything else goes to queryData.
        if (et_query_input.getText().toString().equals("")) {
            ToastUtil.showErr("查询条件不能为空");
        } else {
            queryData();
        }
    }

    private void queryData() {
        //loadding
        DialogUtil.getInstance().loadingShow(Act_Query_Customer_Security.this, "查询中...");
        // The text is read and trimmed on the UI thread before the background task, which then
        // uses only this copy.
        final String queryText = et_query_input.getText().toString().trim();
        //启动线程去请求数据
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // whichChose is read inside the background task when the request is built.
                final ResultData resultDate = HttpHelper.getInstance().queryCustomerInfo(Act_Query_Customer_Security.this.queryString[whichChose], queryText);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Result.Status_Success == resultDate.getStatus()) {

                            // Null data and an empty list both end in the "no customer found"
                            // toast.
                            if (resultDate.getData() != null && ((ArrayList) resultDate.getData()).size() > 0) {
                                ArrayList listQueryData = (ArrayList) resultDate
                                        .getData();
                                Intent intent = new Intent();
                                if (listQueryData.size() == 1) {
                                    // A single match is passed on by itself as a Parcelable, so
                                    // the check screen gets one customer rather than a list.
                                    intent.putExtra("query_data", (Parcelable) listQueryData.get(0));
                                    intent.setClass(Act_Query_Customer_Security.this,
                                            Act_Check_Customer_Security.class);
                                    startActivity(intent);
                                } else if (listQueryData.size() > 1) {
                                    // Several matches are passed on as the whole list, for the
                                    // user to choose from.
                                    intent.putExtra("query_data", listQueryData);
                                    intent.setClass(Act_Query_Customer_Security.this,
                                            Act_Chose_Customer_Security.class);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showErr("未查询到客户信息");
                            }
                        }
                        //loadding结束
                        DialogUtil.getInstance().loadingHide();

                        // Success has no branch in this chain, so only the failure, network,
                        // timeout and generic-exception statuses show these toasts.
                        if (Result.Status_Fail == resultDate.getStatus()) {
                            ToastUtil.showErr(resultDate.getStatusText());
                        } else if (ExceptionUtil.Status_Exception_NetWork == resultDate.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        } else if (ExceptionUtil.Status_TimeOut_Exception == resultDate.getStatus()) {
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        } else if (ExceptionUtil.Status_Exception == resultDate.getStatus()) {
                            ToastUtil.showErr("操作失败:"+resultDate.getStatusText());
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
