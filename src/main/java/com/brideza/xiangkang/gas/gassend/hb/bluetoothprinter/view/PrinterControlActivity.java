/*
 * Lets the user connect to a Bluetooth printer and print the current delivery slip. initData asks
 * for Bluetooth to be turned on if needed, and sets needPrint when the "printer" preferences
 * already hold a saved printer_address. Choosing connect opens DeviceListActivity, whose result
 * reaches connectBluetooth; that method either re-pairs the device or calls
 * PrintHelper.initPrinter with mHandler. mHandler's status messages update the label, and when
 * needPrint is set they print and close the screen at once. print sends the getPrintText output,
 * built from SPForHBUtil data, to the shared BluetoothPrinter and saves its MAC address so the
 * next visit prints automatically.
 */
package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.printer.bluetooth.android.BluetoothPrinter;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;

import java.util.ArrayList;

/**
 * 描述：hb的蓝牙打印机连接与打印界面。
 */
public class PrinterControlActivity extends Activity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the device picker; the enable-Bluetooth request
     * is sent and matched with the literal 10.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1; /* 请求连接某一个蓝牙设备 */
    private static final int REQUEST_ENABLE_BT = 2;
    private TextView tv_bluetooth_state;
    private TextView tv_back;
    private LinearLayout ll_print_link;
    private LinearLayout ll_print;


    /**
     * Connection flags updated by mHandler on each status message and by the enable result.
     */
    private boolean isConnected;
    private boolean isConnecting;
    private BluetoothAdapter mBluetoothAdapter;
    // 连接设备的名字
    private String mConnectedDeviceName = null;




    /**
     * True when an earlier successful print saved a printer address; it makes mHandler print and
     * finish as soon as a connection is reported.
     */
    private boolean needPrint;
    /**
     * Preferences file "printer"; print writes printer_address into it and initData reads it.
     */
    SharedPreferences printerPreferences;
    private String sendBarcodeText = "";// 条码数据
    private String receiveBarcodeText = "";// 条码数据

    private String receiveBarcodeText2="";

    /**
     * The "comcode" extra; the value "wys" selects the alternative slip layout in getPrintText,
     * and any other value or null gives the default layout.
     */
    private String whichCom;

    /**
     * Barcode lists filled by getPrintText, one entry per stored index, then read back by index.
     */
    ArrayList<String> list=new ArrayList<>();
    ArrayList<String> list2=new ArrayList<>();
    ArrayList<String> list3=new ArrayList<>();


    private String address,phone,idcard,name,stationName,workname,money;

    private int sendsize,receivesize,receivesize2;

    /**
     * Whether a print has gone out in this activity instance; once it is true, printing again
     * first asks for confirmation.
     */
    private boolean hasPrinted=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_config);
        // initView must run before initListener, which attaches listeners to the views it finds.
        initView();
        initData();
        initListener();

    }

    /**
     * 监听
     */
    private void initListener() {
        tv_back.setOnClickListener(this);
        ll_print_link.setOnClickListener(this);
        ll_print.setOnClickListener(this);
    }

    /**
     * 初始化值
     */
    private void initData() {
        hasPrinted=false;


        whichCom=this.getIntent().getStringExtra("comcode");


        printerPreferences=this.getSharedPreferences("printer",MODE_PRIVATE);
        // The adapter comes from the PrintHelper singleton and is used directly for isEnabled and
        // getRemoteDevice.
        mBluetoothAdapter=PrintHelper.getInstance().mBluetoothAdapter;
        if (!mBluetoothAdapter.isEnabled()) {
            // Asks the system to turn Bluetooth on; the answer comes back to onActivityResult
            // under request code 10.
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivityForResult(enableBtIntent, 10);
        }

        //判断是否有保存的打印机
        String address=printerPreferences.getString("printer_address","");
        // When the key is absent the default "" applies, which leaves needPrint false, so
        // automatic printing needs an address saved by a previous print.
        if (address!=null&&!address.equals("")){
            needPrint=true;
        }else {
            needPrint=false;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_bluetooth_state= (TextView) findViewById(R.id.tv_bluetooth_state);
        tv_back= (TextView) findViewById(R.id.tv_back);
        ll_print_link= (LinearLayout) findViewById(R.id.ll_print_link);
        ll_print= (LinearLayout) findViewById(R.id.ll_print_test);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    isConnected = false;
                    Toast.makeText(this, "已开启蓝牙", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Toast.makeText(this, "未开启蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen address and the re-pair flag both come from the extras of the
                    // returned intent.
                    String address = data.getExtras().getString(
                            DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    connectBluetooth(address, data);
                }
                break;
        }
    }

    /**
     * 连接蓝牙设备，并初始化连接。
     *
     * @param address
     */
    private void connectBluetooth(String address, Intent data) {


        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mConnectedDeviceName = device.getName();
        // The re-pair flag is stored on PrintHelper; when it is true the device is paired again
        // instead of connected, and only the initPrinter branch is handed mHandler.
        PrintHelper.getInstance().re_pair = data.getExtras().getBoolean(
                DeviceListActivity.EXTRA_RE_PAIR);
        if (PrintHelper.getInstance().re_pair) {
            PrintHelper.getInstance().PairOrRePairDevice(
                    true /* whether pair? */, device);
        } else {
            PrintHelper.getInstance().initPrinter(device, mHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_print_link://蓝牙连接
                // If Bluetooth is off, this path requests enabling (code 10) instead of opening
                // the picker, so the user has to tap again after enabling.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBtIntent
                            .putExtra(
                                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                                    300);
                    startActivityForResult(enableBtIntent, 10);
                } else {
                    searchDevice();
                }
                break;
            case R.id.ll_print_test:
                // The first print goes straight out; any later one passes through showDialog.
                if (!hasPrinted) {
                    print();
                } else {
                    showDialog();
                }
                break;
        }
    }

    /**
     * 打印重新弹框。
     */
    private void showDialog() {
        // The dialog is not cancelable by back or outside touch, so one of the two buttons must be
        // chosen, and only the positive one prints.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("检测到您已经打印过，是否重新打印？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        print();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 打印数据。
     */
    private void print() {
        // Nothing happens while PrintHelper has no printer. init and setPrinter run before the
        // connection check, and hasPrinted and the saved address change only when isConnected is
        // true.
        BluetoothPrinter mPrinter = PrintHelper.getInstance().mPrinter;
        if (mPrinter != null) {
            mPrinter.init();
            mPrinter.setPrinter(13, 0);
            if (mPrinter != null && mPrinter.isConnected()) {
                mPrinter.printText(getPrintText());
                hasPrinted=true;
                Log.e("address",mPrinter.getMacAddress());

                // Saving the MAC address makes needPrint true the next time this screen opens,
                // which triggers printing as soon as a connection is reported.
                SharedPreferences.Editor editor=printerPreferences.edit();
                editor.putString("printer_address",mPrinter.getMacAddress());
                editor.commit();

            }else{
                hasPrinted=false;
                Toast.makeText(this,"打印机连接断开，请重新连接",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String getPrintText(){
        // The text buffers are reset and every field is reread from SPForHBUtil, so each call
        // reflects the current stored values and the current time.
        sendBarcodeText = "";// 条码数据
        receiveBarcodeText2="";
        receiveBarcodeText="";


        // The address is read from HB_USE_ADDRESS here, while the phone, name and ID use the
        // HB_CPJHY keys.
        address=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USE_ADDRESS);
        phone=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_PHONE);

        idcard=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_ID_CARD);
        // Only the last six characters are replaced, so "ABCDEFGHIJ" becomes "ABCD******". Values
        // of six characters or fewer, and null, are printed unchanged.
        if(idcard!=null&&idcard.length()>6){
            idcard=idcard.substring(0,idcard.length()-6)+"******";
        }
        name=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CPJHY_NAME);
        sendsize=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_SENDSIZE,0);
        receivesize=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE,0);
        receivesize2=SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RECEIVESIZE2,0);
        stationName=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_STATIONNAME);
        workname=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        money=SPForHBUtil.getInstance().getString(SPForHBUtil.HB_MONEY);

        // In the "wys" layout the barcodes are listed one per line without separators, fixed
        // product and service lines are added, and the worker line uses two columns.
        if(whichCom!=null&&whichCom.equals("wys")){
            for(int i=0;i<sendsize;i++){
                // Same storage scheme as the default layout: the count key plus index, keeping the
                // text before the first colon.
                String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_SENDSIZE+i,"").split(":");
                list.add(strFix[0]);

            }
            for(int i=0;i<receivesize;i++){
                String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE+i,"").split(":");
                list2.add(strFix[0]);

            }
            for(int i=0;i<receivesize2;i++){
                String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE2+i,"").split(":");
                list3.add(strFix[0]);
            }
            // The lists are read by index 0 to count-1 to build the three barcode blocks.
            for(int i=0;i<sendsize;i++){
                sendBarcodeText=sendBarcodeText+list.get(i)+"\n";
            }

            for(int i=0;i<receivesize;i++){
                receiveBarcodeText=receiveBarcodeText+list2.get(i)+"\n";
            }
            for (int i=0;i<this.receivesize2;i++){
                receiveBarcodeText2=receiveBarcodeText2+list3.get(i)+"\n";
            }


            String phonetext="电话："+phone+"\n";
            String pinzhi="自换检查钢瓶口塑封、角阀垫圈密封是否完好\n";
            String netWeight="13KG\n";
            String xiaoshou="售价/瓶：110元\n";
            String shuaishou="送气工换气服务职责范围\n";
            String stationText="供气网点："+stationName+"\n";
            String useTypeAndPrice="瓶内气充净重："+netWeight+xiaoshou;
            String addresstext="用户地点："+address+"\n";
            String maintitle="示例能源配送单"+"\n\n";
            String nametext="用户名称："+name+"\n";
            String timetext="配送时间："+ DateUtil.getCurrentTime()+"\n";
            String idcardtext="身份证："+idcard+"\n";
            // PrintUtils.printTwoData puts the worker name and a phone label on one line.
            String worktext=PrintUtils.printTwoData("送气工："+workname,"电话:"+"5550123")+"\n";

            String backgastext="发出的条码：\n"+sendBarcodeText;

            // The two returned groups share one heading, first group first.
            String backbarcodeText="回收的条码：\n"+receiveBarcodeText+receiveBarcodeText2;

            // The footer ends with blank lines that leave room for the customer's signature.
            String bottom="联系电话："+phone+"\n"+shuaishou+"1、检查瓶口塑封是否完好\n2、帮助用户做实瓶安装调试\n3、帮助用户做灶具、皮管、卡扣、减压阀、手轮、角阀等是否泄漏检查"+
             "\n4、程序操作完毕做点火试验\n建议更换配件：\n用户验收上述程序完成认可签字：\n\n\n\n\n";


            // The order of concatenation is the printed order of the slip.
            return maintitle+nametext+phonetext+idcardtext+addresstext+timetext+
                    worktext+stationText+pinzhi+useTypeAndPrice+backgastext+backbarcodeText+bottom;
        }
        


        //初始化数组
        for(int i=0;i<sendsize;i++){
            // Default layout: barcodes are loaded the same way, then written with a dashed
            // separator before each one.
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_SENDSIZE+i,"").split(":");
            list.add(strFix[0]);

        }
        for(int i=0;i<receivesize;i++){
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE+i,"").split(":");
            list2.add(strFix[0]);

        }
        for(int i=0;i<receivesize2;i++){
            String[] strFix = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_RECEIVESIZE2+i,"").split(":");
            list3.add(strFix[0]);
        }



            // The heading uses the station name followed by two newlines.
            String clientStr = stationName+"送气单"+"\n\n";
            String qianzi=PrintUtils.printTwoData("配送人员签字：","客户签字：\n")+"\n\n\n\n\n";
            String line = "--------------------------------\n";


            //初始化--打印条码的数据
            for(int i=0;i<sendsize;i++){
                // With two sent barcodes this gives line+B1+"\n"+line+B2+"\n".
                sendBarcodeText=sendBarcodeText+line+list.get(i)+"\n";
            }
            for(int i=0;i<receivesize;i++){
                receiveBarcodeText=receiveBarcodeText+line+list2.get(i)+"\n";
            }
            for (int i=0;i<this.receivesize2;i++){
                receiveBarcodeText2=receiveBarcodeText2+line+list3.get(i)+"\n";
            }

            // Shared heading placed above both the sent and the returned barcode blocks.
            String maintitle="条码\n";


            // Same field order as the slip in PrintDataActivity, except that the ID here is masked
            // and the address key differs.
            return clientStr+"供应站点："+stationName+"\n"
                    +line+"送气工："+workname+"\n"
                    +line+"配送时间："+ DateUtil.getCurrentTime()+"\n"
                    +line+"客户名称:"+name+"\n"
                    +line+"联系电话："+phone+"\n"
                    +line+"送气地址："+address+"\n"
                    +line+"身份证/营业执照编号："+idcard+"\n"
                    +line+"共发送气瓶数量："+sendsize+"\n"
                    +line+maintitle

                    +sendBarcodeText
                    +line+"共回收气瓶数量："+(receivesize+receivesize2)+"\n"
                    +line+maintitle+receiveBarcodeText+receiveBarcodeText2

                    +line+"总金额："+money+"\n"
                    +qianzi;

    }




    /**
     * 打开设备搜索界面
     */
    private void searchDevice(){
        // The result comes back under REQUEST_CONNECT_DEVICE and is handled in onActivityResult.
        Intent serverIntent = new Intent(PrinterControlActivity.this,
                DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is swallowed, so tv_back and the finish after automatic printing are
            // the only ways out.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Receives connection status codes from PrintHelper after initPrinter is called: 100
     * connecting, 101 connected, 102 and 103 not connected.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:// 正在连接
                    isConnecting = true;
                    tv_bluetooth_state.setText("正在连接...");
                    break;
                case 101:// 已经连接
                    isConnected = true;
                    isConnecting = false;
                    tv_bluetooth_state.setText(
                            "已连接: " + PrintHelper.getInstance().mPrinter.getPrinterName());
                    // Automatic printing needs both a saved address from initData and a printer
                    // that reports connected; the screen then closes right away, whether or not
                    // print sent anything.
                    if (needPrint && PrintHelper.getInstance().mPrinter.isConnected()) {
                            print();
                        DialogUtil.getInstance().loadingHide();
                        Toast.makeText(PrinterControlActivity.this, "打印完成", Toast.LENGTH_SHORT).show();
                        finish();//选中之后直接finish掉。
                    }
                    break;
                case 102:// 未连接
                    isConnected = false;
                    isConnecting = false;
                    tv_bluetooth_state.setText("未连接");
                    // Hides any DialogUtil loading indicator before showing the failure toast.
                    DialogUtil.getInstance().loadingHide();
                    Toast.makeText(PrinterControlActivity.this, "连接失败",
                            Toast.LENGTH_SHORT).show();

                    break;
                // Handled exactly like 102.
                case 103:// 未连接
                    isConnected = false;
                    isConnecting = false;
                    tv_bluetooth_state.setText("未连接");
                    DialogUtil.getInstance().loadingHide();
                    Toast.makeText(PrinterControlActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any other code only hides the loading indicator.
                    DialogUtil.getInstance().loadingHide();
                    break;
            }

        }
    };
}
