/*
 * Looks up gas customers in two ways: by typed criteria, or by a scanned barcode. For typed
 * queries, the user picks one of five fields in a dialog and, when HttpHelper.needShengShiQu is
 * set, can add a clerk and province, city, district and street filters; queryData sends them
 * through HttpHelper.queryCustomerInfo on an xUtils background task, fills every unused criterion
 * with "*", and posts back to the UI thread to open Act_Chose_Customer. Barcodes come from a
 * serial scanner or BaseScanActivity and take two steps: CustomerBiz finds a customer id, which is
 * decoded from Base64 and hex-encoded for QueryCustomerBiz, and the second reply opens
 * Act_Check_Customer. Area names and ids are state shared by the pickers, the delete icons and the
 * query.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.QueryCustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.model.QueryCustomerInfo;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.model.Street;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.widget.AddressPickTask;
import com.brideza.xiangkang.gas.gassend.ui.widget.SinglePicker;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_query_customer)
public class Act_Query_Customer extends ActivityBase implements UpdateUI {

    @ViewInject(R.id.tv_which_query)
    private TextView tv_which_query;
    /**
     * Labels for the five query modes; the index picked in getDialog becomes whichChose and
     * chooses which slot of queryString gets the typed text. queryData passes the slots to the
     * server in the order 3, 4, 0, 2, 1, so reordering these labels changes which server parameter
     * receives the input.
     */
    private CharSequence[] charSequences = {"客户姓名","客户证号","身份证号","电话号码","客户地址"};
    @ViewInject(R.id.btn_query)
    private Button btn_query;
    @ViewInject(R.id.et_query_input)
    private EditText et_query_input;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.ll_clerk)
    private LinearLayout ll_clerk;
    @ViewInject(R.id.tv_clerk)
    private TextView tv_clerk;
    @ViewInject(R.id.iv_clerk_delete)
    private ImageView iv_clerk_delete;
    @ViewInject(R.id.ll_city)
    private LinearLayout ll_city;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.iv_city_delete)
    private ImageView iv_city_delete;
    @ViewInject(R.id.ll_district)
    private LinearLayout ll_district;
    @ViewInject(R.id.tv_district)
    private TextView tv_district;
    @ViewInject(R.id.iv_district_delete)
    private ImageView iv_district_delete;
    @ViewInject(R.id.ll_street)
    private LinearLayout ll_street;
    @ViewInject(R.id.tv_street)
    private TextView tv_street;
    @ViewInject(R.id.iv_street_delete)
    private ImageView iv_street_delete;
    /** 扫描二维码 */
    @ViewInject(R.id.im_er_wei_ma_send_icon)
    private ImageView iv_scan;
    @ViewInject(R.id.tv_clear)
    private TextView tv_clear;
    /**
     * One slot per query mode, "*" meaning no filter. queryData rebuilds every slot before each
     * query, so only slot whichChose can hold text; for example mode 3 with input "138" gives
     * {"*","*","*","138","*"}.
     */
    private String[] queryString = {"*" ,"*" ,"*" ,"*" ,"*"};
    /**
     * Starts at 0 so it matches both the first label and the item shown checked the first time the
     * dialog opens.
     */
    private int whichChose = 0;
    @ViewInject(R.id.ll_province)
    private LinearLayout ll_province;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    /**
     * The name fields preset the AddressPickTask and are shown in toasts and logs; the matching
     * *Id fields are what queryData actually sends. The clear and delete handlers reset only the
     * ids and the text views, so the name fields keep the last picked values.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    private String streetId = "";
    @ViewInject(R.id.iv_province_delete)
    private ImageView iv_province_delete;
    /**
     * Clerk filter chosen in Act_Chose_Clerk; an empty or null account name means no clerk filter,
     * and queryData then sends "*" instead of the account code.
     */
    private Salesman salesman = new Salesman();
    /**
     * Request ids passed to the two biz objects so that onSucess and onFailure can tell the second
     * barcode step from the first.
     */
    private final static int REQUEST_QUERY_BY_BARCODE = 1000;
    private static final int REQUEST_QUERY_CUSTOMER = 5000;
    /**
     * Company id from SPForHBUtil; when it starts with "3202", both the digits-only check in
     * onActivityResult and the check in CheckString are skipped.
     */
    private String companyId = "";

    /**
     * customerBiz runs the first barcode step and queryCustomerBiz the second; both report back to
     * this activity through UpdateUI.
     */
    private CustomerBiz customerBiz;
    private QueryCustomerBiz queryCustomerBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is used, because iv_scan and the ll_* rows are touched
        // right after it.
        x.view().inject(this);
        String savedCompanyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID,"");
        // The scan icon is only made visible for companies accepted by HttpHelper.isHengyuan or
        // HttpHelper.isJHY; otherwise it keeps the visibility set in the layout.
        if (HttpHelper.isHengyuan(savedCompanyId) || HttpHelper.isJHY(savedCompanyId)) {
            iv_scan.setVisibility(View.VISIBLE);
        }
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);

        customerBiz = new CustomerBiz(this,this);
        queryCustomerBiz = new QueryCustomerBiz(this, this);

        /**
         * 扫描初始化
         */
        sound = new TipSound(this, R.raw.scan);//注册声音文件
        // The port and baud rate come from ApplicationGas.devInfo. The module is powered on but
        // scanning is closed at once, so that a read only starts when onScan calls scanner.scan();
        // each result arrives in scanCallback.
        String port = ApplicationGas.devInfo.getScannerSerialport();
        int baudrate = ApplicationGas.devInfo.getScannerBaudrate();
        scanner = new BaseScan(port, baudrate);//创建串口对象
        scanner.setBack(scanCallback);//注册回调函数，获得扫描的条码
        scanner.openPower();//打开扫描模块电源
        scanner.closeScan();//立即关闭扫描功能
        // When area filtering is on, the clerk and area rows are shown and default province and
        // city names are set if empty, so the picker opens preset; the ids stay empty, so no area
        // filter is sent until the user actually picks.
        if (HttpHelper.needShengShiQu) {
            ll_city.setVisibility(View.VISIBLE);
            ll_clerk.setVisibility(View.VISIBLE);
            ll_district.setVisibility(View.VISIBLE);
            ll_province.setVisibility(View.VISIBLE);
            ll_street.setVisibility(View.VISIBLE);
            if (province.equals("")) {
                province = "浙江省";
            }
            if (city.equals("")) {
                city = "杭州市";
            }
        } else {
            ll_city.setVisibility(View.GONE);
            ll_clerk.setVisibility(View.GONE);
            ll_district.setVisibility(View.GONE);
            ll_province.setVisibility(View.GONE);
            ll_street.setVisibility(View.GONE);
        }
    }

    /**
     * Three-level picker. A pick stores the names and ids of all three levels and clears the
     * street id and text, because any earlier street belonged to the old district. The task is
     * seeded with the district name when one is known, otherwise with province and city only.
     */
    private void showProvinceCityDistrictPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showErr("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                Act_Query_Customer.this.province = province.getAreaName();
                Act_Query_Customer.this.city = city.getAreaName();
                Act_Query_Customer.this.district = county.getAreaName();
                Act_Query_Customer.this.provinceId = province.getAreaId();
                Act_Query_Customer.this.cityId = city.getAreaId();
                Act_Query_Customer.this.districtId = county.getAreaId();
                Act_Query_Customer.this.streetId = "";
                tv_street.setText("");
                tv_province.setText(province.getAreaName());
                tv_city.setText(city.getAreaName());
                tv_district.setText(county.getAreaName());
                LogUtils.e("Act_Query_Customer", "选择：" + Act_Query_Customer.this.province + Act_Query_Customer.this.city);
                ToastUtil.show(province.getAreaName() + city.getAreaName() + county.getAreaName(), Toast.LENGTH_SHORT);
            }
        });
        if (!district.equals("")) {
            task.execute(province, city, district);
        } else {
            task.execute(province, city);
        }
    }

    /**
     * 城市，区级选择器
     */
    private void showProvinceCityPicker() {
        // Two-level picker used for both the province and the city tap. A pick clears the district
        // and street ids and text, so no lower-level id from an earlier choice is sent with the
        // new city.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showErr("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                Act_Query_Customer.this.province = province.getAreaName();
                Act_Query_Customer.this.city = city.getAreaName();
                Act_Query_Customer.this.provinceId = province.getAreaId();
                Act_Query_Customer.this.cityId = city.getAreaId();
                Act_Query_Customer.this.districtId = "";
                Act_Query_Customer.this.streetId = "";
                tv_district.setText("");
                tv_street.setText("");
                tv_province.setText(province.getAreaName());
                tv_city.setText(city.getAreaName());
                LogUtils.e("Act_Query_Customer", "选择：" + Act_Query_Customer.this.province + Act_Query_Customer.this.city);
                ToastUtil.show(province.getAreaName() + city.getAreaName(), Toast.LENGTH_SHORT);
            }
        });
        if (!district.equals("")) {
            task.execute(province, city, district);
        } else {
            task.execute(province, city);
        }
    }

    /**
     * Shows a loading dialog, fetches the streets of districtId off the UI thread, then posts back
     * to hide the dialog. The street picker only opens when the status is success and the list is
     * non-empty; any other result just closes the dialog without a message.
     */
    private void queryStreet() {
        DialogUtil.getInstance().loadingShow(this,"初始化数据中...");
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData result = HttpHelper.getInstance().queryStreet(districtId);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        if(result.getStatus()== Result.Status_Success){
                            if(result.getData()!=null){
                                if (((List<Street>)result.getData()).size()>0)
                                    onSinglePicker(((List<Street>)result.getData()));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the streets in a wheel picker; the picked item's name goes to the text view and to
     * street, and its id becomes streetId, which queryData sends as town_.
     */
    private void onSinglePicker(List<Street> list) {
        SinglePicker<Street> picker = new SinglePicker<>(this, list);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(false);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Street>() {
            @Override
            public void onItemPicked(int index, Street item) {
                ToastUtil.showErr(item.getName());
                tv_street.setText(item.getAreaName());
                street = item.getAreaName();
                streetId = item.getAreaId();
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4099 is the request code that onTvClerk uses, and 4098 is the result code expected back
        // with a "salesMan" parcel, which replaces the clerk filter. 51 is the request code that
        // onScan uses for BaseScanActivity.
        if (requestCode == 4099 && resultCode == 4098 && data != null) {
            salesman = data.getExtras().getParcelable("salesMan");
            tv_clerk.setText(salesman.getAccountName());
        } else if (requestCode == 51 && resultCode == RESULT_OK) {
            if (data != null) {
                String info = data.getStringExtra("result");
                // getStore cuts the raw scan result down to the barcode part before the digit
                // checks run.
                String barcode = getStore(info);
                // Companies whose id starts with "3202" skip the all-digits requirement, both here
                // and in CheckString.
                if (isInteger(barcode) || companyId.startsWith("3202")) {
                    // An empty barcode makes CheckString return false with no message, so nothing
                    // is queried.
                    if (!CheckString(barcode, 0)) {
                        return;
                    }

                    queryByBarcode(barcode);
                } else {
                    ToastUtil.showErr("扫描结果必须为纯数字");
                }
            }
        }
    }

    /**
     * Resets the input, the clerk and all four area ids and texts; the selected query mode and the
     * area name fields stay as they are.
     */
    @Event(value = R.id.tv_clear, type = View.OnClickListener.class)
    private void onClear(View view){
        et_query_input.setText("");
        tv_clerk.setText("");
        salesman.setAccountCode(0L);
        salesman.setAccountName("");
        tv_province.setText("");
        provinceId = "";
        tv_city.setText("");
        cityId = "";
        tv_district.setText("");
        districtId = "";
        tv_street.setText("");
        streetId = "";
    }

    @Event(value = R.id.im_er_wei_ma_send_icon, type = View.OnClickListener.class)
    private void onScan(View view) {
        // On the "ww808_emmc" model the built-in serial scanner is used and its result comes
        // through scanCallback; any other device opens BaseScanActivity, and that result returns
        // in onActivityResult with code 51.
        if (mtype.equals("ww808_emmc")) {
            scanner.scan();//启动扫描观察扫描结果
        } else {
            startActivityForResult(new Intent(this, BaseScanActivity.class), 51);
        }
    }

    @Event(value = R.id.tv_province, type = View.OnClickListener.class)
    private void onProvince(View view) {
        showProvinceCityPicker();
    }

    @Event(value = R.id.tv_city, type = View.OnClickListener.class)
    private void onCity(View view) {
        showProvinceCityPicker();
    }

    @Event(value = R.id.tv_district, type = View.OnClickListener.class)
    private void onDistrict(View view) {
        showProvinceCityDistrictPicker();
    }

    @Event(value = R.id.tv_street, type = View.OnClickListener.class)
    private void onStreet(View view) {
        // Streets can only be loaded for a picked district, so without a districtId the tap does
        // nothing.
        if (!districtId.equals("")) {
            queryStreet();
        }
    }

    @Event(value = R.id.tv_clerk, type = View.OnClickListener.class)
    private void onTvClerk(View view) {
        Intent intent = new Intent(this,Act_Chose_Clerk.class);
        startActivityForResult(intent,4099);
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onClick(View v){
        finish();
    }

    @Event(value = R.id.tv_which_query, type = View.OnClickListener.class)
    private void tv_which_query_onClick(View v){
        getDialog(v);
    }

    /**
     * 弹出查询方式选择对话框
     */
    private void getDialog(View v) {
        // The soft keyboard is hidden first so that it does not cover the choice list.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 使输入法隐藏
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(charSequences, whichChose, new DialogInterface.OnClickListener() {

            // Picking a mode empties the input, so text typed for the previous field is not sent
            // under the new one.
            public void onClick(DialogInterface dialog, int which) {
                tv_which_query.setText(charSequences[which]+"▼");
                et_query_input.setText("");
                et_query_input.setHint("请输入" + charSequences[which]);
                whichChose = which;
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * An empty name with code 0 is read by btn_query_onClick and queryData as "no clerk".
     */
    @Event(value = R.id.iv_clerk_delete,type = View.OnClickListener.class)
    private void iv_clerk_delete(View v){
        tv_clerk.setText("");
        salesman.setAccountName("");
        salesman.setAccountCode(0L);
    }


    /**
     * The delete icons clear their own level and every level below it: province clears four ids,
     * city three, district two and street one. This way no lower-level id is left after its parent
     * has been removed.
     */
    @Event(value = R.id.iv_province_delete,type = View.OnClickListener.class)
    private void iv_province_delete(View v){
        tv_province.setText("");
        provinceId = "";
        tv_city.setText("");
        cityId = "";
        tv_district.setText("");
        districtId = "";
        tv_street.setText("");
        streetId = "";
    }

    @Event(value = R.id.iv_city_delete,type = View.OnClickListener.class)
    private void iv_city_delete(View v){
        tv_city.setText("");
        cityId = "";
        tv_district.setText("");
        districtId = "";
        tv_street.setText("");
        streetId = "";
    }

    @Event(value = R.id.iv_district_delete,type = View.OnClickListener.class)
    private void iv_district_delete(View v){
        tv_district.setText("");
        districtId = "";
        tv_street.setText("");
        streetId = "";
    }

    @Event(value = R.id.iv_street_delete,type = View.OnClickListener.class)
    private void iv_street_delete(View v){
        tv_street.setText("");
        streetId = "";
    }

    @Event(value = R.id.btn_query,type = View.OnClickListener.class)
    private void btn_query_onClick(View v){
        // With area filtering on, a query is allowed if any one of input, clerk or area id is set;
        // otherwise the input is required. The input is not trimmed here, but queryData trims it,
        // so input made only of spaces is sent as "*".
        if (HttpHelper.needShengShiQu) {
            if(et_query_input.getText().toString().equals("")&&(salesman.getAccountName()==null||salesman.getAccountName().equals(""))
                    && provinceId.equals("") && cityId.equals("")
                    && districtId.equals("") && streetId.equals("")){
                ToastUtil.showErr("查询条件不能为空");
                return;
            }
        } else {
            if(et_query_input.getText().toString().equals("")){
                ToastUtil.showErr("查询条件不能为空");
                return;
            }
        }
        queryData();
    }

    private void queryData() {
        DialogUtil.getInstance().loadingShow(this,"查询中...");
        // Rebuilds queryString from scratch, so a value from an earlier mode never lingers in its
        // slot.
        for (int i = 0; i < queryString.length; i++) {
            if(i==whichChose){
                if(!et_query_input.getText().toString().trim().equals(""))
                    queryString[i]=et_query_input.getText().toString().trim();
                else
                    queryString[i] = "*";
            }else{
                queryString[i] = "*";
            }
        }
        // The network call runs off the UI thread. account, pro, city_, area_ and town_ are fields
        // so that the posted UI runnable can put them into the intent afterwards.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final ResultData resultDate;
                if (HttpHelper.needShengShiQu){
                    if(salesman.getAccountName()==null || salesman.getAccountName().equals("")){
                        // For example, no clerk gives "*", while a clerk with account code 1023
                        // gives "1023".
                        account = "*";
                    }else{
                        account = ""+salesman.getAccountCode();
                    }
                    if(provinceId.equals(""))
                        pro = "*";
                    else
                        pro = provinceId;
                    if(cityId.equals(""))
                        city_ = "*";
                    else
                        city_ = cityId;
                    if(districtId.equals(""))
                        area_ = "*";
                    else
                        area_ = districtId;
                    if(streetId.equals(""))
                        town_ = "*";
                    else
                        town_ = streetId;
                    // Slots are passed in the order 3, 4, 0, 2, 1 of the labels in charSequences,
                    // followed by the fixed "20" and "1" and then the five area and clerk filters.
                    resultDate = HttpHelper.getInstance().queryCustomerInfo(queryString[3],queryString[4],queryString[0],queryString[2],queryString[1],"20","1",
                                account,pro,city_,area_,town_);
                }else{
                    resultDate = HttpHelper.getInstance().queryCustomerInfo(queryString[3],queryString[4],queryString[0],queryString[2],queryString[1],"20","1");
                }
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // A success with null data shows a no-customer toast. Otherwise the item
                        // list goes to Act_Chose_Customer together with queryString, plus the
                        // clerk and area values when area filtering is on.
                        if (Result.Status_Success== resultDate.getStatus()) {
                            if (resultDate.getData() == null) {
                                ToastUtil.showErr("没有此客户信息");
                            } else {

                                List<OrderCustomer> list = ((QueryCustomerInfo) resultDate.getData()).getItems();

                                DialogUtil.getInstance().loadingHide();
                                Intent intent = new Intent();
                                if (HttpHelper.needShengShiQu) {
                                    intent.setClass(Act_Query_Customer.this,Act_Chose_Customer.class);
                                    intent.putExtra("query_data", (Serializable) list);
                                    intent.putExtra("query_string",queryString);
                                    intent.putExtra("account",account);
                                    intent.putExtra("province",pro);
                                    intent.putExtra("city",city_);
                                    intent.putExtra("area",area_);
                                    intent.putExtra("town",town_);
                                    startActivity(intent);
                                } else {
                                    intent.setClass(Act_Query_Customer.this,Act_Chose_Customer.class);
                                    intent.putExtra("query_data", (Serializable) list);
                                    intent.putExtra("query_string",queryString);
                                    startActivity(intent);
                                }
                            }
                        }
                        // The loading dialog is hidden for every outcome; the failure, network,
                        // timeout and general exception statuses each map to their own toast.
                        DialogUtil.getInstance().loadingHide();
                        if(Result.Status_Fail== resultDate.getStatus()){
                            ToastUtil.showErr(resultDate.getStatusText());
                        }else if(ExceptionUtil.Status_Exception_NetWork== resultDate.getStatus()){
                            ToastUtil.showErr(getResources().getString(R.string.exception_network));
                        }else if(ExceptionUtil.Status_TimeOut_Exception== resultDate.getStatus()){
                            ToastUtil.showErr(getResources().getString(R.string.exception_timeout_network));
                        }else if(ExceptionUtil.Status_Exception== resultDate.getStatus()){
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

    /**
     * Closes the serial scan module that onCreate opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.close();//关闭扫描模块
        }
    }

    //<====================================== 扫描条形码 ==========================================================>
    TipSound sound;
    /**
     * Device model read once; onScan compares it to choose between the serial scanner and
     * BaseScanActivity.
     */
    String mtype = Build.MODEL;
    BaseScan scanner = null;//创建扫描对象
    /**
     * Called by BaseScan with the raw read; the value is trimmed before being passed on, and
     * afterScanAction moves the query onto the UI thread.
     */
    ScanCallBackListener scanCallback = new ScanCallBackListener() {
        public void RevDataOn(String str) {  //回调函数返回扫描值
            afterScanAction(str.trim());
        }
    };
    public String scode;

    /**
     * Plays the tip sound and closes scanning, so each press of the scan icon yields one read,
     * then takes the barcode from the data with BaseScanActivity.getstore. A null or blank result
     * asks for a rescan. This path skips the isInteger and CheckString checks that
     * onActivityResult applies.
     */
    private void afterScanAction(String data) {
        sound.play();//扫描声音提示
        scanner.closeScan();//关闭扫描
        scode = BaseScanActivity.getstore(data);

        runOnUiThread(new Runnable() {
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    queryByBarcode(scode);
                } else {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                }
            }
        });
    }

    /**
     * Filter values filled on the background thread in queryData and read later by its UI runnable
     * when building the intent.
     */
    String account;
    String pro;
    String city_;
    String area_;
    String town_;

    /**
     * 客户码号按条码查询
     *
     * @param barcode
     */
    private void queryByBarcode(String barcode) {
        customerBiz.queryData(REQUEST_QUERY_CUSTOMER, barcode, "Barcode");
    }

    /**
     * 验证是否为整型数字
     */
    public static boolean isInteger(String str) {
        // Matches an optional leading sign followed by any number of digits, so "", "-" and "+12"
        // match, but "12a" does not.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches();
    }

    /**
     * Empty input fails with no toast. Anything that is not all digits fails with a toast, unless
     * companyId starts with "3202". Signs are not allowed here, so "-12" passes isInteger but
     * fails this check; len is not read.
     */
    private boolean CheckString(String strfix, int len) {
        if (strfix.equals("")) {
            return false;
        }
        if (!Pattern.compile("[0-9]*").matcher(strfix).matches() && !companyId.startsWith("3202")) {
            ToastUtil.showErr("输入查询内容错误!");
            return false;
        }
        return true;
    }

    /**
     * Lengths up to 10 and exactly 12 are returned unchanged, length 16 keeps the first 8
     * characters, and any other length keeps the last 10. For example, "1234567890123" (13
     * characters) gives "4567890123".
     */
    public static String getStore(String barcode) {
        if (barcode.length() <= 10) {
            return barcode;
        } else if (barcode.length() == 12) {
            return barcode;
        } else if (barcode.length() == 16){
            return barcode.substring(0, 8);
        } else {
            return barcode.substring(barcode.length() - 10);
        }
    }

    /**
     * Compares the stored company code with one fixed value; onSucess uses the result only to pick
     * between two no-data toasts that differ by a trailing "!".
     */
    private boolean checkCompayCode() {
        String code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        String specialCompanyCode = "2440401998";
        if (code.equals(specialCompanyCode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles both barcode steps, told apart by requestID; only the first item of each returned
     * list is used.
     */
    @Override
    public void onSucess(Object object, int requestID, long time) {
        if(requestID == REQUEST_QUERY_CUSTOMER){
            List<QueryCustomerBean> list = (List<QueryCustomerBean>) object;
            if (list != null && list.size()>0) {
                QueryCustomerBean bean = list.get(0);
                // The customer id arrives Base64-encoded; its bytes are re-encoded as uppercase
                // hex for the second query, which also sends HttpHelper.url_domain and the current
                // token. For example, bytes {0x1F, 0xA0} become "1FA0".
                byte[] bytes = Base64.decode(bean.getCustomerId(), android.util.Base64.DEFAULT);
                queryCustomerBiz.queryByBarcode(HttpHelper.url_domain, REQUEST_QUERY_BY_BARCODE, HttpHelper.getInstance().getToken(), toHex(bytes));
            } else {
                if (checkCompayCode()) {
                    Toast.makeText(this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "服务器无此数据", Toast.LENGTH_SHORT).show();
                }
            }
        } else if(requestID == REQUEST_QUERY_BY_BARCODE){
            // Second step: the first customer opens Act_Check_Customer, and an empty or null list
            // shows the no-customer toast.
            List<OrderCustomer> list = (List<OrderCustomer>) object;
            if (list != null && list.size() > 0) {
                Intent intent = new Intent(this, Act_Check_Customer.class);
                intent.putExtra("order_customer", (Serializable) list.get(0));
                startActivity(intent);
            }else{
                ToastUtil.showErr("没有此客户信息");
            }
        }
    }

    /**
     * Both branches show the failure object's text; they differ only in the colon after the
     * prefix.
     */
    @Override
    public void onFailure(Object object, int requestID, long time) {
        if (requestID == REQUEST_QUERY_CUSTOMER) {
            ToastUtil.showErr("查询失败" + object.toString());
        } else {
            ToastUtil.showErr("查询失败：" + object.toString());
        }
    }

    /**
     * Uppercase hex alphabet, indexed by a 4-bit value from 0 to 15.
     */
    private final static char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Writes two characters per byte, high nibble first; an empty array gives "". The & 0x0f mask
     * is needed because >>> first widens the byte to an int with sign extension: byte 0xA0 (-96)
     * becomes 0xFFFFFFA0, shifting gives 0x0FFFFFFA, and masking leaves 0xA, so the output is
     * "A0".
     */
    public final static String toHex(byte buffer[]) {
        StringBuffer result = new StringBuffer(2 * buffer.length);
        for (int i = 0; i < buffer.length; i++) {
            result.append(DIGITS[(buffer[i] >>> 4) & 0x0f]);
            result.append(DIGITS[buffer[i] & 0x0f]);
        }
        return result.toString();
    }

}
