/*
 * Builds a printable delivery slip from values stored through SPForHBUtil and hands it to a
 * PrintDataAction, which is the click listener for both of the screen's buttons. onCreate reads
 * the customer fields and three counts, then loads one barcode per index into each of three lists.
 * initListener joins everything into a single text block with dashed separators between entries.
 * The target device address arrives as the "deviceAddress" intent extra, and
 * PrintDataService.disconnect runs when the activity is destroyed.
 */
package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.action.PrintDataAction;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.service.PrintDataService;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.util.ArrayList;

/**
 * 打印订单的类
 *
 */
public class PrintDataActivity extends Activity {

    private String sendBarcodeText = "";// 条码数据
    private String receiveBarcodeText = "";// 条码数据

    private String receiveBarcodeText2="";//条码数据

    /**
     * Barcodes of sent cylinders in stored order; list2 and list3 hold the two groups of returned
     * barcodes, whose counts are summed on the slip.
     */
    ArrayList<String> list=new ArrayList<>();
    ArrayList<String> list2=new ArrayList<>();
    ArrayList<String> list3=new ArrayList<>();

    private String address,phone,idcard,name,stationName,workname,money;


    /**
     * Counts read from storage; each one bounds both its load loop in onCreate and its text loop
     * in initListener, so each list holds exactly this many entries.
     */
    private int sendsize,receivesize,receivesize2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printdata_layout);
        address= SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_ADDRESS);
        phone=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_PHONE);
        idcard=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_ID_CARD);
        name=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_NAME);
        sendsize=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_SENDSIZE,0);
        receivesize=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE,0);
        receivesize2=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE2,0);
        stationName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONNAME);
        workname=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        money=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_MONEY);

        Log.e("=========","2:"+money);


        for(int i=0;i<sendsize;i++){
            // Each item is stored under the count key with its index appended, and only the part
            // before the first colon is kept, so "A123:x" yields "A123". A missing key gives "",
            // whose split still has index 0.
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_SENDSIZE+i,"").split(":");
            list.add(strFix[0]);
        }
        for(int i=0;i<receivesize;i++){
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE+i,"").split(":");
            list2.add(strFix[0]);
        }

        for (int i=0;i<receivesize2;i++){
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE2+i,"").split(":");
            list3.add(strFix[0]);
        }

        initListener();
    }

    /**
     * Returns the "deviceAddress" extra, or null when there is no intent or no such extra; the
     * result is passed as-is to PrintDataAction.
     */
    private String getDeviceAddress() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra("deviceAddress");
        }
        return null;
    }

    private void initListener() {

        TextView deviceName = (TextView) findViewById(R.id.device_name);
        TextView connectState = (TextView) findViewById(R.id.connect_state);

        // The action is created before the text exists; the text is attached afterwards through
        // setPrintData.
        PrintDataAction action = new PrintDataAction(this, getDeviceAddress(),
                deviceName, connectState);

        // Separator placed before every field and every barcode line.
        String line = "--------------------------------\n";
        String clientStr = stationName+"送气单\n\n";
        Button send_btn = (Button) findViewById(R.id.send);
        Button command_btn = (Button) findViewById(R.id.command);

        //初始化--打印条码的数据
        for(int i=0;i<sendsize;i++){
            // Each barcode becomes a separator plus the code on its own line, so with sendsize 2
            // the result is line+B1+"\n"+line+B2+"\n".
            sendBarcodeText=sendBarcodeText+line+list.get(i)+"\n";
        }
        for(int i=0;i<receivesize;i++){
            receiveBarcodeText=receiveBarcodeText+line+list2.get(i)+"\n";
        }
        for (int i=0;i<receivesize2;i++){
            receiveBarcodeText2=receiveBarcodeText2+line+list3.get(i)+"\n";
        }

        //签字
        String qianzi=PrintUtils.printTwoData("配送人员签字：","客户签字：\n")+"\n\n\n\n\n";

        // The returned count is receivesize+receivesize2, and both returned barcode blocks follow
        // a single heading in that order. The time comes from DateUtil.getCurrentTime when the
        // activity is created, not when the slip is printed.
        String text=clientStr+"供应站点："+stationName+"\n"
                +line+"送气工："+workname+"\n"
                +line+"配送时间："+ DateUtil.getCurrentTime()+"\n"
                +line+"客户名称:"+name+"\n"
                +line+"联系电话："+phone+"\n"
                +line+"送气地址："+address+"\n"
                +line+"身份证/营业执照编号："+idcard+"\n"
                +line+"共发送气瓶数量："+sendsize+"\n"
                +line+"条码\n"
                +sendBarcodeText
                +line+"共回收气瓶数量："+(receivesize+receivesize2)+"\n"
                +line+"条码\n"
                +receiveBarcodeText+receiveBarcodeText2
                +line+"总金额："+money+"\n"
                +qianzi;
        action.setPrintData(text);


        send_btn.setOnClickListener(action);
        command_btn.setOnClickListener(action);



    }

    /**
     * Closes the printer connection through PrintDataService whenever this screen goes away,
     * whether or not anything was printed.
     */
    @Override
    protected void onDestroy() {
        // 断开连接蓝牙打印机
        PrintDataService.disconnect();
        super.onDestroy();
    }

}
