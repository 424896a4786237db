/*
 * Collects a list of codes, either cylinder barcodes or deposit receipt numbers, and returns them
 * to the caller. The caller passes a comma-separated "data" extra that seeds the list, and an
 * "isCanScan" extra that picks the mode. Codes can be added in three ways: typing them in with the
 * add button, scanning with the camera through MyCaptureActivity, or through the hardware decoder
 * callback from SoftDecodingAPIUtils. All three paths trim the code and reject exact duplicates
 * before appending to the shared list and refreshing the adapter. The finish button joins the list
 * with listToString into a "VALUE" extra and returns RESULT_OK. The decoder is started in onResume
 * and stopped in onPause.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.AddBarcodeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.utils.SoftDecodingAPIUtils;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BarcodeListActivity extends FragmentActivity {

    /**
     * Created in initView. Its listener is the third input path, and it is only active between
     * onResume and onPause.
     */
    private SoftDecodingAPIUtils softDecodingAPIUtils;
    /**
     * The same list instance is handed to the adapter, so each append is followed by
     * notifyDataSetChanged to redraw it.
     */
    private List<String>listall = new ArrayList<>();
    private TextView tv_add;
    private TextView tv_finish;
    private TextView tv_scan;
    private AddBarcodeAdapter adapter;
    private EditText edit_barcode;
    /**
     * Raw comma-separated seed values from the "data" extra, split once in initView.
     */
    private String str_bill;
    /**
     * True selects barcode mode: scan button shown, numeric keyboard, length check through
     * DataCheckUtil. False selects receipt-number mode with free text and no length check.
     */
    private boolean isCanScan = false;
    /**
     * Request code for MyCaptureActivity, matched in onActivityResult.
     */
    public int SCAN = 2000;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Read once when the activity is constructed. When it equals "U1", the camera launch is
     * delayed and the barcode receiver is registered and unregistered with the lifecycle.
     */
    String mtype = android.os.Build.MODEL;
    /**
     * When true, the add button and the camera result clear the list before adding, so only the
     * newest entry remains; the hardware decoder callback does not check it.
     */
    private boolean isOne = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_list);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_add = findViewById(R.id.tv_add);
        tv_scan = findViewById(R.id.tv_scan);
        tv_finish = findViewById(R.id.tv_finish);
        edit_barcode = findViewById(R.id.edit_barcode);
        recyclerView = findViewById(R.id.recyclerView);
        softDecodingAPIUtils = new SoftDecodingAPIUtils(this);

        //布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Title, seed data and mode all come from the launching intent; a missing "isCanScan"
        // extra means receipt mode.
        tv_title.setText(getIntent().getStringExtra("title"));
        str_bill = getIntent().getStringExtra("data");
        isCanScan = getIntent().getBooleanExtra("isCanScan",false);
        if (isCanScan){
            tv_scan.setVisibility(View.VISIBLE);
            edit_barcode.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_barcode.setHint("请输入气瓶条码号");
        }else {
            tv_scan.setVisibility(View.GONE);
            edit_barcode.setInputType(InputType.TYPE_CLASS_TEXT);
            edit_barcode.setHint("请输入押金收据编号");
        }
        // Seeds the list, e.g. "A1,B2" gives two entries. Null or empty gives none. Entries are
        // not trimmed or de-duplicated, and Java's split drops trailing empties, so "A1,B2," also
        // gives two.
        if (str_bill!=null && !str_bill.equals("")){
            String[] the_bill = str_bill.split(",");
            int i;
            for (i=0;i<the_bill.length;i++){
                listall.add(the_bill[i]);
            }
        }

        adapter = new AddBarcodeAdapter(BarcodeListActivity.this,listall);
        recyclerView.setAdapter(adapter);


        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only field only shows the mode's hint as a toast and adds
                // nothing.
                if (edit_barcode.getText().toString().trim().isEmpty()){
                    if (isCanScan){
                        ToastUtil.show("请输入气瓶条码号");
                    }else {
                        ToastUtil.show("请输入押金收据编号");
                    }
                }else {
                    // Clearing happens before the length and duplicate checks, so with isOne set
                    // the list is emptied even if the new code is then rejected.
                    if (isOne){
                        listall.clear();
                    }
                    if (isCanScan){
                        // On a false result the entry is dropped, and the field keeps its text so
                        // it can be corrected.
                        if (!DataCheckUtil.isBarCodeLengthValid(edit_barcode.getText().toString().trim())){
                            return;
                        }
                    }
                    // Duplicates are exact matches on the trimmed text. Both branches append the
                    // same way; the size test only skips the loop on an empty list. The field is
                    // cleared only after a successful add.
                    if (listall!= null && listall.size() >0){
                        for (String str:listall){
                            if (str.equals(edit_barcode.getText().toString().trim())){
                                if (isCanScan){
                                    ToastUtil.show("已存在相同气瓶条码号");
                                }else {
                                    ToastUtil.show("已存在相同押金收据编号");
                                }
                                return;
                            }
                        }
                        listall.add(edit_barcode.getText().toString().trim());
                        adapter.notifyDataSetChanged();
                        edit_barcode.setText("");
                    }else {
                        listall.add(edit_barcode.getText().toString().trim());
                        adapter.notifyDataSetChanged();
                        edit_barcode.setText("");
                    }

                }

            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the incoming intent, so the caller gets its original extras back
                // alongside "VALUE".
                Intent intent = getIntent();
                intent.putExtra("VALUE",BarcodeListActivity.listToString(listall));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On "U1" the camera activity is started one second later, through a Handler
                // posted on the main thread.
                if("U1".equals(mtype)){
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(new Intent(BarcodeListActivity.this, MyCaptureActivity.class), SCAN);
                        }
                    }, 1000);
                }else {
                    startActivityForResult(new Intent(BarcodeListActivity.this, MyCaptureActivity.class), SCAN);
                }
            }
        });

        softDecodingAPIUtils.setScanListener(new SoftDecodingAPIUtils.ScanListener() {
            @Override
            public void scan(String str) {
                String code = str.trim();
                if (code.contains("/")){
                    String[] split = code.split("/");
                    if (split.length > 0){
                        code = split[split.length - 1];
                    }
                }
                // Only all-digit codes are accepted, in either mode. Barcode mode also applies the
                // length check. Unlike typed entries, the edit field is left untouched.
                if(code != null && !code.trim().equals("") && TextUtils.isDigitsOnly(code.trim())) {

                    if (isCanScan){
                        if (!DataCheckUtil.isBarCodeLengthValid(code)){
                            return;
                        }
                    }
                    if (listall!= null && listall.size() >0){
                        for (String str1:listall){
                            if (str1.equals(code)){
                                if (isCanScan){
                                    ToastUtil.show("已存在相同气瓶条码号");
                                }else {
                                    ToastUtil.show("已存在相同押金收据编号");
                                }

                                return;
                            }
                        }
                        listall.add(code);
                        adapter.notifyDataSetChanged();
                    }else {
                        listall.add(code);
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // Non-digit or empty decoder output is rejected with a toast.
                    Toast.makeText(BarcodeListActivity.this, "条码有误", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    protected void onResume() {
        // Decoding is started before super.onResume and is paired with closeScanDecode in onPause.
        // The "U1" receiver registration is mirrored the same way.
        softDecodingAPIUtils.startScanDecode();
        super.onResume();
        if("U1".equals(mtype)){
            softDecodingAPIUtils.openBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }

    @Override
    protected void onPause() {
        softDecodingAPIUtils.closeScanDecode();
        super.onPause();
        if("U1".equals(mtype)){
            softDecodingAPIUtils.closeBarCodeReceiver(softDecodingAPIUtils.getSoftDecodingAPI());
        }
    }


    /**
     * Joins entries with commas and strips the final one, e.g. ["A","B"] gives "A,B", while null
     * or an empty list gives "". The result splits back the same way in initView as long as no
     * entry contains a comma.
     */
    public static String listToString(List<String>list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i)+",");
            }
        }
        return builder.toString().isEmpty()? "" : builder.toString().substring(0,builder.toString().length()-1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the SCAN request is handled; the code is read from the
        // "result" extra.
        if (requestCode == SCAN  && resultCode == RESULT_OK)
        {

            //获取到扫描的数据
            String code = data.getExtras().getString("result").trim();
            // Same slash stripping as the decoder callback: the last path segment is kept.
            if (code.contains("/")){
                String[] split = code.split("/");
                if (split.length > 0){
                    code = split[split.length - 1];
                }
            }
            if(code != null && !code.trim().equals("") && TextUtils.isDigitsOnly(code.trim())) {

                if (isCanScan){
                    if (!DataCheckUtil.isBarCodeLengthValid(code)){
                        return;
                    }
                }
                // Here the isOne clear happens after the length check, so an invalid scan leaves
                // the list as it was.
                if (isOne){
                    listall.clear();
                }
                if (listall!= null && listall.size() >0){
                    for (String str1:listall){
                        if (str1.equals(code)){
                            if (isCanScan){
                                ToastUtil.show("已存在相同气瓶条码号");
                            }else {
                                ToastUtil.show("已存在相同押金收据编号");
                            }

                            return;
                        }
                    }
                    listall.add(code);
                    adapter.notifyDataSetChanged();
                }else {
                    listall.add(code);
                    adapter.notifyDataSetChanged();
                }


            }
            else
            {
                // Empty or non-digit camera results are rejected with a toast.
                Toast.makeText(BarcodeListActivity.this, "条码有误", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
