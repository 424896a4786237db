/*
 * Records a new gas-cylinder pledge: a customer, one or more rows of cylinder spec, quantity, unit
 * deposit and barcodes, a pledge type, a date, bill and receipt numbers, fees and photos, then
 * submits it through YPBiz. init reads settings from SPForHBUtil and requests the spec price list,
 * whose answer fills items_size and priceBeanList in onSucess. Each row edit (chooseSize,
 * showInputQuantity, showInputPrice, gotoScan's result) and each fee edit ends in changePrice,
 * which recomputes the totals. Saving validates the form, asks for confirmation, may run a
 * server-side limit check, then uploadTotal uploads any photos before uploadData sends the record.
 * Every network answer arrives in onSucess or onFailure and is told apart by its request id.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.AddCylinderMortgageSizeAdapter;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddCylinderMortgageBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateResultBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgePriceBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgageBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAppCylinderPledgeCreateBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.CalcUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增押瓶页面
 */

public class AddCylinderMortgageActivity extends Activity implements View.OnClickListener, UpdateUI {
    /**
     * recyclerView lists the pledge rows in listall; recyclerView_iv shows the photos in list_iv
     * as a three-column grid.
     */
    private RecyclerView recyclerView, recyclerView_iv;
    private TextView tv_customer_info, tv_add, tv_save, tv_total_price, tv_mortgage_type,
            tv_time, tv_all_price, tv_kh_price, tv_zj_price;
    private ImageView iv_camera;
    private EditText edit_bill_num;
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to route
     * each result.
     */
    private int CHOOSE_CUSTOMER = 1000;
    private int CHOOSE_REPICT_NUM = 1001;
    private AddCylinderMortgageSizeAdapter adapter;
    private ImageAdapter adapter_iv;
    private UploadHelper uploadHelper;
    /**
     * Row models; this same list instance is handed to the adapter, so every add or change here
     * must be followed by a notify call on the adapter. initData seeds it with one empty row.
     */
    private List<AddCylinderMortgageBean> listall = new ArrayList<>();
    /**
     * list_iv holds local photo file paths taken with the camera; img_list collects the strings
     * returned by the image upload and is sent as the attachment list.
     */
    private List<String> list_iv = new ArrayList<>();
    private List<String> img_list = new ArrayList<>();
    /**
     * pos is the option last checked in the type dialog and is used as its initial selection;
     * scan_pos is the row index that the pending SCAN result will be written to.
     */
    private int pos = 0, scan_pos = 0;
    /**
     * items holds the type labels and is replaced by a two-entry array when the rent-and-pledge
     * option is turned off, which changes how an index maps to PledgeType in chooseType.
     * items_size holds spec labels and stays null until a spec list arrives from the server.
     */
    public String[] items = {"押瓶", "押瓶+租金", "欠瓶"}, items_size;
    /**
     * Ids passed to YPBiz calls and matched in onSucess and onFailure; SCAN and CAMERA are also
     * used as activity request codes.
     */
    public int SCAN = 2000, CAMERA = 3000, REQUEST_CYLINDER_TYPE = 4000, REQUEST_UPLOAD = 5000, REQUEST_IMAGE_UPLOAD = 6000,
            REQUEST_GET_LIMIT = 7000, REQUEST_IS_LIMIT = 8000, REQUEST_CYLINDER_TYPE_PRICE = 9000;
    /**
     * Path of the photo most recently requested from the camera; read back when the CAMERA result
     * arrives.
     */
    String filePath = "";
    // 押瓶类型：1押瓶，2押瓶+租金，3欠瓶
    public int PledgeType = 1;
    /**
     * A TextView, not an input: its comma-separated text comes back from BarcodeListActivity.
     */
    private TextView edit_receipt_num;
    /**
     * These rows are shown or hidden together by the pledge type and the HAS_RECEIPT_NUMS setting,
     * with the same rules in init and chooseType.
     */
    private RelativeLayout rl_receipt_num;
    private RelativeLayout rl_bill_num;
    private RelativeLayout rl_total_price;
    private RelativeLayout rl_all_price;
    private RelativeLayout rl_kh_price;
    private RelativeLayout rl_zj_price;
    private YPBiz ypBiz;
    private CustomerListBean customerBean;
    /**
     * Sum of quantity times unit deposit over the rows, recomputed by changePrice and sent as the
     * total price.
     */
    private double total_price;
    /**
     * total_price plus the account fee minus the discount fee, also set by changePrice and sent as
     * the amount receivable.
     */
    private double all_price;
    /**
     * Per-customer cylinder limits; a value of 0 skips the server limit check in showDialog.
     */
    private int residentAmount = 0;
    private int nonResidentAmount = 0;
    /**
     * 0 skips the limit check entirely; after an over-limit answer, 1 lets the user continue and
     * any other value blocks the save.
     */
    private int promptOfBottlesInExcess = 0;
    /**
     * Spec prices in the same order as items_size when loaded through REQUEST_CYLINDER_TYPE_PRICE,
     * so chooseSize can use one index for both.
     */
    private List<CylinderPledgePriceBean> priceBeanList = new ArrayList<>();
    /**
     * Company id from settings, tested with HttpHelper.isHengyuan to decide whether the pledge
     * type is locked.
     */
    private String station_code;
    /**
     * Selected operation date at the start of its day; it seeds the date picker and is updated by
     * it.
     */
    private Calendar beginCalendar;

