/*
 * Shows the detail of one cylinder return record, looked up by the "id" intent extra, and can
 * print it over Bluetooth when HttpHelper.isJHY accepts the stored company id. initView reads the
 * extras, hides the bill, info and price rows for PledgeType 3, shows a loading dialog and asks
 * YPBiz for the detail. The reply comes back through the UpdateUI callbacks onSucess or onFailure.
 * onSucess fills the views and the adapter, then wires the print button. If no printer is
 * connected, the button connects one and mHandler either prints the record or opens printer setup.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderReturnDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.ViewUtils;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

public class CylinderReturnDetailActivity extends FragmentActivity implements UpdateUI {
    private RecyclerView recyclerView;
    private CylinderReturnDetailAdapter adapter;

    private RelativeLayout rl_bill_num, rl_total_price;

    private TextView tv_customer_info, tv_order_num, tv_total_price;

    private String id;
    private LinearLayout ll_info;
    private YPBiz ypBiz;
    private View view1, view2;
    private List<CylinderPledgeReturnDetailBean> listall = new ArrayList<>();

    /**
     * Request code sent with the detail request.
     */
    private int REQUEST_GET_DETAIL = 1000;
    private CylinderPledgeReturnDetailBean detailBean;
    private String address, operateTime;//针对瓶减化验，打印时间和地址

    private int PledgeType;
    /**
     * These flags are static, so every instance of this activity shares them. Message 103 and a
     * successful print set them, and message 102 and onStop clear them.
     */
    private static boolean isSuccess,isClose;
    String pledgeTypeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder_return_detail);
        initView();
    }


    private void initView() {
        recyclerView=findViewById(R.id.recyclerView);
        tv_total_price=findViewById(R.id.tv_total_price);
        tv_customer_info=findViewById(R.id.tv_customer_info);
        tv_order_num=findViewById(R.id.tv_order_num);

        rl_bill_num=findViewById(R.id.rl_bill_num);
        rl_total_price=findViewById(R.id.rl_total_price);
        ll_info=findViewById(R.id.ll_info);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);

        ypBiz=new YPBiz(this,this);
        id=getIntent().getStringExtra("id");

        // Defaults to 1 when the extra is missing. The label is used only on the printout: 1 and 2
        // get their own labels, and any other value (3, 0, 7) gets the third one.
        PledgeType=getIntent().getIntExtra("PledgeType",1);
        if (PledgeType==1) {
            pledgeTypeName="押瓶";
        }else if (PledgeType==2){
            pledgeTypeName="押瓶+租金";
        }else {
            pledgeTypeName="欠瓶";
        }

        if (PledgeType==3){//如果是欠瓶 瓶减化验不会有此项
            rl_bill_num.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
            rl_total_price.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);///线性布局
        recyclerView.setLayoutManager(linearLayoutManager);
        //解决数据加载不完全的问题
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        // The dialog stays open until onSucess or onFailure hides it.
        DialogUtil.getInstance().loadingShow(this,"正在加载，请稍后...");
        ypBiz.getCylinderPledgeReturnDetail(REQUEST_GET_DETAIL,id);

    }
    @Override
    public void onSucess(Object o, int i, long l) {
        DialogUtil.getInstance().loadingHide();
        // The cast expects the callback object to be the detail bean. Any other type throws
        // ClassCastException.
        detailBean =(CylinderPledgeReturnDetailBean)o;
        tv_customer_info.setText(detailBean.getCustomerName());
        tv_order_num.setText(detailBean.getReturnBillNum());
        tv_total_price.setText(detailBean.getTotalPrice()+"元");
        adapter=new CylinderReturnDetailAdapter(CylinderReturnDetailActivity.this, detailBean.getDetailModel());
        recyclerView.setAdapter(adapter);

        if (HttpHelper.isJHY(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
            address= getIntent().getStringExtra("address");
            // A missing operation time is passed on to the printer as null rather than as a
            // formatted string.
            if (detailBean.getOperationTime()!=null){
                operateTime= TimeUtils.getTimeFormat5(detailBean.getOperationTime());
            }else {
                operateTime=null;
            }
            tv_print=findViewById(R.id.tv_print);
            tv_print.setVisibility(View.VISIBLE);
            tv_print.setOnClickListener(v -> {
                // Taps that ViewUtils reports as rapid repeats are dropped, so one tap cannot
                // start two print jobs.
                if (ViewUtils.isFastDoubleClick2000()) {
                    return;
                }
                DateUtil.getCurrentTime();

                BluetoothPrinter printer = PrintHelper.getInstance().mPrinter;
                // With a connected printer it prints at once. Otherwise it uses the saved printer
                // address: with none saved it opens the config screen, and with one it starts a
                // connection whose result is handled by mHandler.
                if (printer != null && printer.isConnected()) {
                    PrintUtil.printMortgageReturnJHY(this, null, detailBean,operateTime,address,pledgeTypeName);
                } else {
                    // This local variable hides the address field. The printout still uses the
                    // field, which holds the intent's address.
                    String address = SharedPreferencesUtil.getInstance().getString("printer_address");
                    if (address == null || address.equals("")) {
                        Intent intent = new Intent(this, Act_PrintConfig.class);
                        startActivity(intent);
                    } else {
                        PrintHelper.getInstance().initPrinter(PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(address), mHandler);
                        DialogUtil.getInstance().loadingShow(this, "打印中...");
                    }
                }
            });



        }
    }
    private TextView tv_print;
    /**
     * Handles the connection results posted by initPrinter. Code 101 prints the record stored by
     * onSucess and hides the dialog. Code 102 hides the dialog and opens printer setup unless 103
     * or 101 came first. Code 103 only marks that case.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    isSuccess = true;
                    DateUtil.getCurrentTime();
                    PrintUtil.printMortgageReturnJHY(CylinderReturnDetailActivity.this, null, detailBean,operateTime,address,pledgeTypeName);
                    DialogUtil.getInstance().loadingHide();
                    break;
                case 102:
                    DialogUtil.getInstance().loadingHide(); //进度条消失
                    // For example, 103 followed by 102 gives no setup screen, and 102 alone opens
                    // it. Both flags are cleared afterwards so the next attempt starts fresh.
                    if (!isClose && !isSuccess) {
                        Intent intent = new Intent(CylinderReturnDetailActivity.this, Act_PrintConfig.class);
                        startActivity(intent);
                    }
                    isClose = false;
                    isSuccess=false;
                    break;
                case 103:
                    isClose = true;
                    break;
            }
        }
    };
    @Override
    public void onFailure(Object o, int i, long l) {
        DialogUtil.getInstance().loadingHide();
        // Shows the failure object's toString as a toast. Nothing is rendered, so the screen stays
        // empty.
        ToastUtil.show(o.toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared print flags so an unfinished attempt cannot suppress the setup screen
        // later.
        isClose=false;
        isSuccess=false;
    }
}
