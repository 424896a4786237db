/*
 * Lets the user review a list of barcodes passed in by the calling screen, add more by typing
 * them, and hand the final list back. onCreate fills codeList and BarCodeAdapter from the intent
 * extras. A typed code goes from btnAdd_onClick to addBarCode (duplicate, length and digit
 * checks), then to whtichAdapter and setAdapterData, which update both the adapter and codeList
 * and refresh the count label. A removal arriving through onActivityResult rebuilds codeList from
 * the adapter. The back key, the back text and submit all return the adapter's list under
 * "codes_list" with result code 1210.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.TipSound;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.adapter.BarCodeAdapter;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_delete_barcode)
public class Act_Delete_BarCode_Security extends BaseActivity {

    @ViewInject(R.id.lv_barcode)
    private ListView lv_barCode;

    @ViewInject(R.id.lv_barcodecount)
    public TextView lv_barcodecount;

    @ViewInject(R.id.btn_add)
    private Button btn_add;

    @ViewInject(R.id.et_barcode)
    private EditText et_barcode;

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(R.id.tv_guidename)
    private TextView tv_guidename;


    private Context context;

    private ApplicationGas app = null;

    private BarCodeAdapter codeAdapter;// barcode list



    /**
     * Replaced in onCreate by the "codes" list from the intent, then kept in step with the adapter
     * so duplicate checks see every code shown.
     */
    private List<String> codeList = new ArrayList<String>();


    private int orderType = 0;
    private String number = "";

    private String comcode;
    /**
     * Read from the "barCodeType" extra; checkBarCode branches on it, but both branches compare
     * against codeList.
     */
    public int barCodeType = -1;

    private void list_loadData() {
        lv_barCode.setAdapter(codeAdapter);

        // The count comes from the adapter, so the label shows what the adapter holds, not
        // codeList's size.
        int cnt = codeAdapter.getCount();
        codeAdapter.notifyDataSetChanged();
        lv_barcodecount.setText("条码数量:" + cnt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");

        context = this;
        app = (ApplicationGas) this.getApplication();// init Application

        // Expects the launching intent to carry the extras "barCodeType", "codes", "number" and
        // "orderType"; getInt gives 0 for an absent key.
        Bundle b = getIntent().getExtras();
        barCodeType = b.getInt("barCodeType");

        tv_guidename.setText("发送条码");
        codeList = b.getStringArrayList("codes");
        number = b.getString("number");
        orderType = b.getInt("orderType");

        codeAdapter = new BarCodeAdapter(context);
        codeAdapter.setData(codeList);

        list_loadData();
    }

    /*
     * check barcode exists
     */
    private synchronized boolean checkBarCode(String barcode) {
        // Returns false when barcode equals an entry already in codeList, true otherwise; the
        // match is exact and case-sensitive, so "A1" and "a1" count as different codes.
        List<String> checkList = new ArrayList<String>();
        if (barCodeType == 0)
            checkList = codeList;
        else {
            checkList = codeList;
        }
        for (String s : checkList) {
            if (s.equals(barcode)) {
                return false;
            }
        }

        return true;
    }

    /*
     * Add barcode logic
     */
    private void addBarCode(String barcode) {
        // The checks run in a fixed order: duplicate first, then the scan sound, then length, then
        // characters. As a result, a code of the wrong length still plays the sound before it is
        // rejected.
        if (!checkBarCode(barcode)) {
            Toast.makeText(this, barcode + " 条码重复", Toast.LENGTH_SHORT).show();
            return;
        }

        TipSound.playScanSound(this);

        int codeLength = barcode.length();
        // Only 8 or 10 characters pass; for example "12345678" continues while "1234567" stops
        // here.
        if (codeLength != 10 && codeLength != 8) {
            ToastUtil.showErr("条码位数不正确，请核实后重新录入");
            return;
        } else {
            // matches() needs the whole string to be digits, but a code such as "12AB5678" is
            // still accepted when the stored company id starts with "3202".
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(barcode);
            if (!isNum.matches() && !comcode.startsWith("3202")) {
                ToastUtil.showErr("条码格式不正确，不能包含除数字外的其他字符，请核实后重新录入");
                return;
            } else {
                whtichAdapter("0",barcode);

            }
        }
    }

    /**
     * 区分不同的adapter
     * @param type
     * @param barCode
     */
    private void whtichAdapter(String type,String barCode){
        // Types "0" and "1" take the same path; any other type adds nothing.
        if(type.equals("0")){
            setAdapterData(codeAdapter,barCode);
            // The adapter is updated first and then codeList, so both hold the new code before the
            // next duplicate check.
            this.codeList.add(barCode);
        }
        else if(type.equals("1")){
            setAdapterData(codeAdapter,barCode);
            codeList.add(barCode);
        }
    }

    /**
     * 设置adapter数据
     * @param codeAdapter
     * @param barCode
     */
    private void setAdapterData(BarCodeAdapter codeAdapter, String barCode) {
        codeAdapter.addData(barCode);
        int cnt = codeAdapter.getCount();
        codeAdapter.notifyDataSetChanged();

        Toast.makeText(this, barCode + "添加成功", Toast.LENGTH_SHORT).show();
        lv_barcodecount.setText("条码数量:" + cnt);
    }

    @Event(R.id.btn_add)
    private void btnAdd_onClick(View v) {
        // let you input the barcode manually
        String barcode = et_barcode.getText().toString().trim();
        // Input that is blank after trimming is ignored and the field is left as is; otherwise the
        // field is cleared whether or not the code was accepted.
        if (!barcode.equals("")) {
            addBarCode(barcode);
            et_barcode.setText("");
        }
    }

    @Event(R.id.btn_submit)
    private void btnSubmit_onClick(View v) {
        Intent intent = new Intent();
        // The cast expects getData to return an ArrayList; the caller reads the list under
        // "codes_list" with result code 1210.
        intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
        setResult(1210, intent);
        this.finish();
    }


    /**
     * removes the barcode returned in the result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 carries the code to delete in the "result" extra, the same key that
                // Act_Dialog's OK button fills.
                case 1:
                    String result = data.getExtras().getString("result");
                    codeAdapter.removeData(result);
                    int cnt = codeAdapter.getCount();
                    lv_barcodecount.setText("条码数量:" + cnt);
                    // codeList is rebuilt from the adapter after the removal, so later duplicate
                    // checks no longer see the deleted code.
                    codeList.clear();
                    codeList.addAll(codeAdapter.getData());
                    codeAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Event(R.id.tv_back)
    private void onClick(View v) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
        setResult(1210, intent);
        this.finish();
    }

    /**
     * 物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("codes_list", (ArrayList<String>) codeAdapter.getData());
            setResult(1210, intent);
        }
        // Only the result is set above; the default back handling still closes the screen, so the
        // caller receives the list.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