    /**
     * Pattern used both to show the date and to parse it back, so the text and beginCalendar stay
     * in step.
     */
    String format = "yyyy-MM-dd";

    /**
     * Inflates the layout and hands all setup to init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cylinder_mortgage);
        init();
    }

    /**
     * Wires views and listeners, loads settings, builds both lists and starts the price request;
     * the later blocks override the pledge type in order: default, saved type, then the locked
     * type.
     */
    private void init() {
        // The activity is passed as the UpdateUI listener, so every YPBiz response reaches
        // onSucess or onFailure.
        ypBiz = new YPBiz(this, this);
        tv_customer_info = (TextView) findViewById(R.id.tv_customer_info);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_mortgage_type = (TextView) findViewById(R.id.tv_mortgage_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView_iv = (RecyclerView) findViewById(R.id.recyclerView_iv);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        edit_receipt_num = (TextView) findViewById(R.id.edit_receipt_num);
        tv_time = findViewById(R.id.tv_time);
        edit_bill_num = (EditText) findViewById(R.id.edit_bill_num);
        tv_zj_price = findViewById(R.id.tv_zj_price);
        tv_kh_price = findViewById(R.id.tv_kh_price);
        rl_receipt_num = findViewById(R.id.rl_receipt_num);
        rl_bill_num = findViewById(R.id.rl_bill_num);
        rl_total_price = findViewById(R.id.rl_total_price);
        rl_all_price = findViewById(R.id.rl_all_price);
        rl_kh_price = findViewById(R.id.rl_kh_price);
        rl_zj_price = findViewById(R.id.rl_zj_price);

        // Upload results reach uploadHelperCallBack rather than onSucess.
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);

        // Formatting then parsing drops the time of day, so a current time of 14:35 becomes 00:00
        // of the same day; if parsing fails, beginCalendar keeps the current instant.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(sdf.parse(sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");

        // The shown date starts as today in yyyy-MM-dd form; uploadData appends a midnight time to
        // it.
        tv_time.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));

        // The setting defaults to true when absent; when false, the middle option is dropped and
        // the receipt number row is hidden.
        if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.PLEDGE_TYPE_HAS_RENTAND_PLEDGE, true)) {
            items = new String[2];
            items[0] = "押瓶";
            items[1] = "欠瓶";

            rl_receipt_num.setVisibility(View.GONE);
        }

        // Until a saved or locked type applies below, the form starts on the first option,
        // matching PledgeType 1.
        tv_mortgage_type.setText(items[0]);

        tv_customer_info.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_mortgage_type.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        edit_receipt_num.setOnClickListener(this);
        tv_zj_price.setOnClickListener(this);
        tv_kh_price.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        // Photos are laid out three per row.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 3);
        recyclerView_iv.setLayoutManager(gridLayout);


        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        recyclerView_iv.setNestedScrollingEnabled(false);
        recyclerView_iv.setHasFixedSize(false);
        // Seeding listall before the adapter is attached means the first row needs no notify call.
        initData();
        adapter = new AddCylinderMortgageSizeAdapter(this, listall);
        recyclerView.setAdapter(adapter);
        adapter_iv = new ImageAdapter(this, list_iv);
        recyclerView_iv.setAdapter(adapter_iv);

        // The answer lands in onSucess under REQUEST_CYLINDER_TYPE_PRICE; until then items_size is
        // null and chooseSize does nothing.
        ypBiz.getCylinderPledgePrice(REQUEST_CYLINDER_TYPE_PRICE, SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));

        // Restores the type label and id saved after the last successful submit; only applied when
        // a non-empty label was stored.
        if (SPForHBUtil.getInstance().getString(SPForHBUtil.PLEDGE_TYPE_NAME) != null
                && !SPForHBUtil.getInstance().getString(SPForHBUtil.PLEDGE_TYPE_NAME).equals("")) {
            tv_mortgage_type.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.PLEDGE_TYPE_NAME));

            PledgeType = SPForHBUtil.getInstance().getInt(SPForHBUtil.PLEDGE_TYPE_ID, 1);

            // Type 3 hides every number and money row; types 1 and 2 always show the bill number
            // and total, and show receipt numbers and the fee rows only when HAS_RECEIPT_NUMS is
            // true (default true).
            if (PledgeType == 3) {
                rl_bill_num.setVisibility(View.GONE);
                rl_receipt_num.setVisibility(View.GONE);
                rl_kh_price.setVisibility(View.GONE);
                rl_zj_price.setVisibility(View.GONE);
                rl_all_price.setVisibility(View.GONE);
                rl_total_price.setVisibility(View.GONE);
            } else {
                rl_bill_num.setVisibility(View.VISIBLE);
                rl_total_price.setVisibility(View.VISIBLE);
                if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS, true)) {
                    rl_receipt_num.setVisibility(View.GONE);
                    rl_kh_price.setVisibility(View.GONE);
                    rl_zj_price.setVisibility(View.GONE);
                    rl_all_price.setVisibility(View.GONE);
                } else {
                    rl_receipt_num.setVisibility(View.VISIBLE);
                    rl_kh_price.setVisibility(View.VISIBLE);
                    rl_zj_price.setVisibility(View.VISIBLE);
                    rl_all_price.setVisibility(View.VISIBLE);
                }
            }
        }

        // Limits come from settings with a default of 0, which leaves the limit check off.
        residentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.RESIDENT_AMOUNT, 0);
        nonResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.NON_RESIDENT_AMOUNT, 0);
        promptOfBottlesInExcess = SPForHBUtil.getInstance().getInt(SPForHBUtil.PROMPT_OF_BOTTLES_INEXCESS, 0);

        // For this company the type is fixed to the first option and the picker is disabled,
        // overriding any restored type; the visibility rules are those of type 1.
        if (HttpHelper.isHengyuan(station_code)) {
            tv_mortgage_type.setEnabled(false);
            tv_mortgage_type.setText(items[0]);
            PledgeType = 1;

            rl_bill_num.setVisibility(View.VISIBLE);
            rl_total_price.setVisibility(View.VISIBLE);
            if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS, true)) {
                rl_receipt_num.setVisibility(View.GONE);
                rl_kh_price.setVisibility(View.GONE);
                rl_zj_price.setVisibility(View.GONE);
                rl_all_price.setVisibility(View.GONE);
            } else {
                rl_receipt_num.setVisibility(View.VISIBLE);
                rl_kh_price.setVisibility(View.VISIBLE);
                rl_zj_price.setVisibility(View.VISIBLE);
                rl_all_price.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Both callbacks switch to the UI thread before touching views or the image list.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(final List<String> uploadImages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uploaded image strings are added to img_list and the record is submitted
                    // right away; the loading dialog stays up until the submit response hides it.
                    img_list.addAll(uploadImages);
                    uploadData();
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On a failed upload the loading dialog is hidden and nothing is submitted.
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };


    /**
     * Dispatches taps by view id; only the save case validates and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_info:
                // The chosen customer comes back under CHOOSE_CUSTOMER.
                this.startActivityForResult(new Intent(this, ChooserCustomerActivity.class).putExtra("isShowYP", true), CHOOSE_CUSTOMER);
                break;
            case R.id.tv_add:
                // Appends an empty row and tells the adapter about the single insert at the last
                // index.
                AddCylinderMortgageBean bean = new AddCylinderMortgageBean();
                listall.add(bean);
                adapter.notifyItemInserted(listall.size() - 1);
                break;
            case R.id.edit_receipt_num:
                // Receipt numbers are edited in the list screen with scanning turned off; the
                // current text is passed in so existing numbers are prefilled.
                startActivityForResult(new Intent(this, BarcodeListActivity.class)
                        .putExtra("data", edit_receipt_num.getText().toString().trim())
                        .putExtra("title", "押金收据编号")
                        .putExtra("isCanScan", false), CHOOSE_REPICT_NUM);
                break;
            case R.id.tv_mortgage_type:
                chooseType();
                break;
            case R.id.iv_camera:
                //拍照
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, CAMERA);
                break;
            case R.id.tv_zj_price:
                showCovertingAmount(tv_zj_price.getText().toString().trim());
                break;
            case R.id.tv_kh_price:
                showCountFee(tv_kh_price.getText().toString().trim());
                break;
            case R.id.tv_save:
                // Checks run in order and the first failure shows a toast and stops: customer,
                // bill number, receipt numbers, then row completeness.
                if (customerBean == null) {
                    ToastUtil.show("请选择押瓶用户");
                    return;
                }
                // A bill number is required only for types 1 and 2.
                if (edit_bill_num.getText().toString().trim().isEmpty() && (PledgeType == 1 || PledgeType == 2)) {
                    ToastUtil.show("请输入押瓶单号");
                    return;
                }
                // Receipt numbers are required for types 1 and 2 only when HAS_RECEIPT_NUMS is
                // true.
                if (edit_receipt_num.getText().toString().trim().isEmpty() && (PledgeType == 1
                        || PledgeType == 2) && SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS, true)) {
                    ToastUtil.show("请输入押金收据编号");
                    return;
                }
                // Every row needs a quantity and a spec, and a unit deposit too unless the type is
                // 3; only null is tested, so an empty quantity passes and is counted as 0 below.
                for (AddCylinderMortgageBean bean2 : listall) {
                    if (bean2.getQuantity() == null || (bean2.getPrice() == null && (PledgeType == 2
                            || PledgeType == 1)) || bean2.getSize() == null) {
                        ToastUtil.show("请完善押瓶信息");
                        return;
                    }
                }
                // A repeated fast tap on save is ignored here, after validation.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_save)) return;
                String message = "";
                int count = 0;
                // Each row is prepended, so the summary lists rows in reverse: rows "15KG"×2 then
                // "50KG"×1 give "50KG气瓶1个，15KG气瓶2个，" with a count of 3.
                for (AddCylinderMortgageBean beanSave : listall) {
                    message = beanSave.getSize() + "气瓶" + beanSave.getQuantity() + "个，" + message;
                    count += Integer.parseInt(beanSave.getQuantity().isEmpty() ? "0" : beanSave.getQuantity());
                }
                // The type 3 summary omits the deposit total, since that type carries no money
                // fields.
                if (PledgeType == 3)
                    showDialog("本次共押瓶：" + message + "\n合计押瓶" + count + "个\n请确认是否提交？", count);
                else
                    showDialog("本次共押瓶：" + message + "\n合计押瓶" + count + "个，押金总额" + total_price + "元\n请确认是否提交？", count);
                break;
            case R.id.tv_time:
                // The check parses the chosen date but always returns true, so any date is
                // accepted.
                openDateDialog(tv_time, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(java.util.Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        Calendar second = Calendar.getInstance();
                        try {
                            second.setTime(sdf.parse(sdf.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Builds a year-month-day picker preset to calendar; on a pick that passes checkBack, writes
     * the formatted date into tv_date and resets calendar to that day's start so the next opening
     * shows it. A rejected pick shows an error and leaves both unchanged.
     */
    private void openDateDialog(final TextView tv_date, final Calendar calendar, final CheckBack checkBack) {
        TimePickerView.Builder build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(java.util.Date date, View v) {
                if (!checkBack.check(date)) {
                    ToastUtil.showErr("时间选择不合法");
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String time = sdf.format(date);
                tv_date.setText(time);
                try {
                    calendar.setTime(sdf.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The six flags turn on year, month and day and turn off hour, minute and second.
        build.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView timePickerView = build.build();
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Validation hook for the date picker; returning false rejects the chosen date.
     */
    private interface CheckBack {
        boolean check(Date date);
    }

    /**
     * Seeds the form with one empty row.
     */
    private void initData() {
        for (int i = 0; i < 1; i++) {
            AddCylinderMortgageBean bean = new AddCylinderMortgageBean();

            listall.add(bean);
        }

    }

    /**
     * On confirm, decides whether a server limit check is needed. Customers of type 2 or 3 use
     * nonResidentAmount, others residentAmount; a zero limit or promptOfBottlesInExcess of 0 goes
     * straight to uploadTotal. Otherwise the customer id, the limit and the total quantity are
     * sent, e.g. a type 1 customer with residentAmount 5 pledging 3 sends 5 and 3, and the answer
     * is handled in onSucess under REQUEST_IS_LIMIT.
     */
    private void showDialog(String message, final int quantity) {
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A fast repeated confirm returns before anything is sent.
                                if (ButtonUtils.isFastDoubleClick())
                                    return;

                                if (promptOfBottlesInExcess == 0) {
                                    uploadTotal();
                                } else {
                                    // customerBean is non-null here because save validation
                                    // required it before this dialog was shown.
                                    if (customerBean.getType() == 2 || customerBean.getType() == 3) {
                                        if (nonResidentAmount == 0) {
                                            uploadTotal();
                                        } else {
                                            DialogUtil.getInstance().loadingShow(AddCylinderMortgageActivity.this, "正在加载，请稍后...");
                                            ypBiz.IsCylinderCountsBeyondTheLimit(REQUEST_IS_LIMIT,
                                                    customerBean.getCustomerId(), nonResidentAmount, quantity);
                                        }
                                    } else {
                                        if (residentAmount == 0) {
                                            uploadTotal();
                                        } else {
                                            DialogUtil.getInstance().loadingShow(AddCylinderMortgageActivity.this, "正在加载，请稍后...");
                                            ypBiz.IsCylinderCountsBeyondTheLimit(REQUEST_IS_LIMIT,
                                                    customerBean.getCustomerId(), residentAmount, quantity);
                                        }
                                    }
                                }

                                // The dialog is closed after the check or submit has been started.
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    //选择押瓶类型
    private void chooseType() {
        // With three options, PledgeType is the index plus one (0→1, 1→2, 2→3); with two options,
        // index 0 maps to 1 and index 1 to 3. The row visibility rules match init, and all rows
        // are rebound after the change.
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择押瓶方式")
                .setSingleChoiceItems(items, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remembered so the dialog opens with this option checked next time.
                        pos = which;
                        tv_mortgage_type.setText(items[which]);
                        if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.PLEDGE_TYPE_HAS_RENTAND_PLEDGE, true)) {
                            if (which == 0)
                                PledgeType = 1;
                            else
                                PledgeType = 3;
                        } else
                            PledgeType = which + 1;

                        if (PledgeType == 3) {
                            rl_bill_num.setVisibility(View.GONE);
                            rl_receipt_num.setVisibility(View.GONE);
                            rl_kh_price.setVisibility(View.GONE);
                            rl_zj_price.setVisibility(View.GONE);
                            rl_all_price.setVisibility(View.GONE);
                            rl_total_price.setVisibility(View.GONE);
                        } else {
                            rl_bill_num.setVisibility(View.VISIBLE);
                            rl_total_price.setVisibility(View.VISIBLE);
                            if (!SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS, true)) {
                                rl_receipt_num.setVisibility(View.GONE);
                                rl_kh_price.setVisibility(View.GONE);
                                rl_zj_price.setVisibility(View.GONE);
                                rl_all_price.setVisibility(View.GONE);
                            } else {
                                rl_receipt_num.setVisibility(View.VISIBLE);
                                rl_kh_price.setVisibility(View.VISIBLE);
                                rl_zj_price.setVisibility(View.VISIBLE);
                                rl_all_price.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create().show();
    }

    //选择气瓶规格
    public void chooseSize(final int postion, int size_position) {
        // Does nothing until a spec list has arrived from the server.
        if (items_size == null || items_size.length == 0)
            return;
        // size_position is checked on open, so a row shows its current spec as selected.
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择押瓶规格")
                .setSingleChoiceItems(items_size, size_position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A spec already used by any row, including this one, is refused, so two
                        // rows never share a spec; picking a row's own spec again just closes the
                        // dialog.
                        if (listall != null && listall.size() > 0)
                            for (AddCylinderMortgageBean bean : listall) {
                                if (bean.getSize() != null && bean.getSize().equals(items_size[which])) {
                                    Toast.makeText(AddCylinderMortgageActivity.this, "您已经选择了该规格的气瓶", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                    return;
                                }
                            }
                        // The unit deposit is copied from priceBeanList at the same index as the
                        // label, and size_position is stored so reopening checks it; totals are
                        // then recomputed.
                        listall.get(postion).setSize(items_size[which]);
                        listall.get(postion).setPrice("" + priceBeanList.get(which).getPrice());
                        listall.get(postion).setSize_position(which);
                        adapter.notifyItemChanged(postion);
                        changePrice();
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create().show();
    }

    //输入押瓶数量
    public void showInputQuantity(final int postion, String quantity) {
        // Digits only, so the quantity text always parses as an integer when non-empty; the
        // current value is prefilled.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(quantity == null ? "" : quantity);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入押瓶数量")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input shows a toast and leaves the row unchanged; the dialog still
                        // closes, as AlertDialog buttons dismiss by default.
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(AddCylinderMortgageActivity.this, "请输入押瓶数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setQuantity(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        changePrice();
                        try {
                            // Hides the soft keyboard opened for the input; any failure here is
                            // ignored.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception exception) {
                            exception.getStackTrace();
                        }
                    }
                }).create().show();
    }

    //输入押金
    public void showInputPrice(final int postion, String price) {
        // Decimals are allowed for the unit deposit.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(price == null ? "" : price);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入单瓶押金")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A lone "." is refused because Double.parseDouble would throw on it in
                        // changePrice; input like "12." parses as 12.0 and is accepted.
                        if (editText.getText().toString().trim().isEmpty() || editText.getText().toString().trim().equals(".")) {
                            Toast.makeText(AddCylinderMortgageActivity.this, "请输入单瓶押金", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listall.get(postion).setPrice(editText.getText().toString().trim());
                        adapter.notifyItemChanged(postion);
                        changePrice();
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception exception) {
                            exception.getStackTrace();
                        }
                    }
                }).create().show();
    }

    //开户费
    public void showCountFee(String price) {
        // The account fee is held as the text of tv_kh_price; changePrice and uploadData read it
        // back from there, so the view is its only store.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(price == null ? "" : price);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入开户费")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same rule as the deposit input: empty or "." is refused.
                        if (editText.getText().toString().trim().isEmpty() || editText.getText().toString().trim().equals(".")) {
                            Toast.makeText(AddCylinderMortgageActivity.this, "请输入开户费", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tv_kh_price.setText(editText.getText().toString().trim());
                        changePrice();
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception exception) {
                            exception.getStackTrace();
                        }
                    }
                }).create().show();
    }

    //折价费
    public void showCovertingAmount(String price) {
        // The discount fee is held as the text of tv_zj_price and is subtracted from the total in
        // changePrice.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(price == null ? "" : price);
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请输入折价费")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty or "." is refused so the later parse cannot fail.
                        if (editText.getText().toString().trim().isEmpty() || editText.getText().toString().trim().equals(".")) {
                            Toast.makeText(AddCylinderMortgageActivity.this, "请输入折价费", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tv_zj_price.setText(editText.getText().toString().trim());
                        changePrice();
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception exception) {
                            exception.getStackTrace();
                        }
                    }
                }).create().show();
    }

    //扫码输入
    public void gotoScan(int scan_pos, String barcodeStr) {
        // Remembers the row index so onActivityResult writes the scanned barcodes to the right
        // row; scanning is allowed in this list screen.
        this.scan_pos = scan_pos;
        startActivityForResult(new Intent(this, BarcodeListActivity.class)
                .putExtra("data", barcodeStr)
                .putExtra("title", "气瓶条码号")
                .putExtra("isCanScan", true), SCAN);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Barcodes come back comma-separated and are split into a list, e.g. "A1,B2,C3" gives
        // three entries and a quantity of "3"; an empty result clears the list and sets the
        // quantity to "". This replaces any quantity typed by hand.
        if (requestCode == SCAN && resultCode == Activity.RESULT_OK) {
            String barcodeStr = data.getExtras().getString("VALUE");
            List<String> list_barcode = new ArrayList<>();

            if(barcodeStr != null && !barcodeStr.equals("")) {
                String[] str = barcodeStr.split(",");

                for (int i = 0; i < str.length; i++) {
                    list_barcode.add(str[i]);
                }
            }

            listall.get(scan_pos).setBarcode_list(list_barcode);
            listall.get(scan_pos).setBarcode(barcodeStr);
            listall.get(scan_pos).setQuantity((list_barcode.size() == 0 ? "" : list_barcode.size()+""));
            adapter.notifyItemChanged(scan_pos);
            changePrice();
        } else if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            // The file written by the camera at filePath is added to the photo grid.
            list_iv.add(filePath);
            adapter_iv.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_CUSTOMER && resultCode == Activity.RESULT_OK) {
            // The customer comes back as a serialized bean under "VALUE"; its name is shown.
            customerBean = (CustomerListBean) data.getExtras().getSerializable("VALUE");
            tv_customer_info.setText(customerBean.getName());
        } else if (requestCode == CHOOSE_REPICT_NUM && resultCode == Activity.RESULT_OK) {
            // The returned comma-separated receipt numbers are shown as they are; uploadData
            // splits them.
            edit_receipt_num.setText(data.getExtras().getString("VALUE"));
        }

    }

    /**
     * The loading dialog is hidden first for every response, whatever its id.
     */
    @Override
    public void onSucess(Object result, int id, long interval) {
        DialogUtil.getInstance().loadingHide();
        // Spec labels are built from the weight, e.g. 15 gives "15KG"; priceBeanList is left as it
        // was in this branch.
        if (id == REQUEST_CYLINDER_TYPE) {
            List<CylinderSepcificationListBean> list = (List<CylinderSepcificationListBean>) result;
            items_size = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items_size[i] = list.get(i).getKg() + "KG";
            }
        } else if (id == REQUEST_CYLINDER_TYPE_PRICE) {
            priceBeanList = (List<CylinderPledgePriceBean>) result;
            items_size = new String[priceBeanList.size()];
            for (int i = 0; i < priceBeanList.size(); i++) {
                items_size[i] = priceBeanList.get(i).getCylinderSpec();
            }
        } else if (id == REQUEST_UPLOAD) {
            SPForHBUtil.getInstance().save(SPForHBUtil.PLEDGE_TYPE_ID, PledgeType);
            SPForHBUtil.getInstance().save(SPForHBUtil.PLEDGE_TYPE_NAME, tv_mortgage_type.getText().toString().trim());

            CreateResultBean resultBean = (CreateResultBean) result;
            ToastUtil.show(resultBean.getMessage());
            EventBus.getDefault().post(new MessageEvent("tui_ya"));
            finish();
        } else if (id == REQUEST_IMAGE_UPLOAD) {
            //上传完图片，再上传数据
            img_list.addAll((List<String>) result);
            uploadData();
        } else if (id == REQUEST_GET_LIMIT) {
            // Limits from the server replace the values read from settings.
            MortgageBottleBean mortgageBottleBean = (MortgageBottleBean) result;
            residentAmount = mortgageBottleBean.getResidentAmount();
            nonResidentAmount = mortgageBottleBean.getNonResidentAmount();
            promptOfBottlesInExcess = mortgageBottleBean.getPromptOfBottlesInExcess();
        } else if (id == REQUEST_IS_LIMIT) {
            // true means the quantity is over the limit: a setting of 1 lets the user choose to
            // continue, any other value only informs and stops; false goes straight to
            // uploadTotal.
            if ((boolean) result) {
                if (promptOfBottlesInExcess == 1) {
                    showDialogContinue("押瓶已经超上限，是否继续押瓶");
                } else {
                    showDialogStop("押瓶已经超上限，无法继续押瓶");
                }
            } else {
                uploadTotal();
            }
        }
    }

    @Override
    public void onFailure(Object result, int id, long interval) {
        DialogUtil.getInstance().loadingHide();
        Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
        if (id == REQUEST_UPLOAD) {
            // On a failed submit, img_list is cleared because a retry goes through uploadTotal
            // again, which re-uploads the photos and would otherwise add their strings twice.
            img_list.clear();
        }
    }

    //改变合计金额
    public void changePrice() {
        // Both totals are reset and rebuilt from scratch on every call.
        total_price = 0;
        all_price = 0;
        for (AddCylinderMortgageBean bean : listall) {
            // The loop stops at the first row without a price or quantity, so only the rows before
            // it are summed; e.g. 2×55.5 gives 111.0 and shows "111.0元".
            if (bean.getPrice() == null || bean.getPrice().equals("") || bean.getQuantity() == null || bean.getQuantity().equals(""))
                break;
            total_price += CalcUtils.multiply(Double.parseDouble(bean.getQuantity()), Double.parseDouble(bean.getPrice()));
        }
        tv_total_price.setText(total_price + "元");

        // Empty fee fields count as 0; e.g. a total of 111.0, an account fee of 20 and a discount
        // of 10 give 121.0.
        all_price = CalcUtils.sub(CalcUtils.add(total_price, Double.parseDouble(tv_kh_price.getText().toString().trim().equals("") ? "0" : tv_kh_price.getText().toString().trim()))
                , Double.parseDouble(tv_zj_price.getText().toString().trim().equals("") ? "0" : tv_zj_price.getText().toString().trim()));
        tv_all_price.setText(all_price + "元");

    }

    //提交数据
    private void uploadData() {

        // Builds the request from the form and the totals last computed by changePrice.
        RequestAppCylinderPledgeCreateBean bean = new RequestAppCylinderPledgeCreateBean();
        bean.setPledgeType(PledgeType);

        // Money fields, the bill number and the receipt numbers are sent only for types 1 and 2.
        if (PledgeType == 1 || PledgeType == 2) {//押瓶或押瓶加租金
            bean.setBillNum(edit_bill_num.getText().toString().trim());
            bean.setTotalPrice(total_price);
            bean.setAccountFee(Double.parseDouble(tv_kh_price.getText().toString().trim().equals("") ? "0" : tv_kh_price.getText().toString().trim()));
            bean.setCovertingAmount(Double.parseDouble(tv_zj_price.getText().toString().trim().equals("") ? "0" : tv_zj_price.getText().toString().trim()));
            bean.setAmountReceivable(all_price);
            // Receipt numbers are split on commas, so "R1,R2" becomes two entries; an empty text
            // becomes a single empty entry.
            if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_RECEIPT_NUMS, true)) {
                List<String> list_num = new ArrayList<>();
                String[] str = edit_receipt_num.getText().toString().trim().split(",");

                for (int i = 0; i < str.length; i++) {
                        list_num.add(str[i]);
                }
                bean.setReceiptNums(list_num);
            }
        }

        // Only the date is chosen, so the time is always midnight.
        bean.setOperationTime(tv_time.getText().toString().trim() + " 00:00:00");

        // customerBean was required by save validation before any path reaches this point.
        bean.setCustomerId(customerBean.getCustomerId());
        bean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        bean.setBelongType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
        bean.setOperatorId(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        // img_list holds the uploaded image strings, or stays empty when no photos were taken.
        bean.setAttachmentUrl(img_list);

        List<RequestAppCylinderPledgeCreateBean.DetailsBean> details = new ArrayList<>();
        for (AddCylinderMortgageBean bean2 : listall) {
            RequestAppCylinderPledgeCreateBean.DetailsBean detailsBean = new RequestAppCylinderPledgeCreateBean.DetailsBean();
            detailsBean.setCylinderBarcode(bean2.getBarcode_list());
            // An empty quantity is sent as 0.
            detailsBean.setCylinderCount(Integer.parseInt(bean2.getQuantity().isEmpty() ? "0" : bean2.getQuantity()));
            detailsBean.setCylinderSpec(bean2.getSize());
            // The unit deposit was required for these types by save validation, so parsing it here
            // has a value.
            if (PledgeType == 1 || PledgeType == 2) //押瓶或押瓶加租金
                detailsBean.setDepositPrice(Double.parseDouble(bean2.getPrice()));
            details.add(detailsBean);
        }

        bean.setDetails(details);
        // The response arrives under REQUEST_UPLOAD, which hides this loading dialog.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        ypBiz.appCylinderPledgeCreate(REQUEST_UPLOAD, bean);
    }

    //有图片先上传图片，否则直接提交数据
    private void uploadTotal() {
        // With no photos the record is submitted at once; otherwise the photos are uploaded first
        // and uploadHelperCallBack submits after they finish.
        if (list_iv == null || list_iv.size() == 0) {
            uploadData();
        } else {
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            uploadHelper.uploadCylinderPic(list_iv);
        }
    }


    /**
     * Shown when the limit is exceeded but allowed; confirming submits anyway through uploadTotal.
     */
    private void showDialogContinue(String message) {
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                uploadTotal();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Shown when the limit is exceeded and not allowed; the only button closes the dialog and
     * nothing is submitted.
     */
    private void showDialogStop(String message) {
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }


}
