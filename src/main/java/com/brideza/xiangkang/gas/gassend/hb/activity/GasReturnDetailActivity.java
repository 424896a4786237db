/*
 * Loads one gas return record by the id passed in the intent. It shows the customer name, the
 * total, the line items, and a three-column grid of attachment images, and then reveals the print
 * button. On opening, and again on a print tap with no connected printer, it tries to connect to
 * the Bluetooth printer whose address is saved under "printer_address". Connection messages go to
 * mHandler, which uses two static flags to decide whether to open the printer configuration
 * screen. onStop clears those flags.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.GasReturnDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasReturnDetailBean;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退气详情
 */
public class GasReturnDetailActivity extends FragmentActivity implements UpdateUI {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView_iv;
    private TextView tv_customer_info;
    private TextView tv_total_price;
    private GasReturnDetailAdapter adapter;
    private ImageAdapter2 adapter_iv;
    private List<GasReturnDetailBean> listall = new ArrayList<GasReturnDetailBean>();

    private YPBiz ypBiz;
    /**
     * Taken from the "id" intent extra and sent once as the detail request key.
     */
    private String id;

    private int REQUEST_GET_DETAIL = 1000;
    private TextView tv_print;
    /**
     * Set only in onSucess, which is also the only place the print button is made visible, so a
     * print tap sends the loaded record.
     */
    private GasReturnDetailBean detailBean;

    /**
     * These are static, so all instances of this screen share them; the handler sets them and
     * onStop clears them.
     */
    private static boolean isClose = false;
    private static boolean isPrint = false;
    /**
     * PrintHelper.initPrinter gets this handler and sends connection messages to it.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 101 sets isPrint and hides the dialog, which stops a later 102 from
                // opening the configuration screen.
                case 101:
                    DateUtil.getCurrentTime();
                    isPrint = true;
                    DialogUtil.getInstance().loadingHide();

                    break;
                case 102:
                    DialogUtil.getInstance().loadingHide();
                    // Example: 101 followed by 102 opens nothing, and 103 followed by 102 opens
                    // nothing either, but 102 alone opens the configuration screen; both flags are
                    // then reset.
                    if (!isClose && !isPrint) {
                            Intent intent = new Intent(GasReturnDetailActivity.this,Act_PrintConfig.class);
                            startActivity(intent);
                    }
                    isClose = false;
                    isPrint = false;
                    break;
                case 103:
                    //连接中断
                    ToastUtil.showErr("连接中断");
                    // Records the drop so that the next 102 does not also open the configuration
                    // screen.
                    isClose = true;
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_return_detail);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_iv = findViewById(R.id.recyclerView_iv);
        tv_customer_info = findViewById(R.id.tv_customer_info);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_print = findViewById(R.id.tv_print);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The image grid shows three attachments per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView_iv.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);//禁用滑动事件
        recyclerView.setHasFixedSize(false);
        recyclerView_iv.setNestedScrollingEnabled(false);
        recyclerView_iv.setHasFixedSize(false);

        ypBiz = new YPBiz(this, this);
        id = getIntent().getStringExtra("id");
        // The loading dialog is hidden in both onSucess and onFailure.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        ypBiz.getGasReturnDetail(REQUEST_GET_DETAIL, id);
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        // Connecting at startup is attempted only if no printer is connected and an address is
        // saved; this does not block showing the detail.
        if(mPrinter == null || !mPrinter.isConnected()) {
            String address = SharedPreferencesUtil.getInstance().getString("printer_address");
            if(address!=null && !address.equals("")) {
                BluetoothDevice device = null;

                // If looking up the device or starting the printer throws, the exception is caught
                // and the screen still opens.
                try {
                    device = PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(address);
                    PrintHelper.getInstance().initPrinter(device, mHandler);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
                // When a printer is already connected, the tap prints the loaded record straight
                // away.
                if (mPrinter != null && mPrinter.isConnected()) {

                    PrintUtil.printGasReturnBill(GasReturnDetailActivity.this,detailBean);

                } else {
                    String address = SharedPreferencesUtil.getInstance().getString("printer_address");
                    // Without a connection, a saved address only starts a reconnect; the user must
                    // tap again once connected, and a 102 message may open the configuration
                    // screen instead.
                    if (address != null && !address.equals("")) {
                        BluetoothDevice device = null;
                        device = PrintHelper.getInstance().mBluetoothAdapter.getRemoteDevice(address);
                        PrintHelper.getInstance().initPrinter(device, mHandler);
                    } else {

                        // With no saved address, the tap goes straight to the printer
                        // configuration screen.
                        Intent intent = new Intent(GasReturnDetailActivity.this,Act_PrintConfig.class);
                        startActivity(intent);

                    }
                }
            }
        });
    }


    @Override
    public void onSucess(Object t, int mothoid, long requestID) {
        DialogUtil.getInstance().loadingHide();
        // The reply is cast without checking mothoid, since the detail request is the only one
        // this screen sends.
        detailBean = (GasReturnDetailBean)t;
        tv_customer_info.setText(detailBean.getCustomerName());
        tv_total_price.setText(detailBean.getTotalMoney() + "元");
        // Both adapters are rebuilt from each reply: the line items from getDetailModel and the
        // images from getAttachmentUrls.
        adapter = new GasReturnDetailAdapter(GasReturnDetailActivity.this, detailBean.getDetailModel());
        recyclerView.setAdapter(adapter);

        adapter_iv = new ImageAdapter2(GasReturnDetailActivity.this, detailBean.getAttachmentUrls());
        recyclerView_iv.setAdapter(adapter_iv);
        tv_print.setVisibility(View.VISIBLE);
    }


    @Override
    public void onFailure(Object t, int mothoid, long requestID) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(t.toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared flags when the screen leaves view, so leftover state does not affect
        // the next connection attempt.
        isClose = false;
        isPrint = false;
    }
}
