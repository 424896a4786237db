/*
 * Creates a gas delivery order for one customer, whom the user must first find. The user finds a
 * customer by one of five keys chosen in the spinner. The key is typed, scanned as a numeric
 * barcode, or read from an ID-card photo that a remote recognition call turns into a card number.
 * Every network call goes through customerBiz with a request code, and the result comes back to
 * onSucess or onFailure, which branch on that code. A single match fills the customer fields at
 * once, while several matches open a picker whose returned index selects from mQueryCustomers.
 * Submit only works after a customer has been set; it builds an OrderBean from the form and sends
 * it, and a success closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.OrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.PathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.DecimalDigitsInputFilter;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implementing UpdateUI lets the CustomerBiz built in onCreate report results here, with the
 * request code it was given echoed back as requestType.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, UpdateUI {
    private Button btnSubmit;
    private CustomerBiz customerBiz;
    /**
     * QUERYCUSTOMER, REQUEST_ID_CARD and REQUEST_SUBMIT are passed to customerBiz and return as
     * requestType. USERINFOLIST, CAMERA_ID_CARD_PHOTO and SCAN are activity request codes, and the
     * operator picker uses the literal 99, so these values must stay distinct.
     */
    private static final int QUERYCUSTOMER = 1000;
    private static final int USERINFOLIST = 2000;
    private static final int CAMERA_ID_CARD_PHOTO = 3000;
    private static final int REQUEST_ID_CARD = 4000;
    private static final int REQUEST_SUBMIT = 5000;
    private static final int SCAN = 6000;
    /**
     * Set just before the camera starts and read again in onActivityResult; the camera is told to
     * write its image to this path.
     */
    private String idCardPhotoPath;

    /**
     * Holds the latest query result. The list picker returns only an index, so this list must be
     * the same one that was sent to the picker.
     */
    private List<QueryCustomerBean> mQueryCustomers;
    private EditText editText;
    private Spinner spinner;
    private EditText etPrice;
    private TextView tvUserType;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private TextView tvOrder;
    private ViewGroup chooseAspirator;
    private TextView tvAspirator;
    private EditText etFloorPirce;
    private EditText etDeliveryPirce;
    private OperatorListBean currentOperator;
    private EditText salesOrder;
    private ImageView ivScan;

    /**
     * Taken from the chosen customer and sent as the order's customer id.
     */
    private String currentCustomerId;
    /**
     * Indexed by subCategory minus one, so subCategory 1 gives the first entry and 9 gives the
     * last; other values fall back to the bare resident or non-resident label.
     */
    private List<String> contractList = Arrays.asList("工业","餐饮业","住宿业","商贸服务业","教育","医疗卫生","社会保障","机关事业单位","其他");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        this.customerBiz = new CustomerBiz(this, this);
        initView();
        initData();
    }

    /**
     * Prefills the order number from the current time as 15 digits: two each for year, month, day,
     * hour, minute and second, then three for milliseconds. The user can edit it, and a clash with
     * an existing order comes back as 400 in onSucess.
     */
    private void initData() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmssSSS");
        String orderNum = formatter.format(new Date());
        salesOrder.setText(orderNum);
    }

    private void initView() {
        tvUserType = (TextView) findViewById(R.id.tv_user_type);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvOrder.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
        salesOrder = findViewById(R.id.sales_order);
        chooseAspirator = findViewById(R.id.choose_aspirator);
        chooseAspirator.setOnClickListener(this);
        etPrice = (EditText) findViewById(R.id.et_price);
        // All three price fields use the same filters; the length filter caps input at 12
        // characters, and that text is later passed to Double.parseDouble in constructOrderBean.
        etPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
        etFloorPirce = (EditText) findViewById(R.id.et_floor_price);
        etFloorPirce.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});
        etDeliveryPirce = (EditText) findViewById(R.id.et_delivery_price);
        etDeliveryPirce.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(12)});

        // Visible only while the spinner is on the barcode key (position 3), as set by the
        // selection listener below.
        ivScan = findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvAspirator = (TextView) findViewById(R.id.tv_aspirator);

        editText = (EditText) findViewById(R.id.editText);
        ((TextView) findViewById(R.id.tv_title)).setText("下单");
        ViewGroup vgBack = (ViewGroup) findViewById(R.id.layout_page_back);
        vgBack.setOnClickListener(this);

        Button btQuery = (Button) findViewById(R.id.bt_check);
        btQuery.setOnClickListener(this);

        Button btScan = (Button) findViewById(R.id.bt_scan);
        btScan.setOnClickListener(this);

        spinner = (Spinner) findViewById(R.id.spinner);


        // The order of the array entries must match the position branches here and in query(): 0
        // customer id, 1 phone, 2 ID card, 3 barcode, 4 customer name.
        String[] mItems = getResources().getStringArray(R.array.spinner_place_order);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(R.layout.wrap_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    editText.setHint("请输入客户编码");
                    ivScan.setVisibility(View.GONE);
                } else if (position == 1) {
                    editText.setHint("请输入联系电话");
                    ivScan.setVisibility(View.GONE);
                } else if (position == 2) {
                    editText.setHint("请输入身份证");
                    ivScan.setVisibility(View.GONE);
                } else if (position == 3) {
                    editText.setHint("请输入气瓶条码");
                    ivScan.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    editText.setHint("请输入客户姓名");
                    ivScan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch either navigates, queries, or starts a child screen
        // whose result arrives in onActivityResult.
        int id = v.getId();
        if (id == R.id.layout_page_back) {
            finish();
        } else if (id == R.id.bt_check) {
            query();
        } else if (id == R.id.bt_scan) {
            // Switches the search key to ID card before the photo is taken, so the number
            // recognized from it is queried as IdCardNo.
            spinner.setSelection(2);
            // Names the photo by the current time to the second and places it at the root of
            // external storage.
            idCardPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
            startActivityForResult(intent, CAMERA_ID_CARD_PHOTO);
        } else if (id == R.id.choose_aspirator) {
            // Opens the operator picker with request code 99; the chosen operator comes back in
            // the "data" extra.
            startActivityForResult(new Intent(PlaceOrderActivity.this, ChooseOperatorActivity.class)
                    .putExtra("isNeedGetUncompletedOrder", false)
                    .putExtra("Scope", 2), 99);
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.iv_scan) {
            startActivityForResult(new Intent(PlaceOrderActivity.this, BaseScanActivity.class), SCAN);
        }
    }

    private boolean hasQueryCustomer = false;

    /**
     * Checks run in this order: a customer must be set, then the order number and the unit price
     * must be non-empty. Floor and delivery fees are optional. The button stays disabled until
     * either callback re-enables it, which blocks a second send while one is pending.
     */
    private void submit() {
        if (!hasQueryCustomer) {
            Toast.makeText(this, "请先查询", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(salesOrder.getText().toString().trim())) {
            Toast.makeText(this, "销售单号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
            Toast.makeText(this, "单价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog("数据保存中，请稍后...");
        btnSubmit.setEnabled(false);
        customerBiz.deliveryOrder(REQUEST_SUBMIT, constructOrderBean());
    }


    /**
     * Builds the order from the current form. Station type 2 and order type 1 are fixed, and there
     * is one detail line of spec "15KG" with count 1. The same timestamp is used for the accept
     * time and the dispatching time.
     */
    private OrderBean constructOrderBean() {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String curTime = format1.format(date);

        OrderBean bean = new OrderBean();
        bean.setOrderNo(salesOrder.getText().toString().trim());
        String stationId = SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO);
        String createdBy = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        bean.setStationId(stationId);
        bean.setStationType(2);
        bean.setOrderType(1);
        bean.setCustomerId(currentCustomerId);
        bean.setContactName(tvUserName.getText().toString().trim());
        bean.setContact(tvUserPhone.getText().toString().trim());
        bean.setDeliveryAddress(tvUserAddress.getText().toString().trim());
        // Dispatch fields are filled only when the operator label is non-empty and an operator
        // object exists; otherwise the order is sent with no operator, which the success toast
        // reflects.
        if (!TextUtils.isEmpty(tvAspirator.getText().toString().trim())) {
            if (currentOperator != null) {
                bean.setOperatorId(currentOperator.getOperatorId());
                bean.setDispatchBy(createdBy);
                bean.setDispatchingTime(curTime);
            }
        }
        if (!TextUtils.isEmpty(etFloorPirce.getText().toString().trim())) {
            bean.setFloorFee(Double.parseDouble(etFloorPirce.getText().toString().trim()));
        }
        if (!TextUtils.isEmpty(etDeliveryPirce.getText().toString().trim())) {
            bean.setDeliveryFee(Double.parseDouble(etDeliveryPirce.getText().toString().trim()));
        }

        OrderBean.DetailsBean detailsBean = new OrderBean.DetailsBean();
        detailsBean.setSpec("15KG");
        detailsBean.setCount(1);
        // Never parses empty text, because submit has already rejected an empty unit price.
        detailsBean.setUnitPrice(Double.parseDouble(etPrice.getText().toString().trim()));
        List<OrderBean.DetailsBean> details = new ArrayList<>();
        details.add(detailsBean);
        bean.setDetails(details);

        bean.setCreatedBy(createdBy);
        bean.setAcceptTime(curTime);
        return bean;
    }


    //查询
    private void query() {
        // Maps the spinner position to the key type the server expects. A position outside 0 to 4
        // leaves the type empty, and an empty input is still sent.
        if (editText != null) {
            String queryData = editText.getText().toString().trim();
            //下拉框的位置
            int position = spinner.getSelectedItemPosition();
            String type = "";
            if (position == 0) {
                type = "CustomerId";
            } else if (position == 1) {
                type = "PhoneNo";
            } else if (position == 2) {
                type = "IdCardNo";
            } else if (position == 3) {
                type = "Barcode";
            } else if (position == 4) {
                type = "CustomerName";
            }
            showDialog("正在查询，请稍后...");
            // The result arrives in onSucess as QUERYCUSTOMER, or in onFailure.
            customerBiz.queryData(QUERYCUSTOMER, queryData, type);
        }
    }

    private void showDialog(String msg) {
        DialogUtil.getInstance().loadingShow(this, msg);
    }

    private void closeDialog() {
        DialogUtil.getInstance().loadingHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen returns the chosen row as "position", defaulting to 0, and this index
        // selects from mQueryCustomers.
        if (requestCode == USERINFOLIST && data != null) {
            int position = data.getIntExtra("position", 0);
            setUserInfo(mQueryCustomers.get(position));
        } else if (requestCode == CAMERA_ID_CARD_PHOTO) {
            // 读取拍照得到的身份证图片
            String base64 = PathUtils.imageToBase64(idCardPhotoPath);
            // An empty image string stops here with a toast, and no recognition request is sent.
            if (TextUtils.isEmpty(base64)) {
                ToastUtils.showShort("未获取到拍照数据");
                return;
            }
            DialogUtil.getInstance().loadingShow(PlaceOrderActivity.this, "识别中，请稍后...");
            RequestAliyunIdCardBean cardBean = new RequestAliyunIdCardBean();
            RequestAliyunIdCardBean.ConfigureBean configureBean = new RequestAliyunIdCardBean.ConfigureBean();
            // The configure side is set to "face" and sent with the base64 image; the response is
            // handled in the REQUEST_ID_CARD branch of onSucess.
            configureBean.setSide("face");
            cardBean.setImage(base64);
            cardBean.setConfigure(configureBean);
            customerBiz.aliyunIdCard(REQUEST_ID_CARD, cardBean);
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            currentOperator = (OperatorListBean) data.getSerializableExtra("data");
            tvAspirator.setText(currentOperator.getOperatorName());
        } else if (requestCode == SCAN && data != null) {
            String code = data.getStringExtra("result");
            // Only a non-empty run of digits is put into the field. The query then runs
            // with the current spinner type, which is barcode whenever the scan icon is visible.
            if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
                ToastUtil.showErr("扫描结果必须为纯数字");
            } else {
                editText.setText(code);
                query();
            }
        }
    }

    /**
     * Matches an optional sign followed by zero or more digits, so "-42" and "+" match, as does an
     * empty string, but "12a" does not.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Sets hasQueryCustomer, which is the flag submit checks. The label is built from type and
     * subCategory: type 2 with subCategory 2 gives "非居民-餐饮业", and type 1 with subCategory 0 gives
     * just "居民".
     */
    private void setUserInfo(QueryCustomerBean queryCustomerBean) {
        if (queryCustomerBean == null) return;
        hasQueryCustomer = true;
        currentCustomerId = queryCustomerBean.getCustomerId();
        int subCategory = queryCustomerBean.getSubCategory();
        if (subCategory < 1 || subCategory > contractList.size()) {
            int customerType = queryCustomerBean.getType();
            if (customerType == 2 || customerType == 3) {
                tvUserType.setText("非居民");
            } else {
                tvUserType.setText("居民");
            }
        } else {
            String contract = contractList.get(subCategory - 1);
            int customerType = queryCustomerBean.getType();
            if (customerType == 2 || customerType == 3) {
                tvUserType.setText("非居民-" + contract);
            } else {
                tvUserType.setText("居民-" + contract);
            }
        }
        // These texts are read back by constructOrderBean as the contact name, contact number and
        // delivery address.
        tvUserName.setText(queryCustomerBean.getName());
        tvUserPhone.setText(queryCustomerBean.getPhone1());
        tvUserAddress.setText(queryCustomerBean.getGasUsagePoint());
    }


    @Override
    public void onSucess(Object o, int requestType, long customerId) {
        closeDialog();
        if (requestType == QUERYCUSTOMER) {
            mQueryCustomers = (List<QueryCustomerBean>) o;
            if (mQueryCustomers != null && mQueryCustomers.size() > 0) {
                // One match fills the form directly. Several matches are sent to the list screen
                // as JSON through Gson, and the choice returns to onActivityResult as an index.
                if (mQueryCustomers.size() == 1) {
                    setUserInfo(mQueryCustomers.get(0));
                } else {
                    Intent intent = new Intent(this, UserSearchListActivity.class);
                    //集合传值
                    Gson gson = new Gson();
                    intent.putExtra("data", gson.toJson(mQueryCustomers));
                    startActivityForResult(intent, USERINFOLIST);
                }
            } else {
                ToastUtil.showFailedToast(this, "服务器无此数据!");
            }
        } else if (requestType == REQUEST_ID_CARD) {
            // A null result, an unsuccessful result or an empty number each ends with a toast. A
            // good number switches the key to ID card and runs query(), which leads on to the
            // QUERYCUSTOMER branch.
            if (o == null) {
                ToastUtils.showShort("身份证解析失败");
                return;
            }
            AliyunIdCardBean bean = (AliyunIdCardBean) o;
            if (!bean.isSuccess()) {
                ToastUtils.showShort("身份证解析失败");
                return;
            }
            String num = bean.getNum();
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(this, "未解析到身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            // 切换到身份证查询
            spinner.setSelection(2);
            editText.setText(num);
            // 查询该身份证关联的用户信息
            query();
        } else if (requestType == REQUEST_SUBMIT) {
            // A result of 400 means the order number already exists, and the screen stays open so
            // the number can be changed. Any other value counts as success and closes the
            // activity.
            btnSubmit.setEnabled(true);
            int res = (int) o;
            if (res == 400) {
                ToastUtil.showFailedToast(this, "具有相同单号" + salesOrder.getText().toString().trim() + "的订单已存在");
            } else {
                if (!TextUtils.isEmpty(tvAspirator.getText())) {
                    ToastUtil.showSuccessToast(this, "订单创建成功，并已指派给送气工");
                } else {
                    ToastUtil.showSuccessToast(this, "订单创建成功，请在派单页面把订单指派给送气工");
                }
                finish();
            }
        }
    }


    @Override
    public void onFailure(Object o, int requestType, long customerId) {
        closeDialog();
        if (requestType == REQUEST_SUBMIT) {
            btnSubmit.setEnabled(true);
            if (o == null) {
                ToastUtil.showFailedToast(this, "保存失败");
            } else {
                ToastUtil.showFailedToast(this, o.toString());
            }
        } else if (requestType == QUERYCUSTOMER) {
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
        } else if (requestType == REQUEST_ID_CARD) {
            // As in the submit branch, o may be null here.
            ToastUtil.showErr(o == null ? "身份证解析失败" : "身份证解析失败" + o.toString());
        }
    }
}
