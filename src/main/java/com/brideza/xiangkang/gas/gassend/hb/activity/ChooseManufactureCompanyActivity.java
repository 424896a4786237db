/*
 * Loads the manufacture company list through NfcBiz and shows it in a vertical RecyclerView,
 * returning the chosen entry to the caller. The request goes out in initView with request code
 * 1000 while a loading dialog is shown. Results come back through the UpdateUI callbacks: onSucess
 * builds the adapter from the returned list, and onFailure hides the dialog and shows a message.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseManufactureCompanyAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufactureCompanyListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.NfcBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class ChooseManufactureCompanyActivity extends FragmentActivity implements UpdateUI {
    private NfcBiz nfcBiz;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Tags the company request so onSucess handles only this reply.
     */
    private final int REQUEST_COMPANY_INFO = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_manufacture_company);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // This activity acts as both the context and the UpdateUI receiver, so NfcBiz results
        // arrive in onSucess and onFailure below.
        nfcBiz = new NfcBiz(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DialogUtil.getInstance().loadingShow(this, "加载中，请稍后...");
        nfcBiz.getManufactureCompany(REQUEST_COMPANY_INFO);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSucess(Object bean, int requestCode, long transferId) {
        if (requestCode == REQUEST_COMPANY_INFO) {
            DialogUtil.getInstance().loadingHide();
            // The returned object is cast to a list of company beans for this request code.
            List<ManufactureCompanyListBean> companyList = (List<ManufactureCompanyListBean>) bean;
            ChooseManufactureCompanyAdapter myAdapter = new ChooseManufactureCompanyAdapter(this, companyList);
            recyclerView.setAdapter(myAdapter);

        }
    }

    @Override
    public void onFailure(Object bean, int requestCode, long transferId) {
        DialogUtil.getInstance().loadingHide();
        // The failure object's toString text is shown as the message.
        ToastUtil.show(bean.toString());
    }

    /**
     * Puts the chosen company under "data" on the starting intent, sets RESULT_OK and closes, so
     * the caller reads the choice in its result.
     */
    public void rerurnData(ManufactureCompanyListBean data) {
        Intent intent = getIntent();
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
