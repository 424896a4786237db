/*
 * Form for creating a cylinder record and uploading it as a RequestBindCylinderTempInfoBean. On
 * start it fetches the specification list that feeds the size chooser. The manufacturer comes from
 * a chooser screen, and the barcode is either typed into a dialog or scanned. Each barcode goes
 * through the IsNotRepeatAndInRange check and is shown only if that check succeeds. The four dates
 * are picked month by month through a shared calendar. Save checks that every field is filled,
 * then uploads and closes the screen on success. All network results come back through onSucess
 * and onFailure, keyed by request code.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderSepcificationListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.IsNotRepeatAndInRangeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufactureCompanyListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestBindCylinderTempInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.NfcBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateCylinderActivity extends FragmentActivity implements UpdateUI {

    /**
     * Barcode check, spec list and upload are network tags sent back through onSucess/onFailure;
     * SCAN is the activity request code for the scanner.
     */
    private final int REQUEST_CHECK_BARCODE = 1000;
    private final int REQUEST_GET_SPEC = 3000;
    private final int REQUEST_UPLOAD = 4000;
    private final int SCAN = 2000;

    /**
     * Cleared when a barcode check is sent and set again when it returns, success or failure;
     * while false, tapping the barcode field opens no input dialog.
     */
    private boolean isCanInput = true;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.ll_selectuser_jhy_show)
    RelativeLayout llSelectuserJhyShow;
    @BindView(R.id.edit_ccbh)
    EditText editCcbh;
    @BindView(R.id.edit_zybh)
    EditText editZybh;
    @BindView(R.id.tv_cylinder_size)
    TextView tvCylinderSize;
    @BindView(R.id.edit_weight)
    EditText editWeight;
    @BindView(R.id.edit_check_time)
    EditText editCheckTime;
    @BindView(R.id.edit_use_time)
    EditText editUseTime;
    @BindView(R.id.tv_make_date)
    TextView tvMakeDate;
    @BindView(R.id.tv_last_date)
    TextView tvLastDate;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.tv_last_change_date)
    TextView tvLastChangeDate;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_barcode)
    ImageView ivBarcode;
    /**
     * Month-start calendar shared by all four date pickers: each picker opens at it and a
     * confirmed pick moves it, so the next picker opens at the last chosen month.
     */
    private Calendar beginCalendar;
    private NfcBiz nfcBiz;
    private String str_barcode;
    private ManufactureCompanyListBean manufactureCompanyListBean;

    /**
     * Device model, compared with "U1" to decide whether the scanner launch is delayed.
     */
    String mtype = android.os.Build.MODEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cylinder);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Replaced by the server's list; its indices line up with items_spec, so a chooser position
     * indexes both.
     */
    private List<CylinderSepcificationListBean> specList = new ArrayList<CylinderSepcificationListBean>();

    public String[] items_spec;
    /**
     * Index of the chosen spec, pre-selected when the chooser reopens; starts at the first entry.
     */
    private int spec_pos = 0;
    /**
     * Year-month pattern used both to display picked dates and to cut times down to the month.
     */
    String format = "yyyy-MM";

    /**
     * Kg value of the chosen spec, sent as the upload's spec; null until a size is chosen.
     */
    private String weight_size;

    private void initView() {

        nfcBiz = new NfcBiz(this, this);
        // Fetched without a loading dialog, and onSucess for this code hides none; until it
        // returns, chooseSize does nothing.
        nfcBiz.getCylinderSepcificationList(REQUEST_GET_SPEC);

        SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
        try {
            beginCalendar = Calendar.getInstance();
            // Formatting then parsing with "yyyy-MM" truncates now to day 1 of the current month
            // at 00:00, dropping the day and the time.
            beginCalendar.setTime(df.parse(df.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucess(Object o, int requestCode, long cacheTimeThreshold) {
        if (requestCode == REQUEST_CHECK_BARCODE) {
            DialogUtil.getInstance().loadingHide();
            IsNotRepeatAndInRangeBean bean = (IsNotRepeatAndInRangeBean) o;
            // The barcode appears in the field only on success; on failure the field keeps its
            // previous value and the server message is shown.
            if (bean.isSuccess()) {
                tvBarcode.setText(str_barcode);
            } else {
                ToastUtil.show(bean.getMessage());
            }
            // Re-allows manual barcode entry once the check has answered.
            isCanInput = true;
        } else if (requestCode == REQUEST_GET_SPEC) {
            specList = (List<CylinderSepcificationListBean>) o;
            // Builds the chooser labels from getYsp in the same order as specList, so index i in
            // both refers to one spec.
            items_spec = new String[specList.size()];
            for (int i = 0; i < specList.size(); i++) {
                items_spec[i] = specList.get(i).getYsp();
            }
        } else if (requestCode == REQUEST_UPLOAD) {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("新建成功");
            // The screen closes only after the upload succeeds; on failure it stays open with the
            // entered values.
            finish();
        }

    }

    @Override
    public void onFailure(Object o, int requestCode, long cacheTimeThreshold) {
        // Re-enables barcode input whichever request failed, so a failed check does not lock the
        // field.
        isCanInput = true;
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    @OnClick({R.id.iv_back, R.id.tv_barcode, R.id.tv_company_name, R.id.tv_cylinder_size,
            R.id.tv_last_change_date, R.id.tv_last_date, R.id.tv_make_date, R.id.tv_next_date, R.id.tv_save, R.id.iv_barcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_barcode:
                if ("U1".equals(mtype)) {
                    // On that model the scanner is started 1000 ms later through a Handler on the
                    // main thread; on other models it starts at once.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startActivityForResult(new Intent(CreateCylinderActivity.this, MyCaptureActivity.class), SCAN);
                        }
                    }, 1000);
                } else {
                    startActivityForResult(new Intent(CreateCylinderActivity.this, MyCaptureActivity.class), SCAN);
                }
                break;
            case R.id.tv_company_name:
                // Request code 1 is matched in onActivityResult to take the chosen manufacturer.
                startActivityForResult(new Intent(CreateCylinderActivity.this, ChooseManufactureCompanyActivity.class), 1);
                break;
            case R.id.tv_cylinder_size:
                chooseSize();
                break;
            case R.id.tv_make_date:
                // The four date cases share one shape: the check parses the date into a local
                // calendar that is then dropped and returns true, so every picked month is
                // accepted.
                openDateDialog(tvMakeDate, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
                        Calendar newCalendar = Calendar.getInstance();
                        try {
                            newCalendar.setTime(df.parse(df.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                break;
            case R.id.tv_last_date:
                openDateDialog(tvLastDate, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
                        Calendar newCalendar = Calendar.getInstance();
                        try {
                            newCalendar.setTime(df.parse(df.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                break;
            case R.id.tv_next_date:
                openDateDialog(tvNextDate, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
                        Calendar newCalendar = Calendar.getInstance();
                        try {
                            newCalendar.setTime(df.parse(df.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                break;
            case R.id.tv_last_change_date:
                openDateDialog(tvLastChangeDate, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
                        Calendar newCalendar = Calendar.getInstance();
                        try {
                            newCalendar.setTime(df.parse(df.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                break;
            case R.id.tv_barcode:
                // Skips the dialog while a barcode check is still pending.
                if (isCanInput) {
                    showInputBarcode();
                }
                break;
            case R.id.tv_save:
                // Fields are checked in on-screen order, and the first empty one stops the save
                // with its own toast. The company name is set only alongside
                // manufactureCompanyListBean in onActivityResult, so a non-empty name means the
                // bean is present.
                if (tvCompanyName.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择制造单位");
                    return;
                }
                if (editCcbh.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入出厂编号");
                    return;
                }
                if (editZybh.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入自有编号");
                    return;
                }
                if (tvCylinderSize.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择气瓶规格");
                    return;
                }
                if (editWeight.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入皮重");
                    return;
                }
                if (editCheckTime.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入检验周期");
                    return;
                }
                if (editUseTime.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入使用年限");
                    return;
                }
                if (tvMakeDate.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择制造年月");
                    return;
                }
                if (tvLastDate.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择末检年月");
                    return;
                }
                if (tvNextDate.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择下检年月");
                    return;
                }
                if (tvLastChangeDate.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请选择末次修改年月");
                    return;
                }
                if (tvBarcode.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入或扫描条码");
                    return;
                }

                RequestBindCylinderTempInfoBean requestBean = new RequestBindCylinderTempInfoBean();
                requestBean.setSerialNum(editCcbh.getText().toString().trim());
                requestBean.setBarcode(tvBarcode.getText().toString().trim());
                // Sends the chosen spec's kg value, not the label shown in the size field.
                requestBean.setSpec(weight_size);
                // The owning unit comes from SPForHBUtil's stored preferences, not from the form.
                requestBean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
                requestBean.setManufactureDate(tvMakeDate.getText().toString().trim());
                requestBean.setLastInspectionDate(tvLastDate.getText().toString().trim());
                requestBean.setNextInspectionDate(tvNextDate.getText().toString().trim());
                requestBean.setLastModifiedDate(tvLastChangeDate.getText().toString().trim());

                requestBean.setManufactureName(manufactureCompanyListBean.getName());
                requestBean.setManufactureId(manufactureCompanyListBean.getId());
                requestBean.setCustomNum(editZybh.getText().toString().trim());
                // These three fields must hold numeric text; Double.parseDouble and
                // Integer.parseInt throw NumberFormatException otherwise, for example on "12a".
                requestBean.setTareWeight(Double.parseDouble(editWeight.getText().toString().trim()));
                requestBean.setInspectionPeriodInYears(Integer.parseInt(editCheckTime.getText().toString().trim()));
                requestBean.setServiceLifeInYears(Integer.parseInt(editUseTime.getText().toString().trim()));

                DialogUtil.getInstance().loadingShow(this, "上传中，请稍后...");
                // Success for this tag hides the dialog, toasts and finishes; failure hides it and
                // toasts the error.
                nfcBiz.BindCylinderTempInfo(REQUEST_UPLOAD, requestBean);

                break;
        }
    }

    /**
     * Validator for a picked date: false makes openDateDialog show an error toast and leave the
     * field and the calendar unchanged.
     */
    private interface CheckBack {
        boolean check(Date date);
    }

    /**
     * Opens a picker starting at the given calendar. A pick that passes checkBack is written to
     * tv_date as yyyy-MM, and calendar is then reset to day 1 of that month. Because every call
     * passes beginCalendar, this mutation is what carries the month from one picker to the next.
     */
    private void openDateDialog(final TextView tv_date, final Calendar calendar, final CheckBack checkBack) {

        TimePickerView.Builder timePickerBuilder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (!checkBack.check(date)) {
                    ToastUtil.showErr("时间选择不合法");
                    return;
                }

                SimpleDateFormat df = new SimpleDateFormat(format);//设置日期格式
                tv_date.setText(df.format(date));
                try {
                    calendar.setTime(df.parse(df.format(date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //年月日时分秒 的显示与否，不设置则默认全部显示
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        TimePickerView timePickerView = timePickerBuilder.build();
        // The picker opens at the calendar's current month, which is the month start or the last
        // accepted pick.
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Builds the text-entry dialog for a barcode; confirming starts the uniqueness and range check
     * instead of filling the field directly.
     */
    public void showInputBarcode() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setTitle("请输入气瓶条码").setView(editText)
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Blank input only shows a toast; no request is sent and input stays
                        // enabled.
                        if (editText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(CreateCylinderActivity.this, "请输入气瓶条码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DialogUtil.getInstance().loadingShow(CreateCylinderActivity.this, "查询中，请稍后...");
                        // The raw text is kept for display after a successful check, while the
                        // trimmed text is what gets sent for checking.
                        str_barcode = editText.getText().toString();
                        nfcBiz.IsNotRepeatAndInRange(REQUEST_CHECK_BARCODE, editText.getText().toString().trim());
                        // Blocks another manual entry until onSucess or onFailure re-enables it.
                        isCanInput = false;
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard the dialog may have opened; any exception
                            // here is swallowed so the check still proceeds.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            // A scan holding slashes keeps only its last segment, so "a/b/123" becomes "123".
            // Java's split drops trailing empty pieces, so "a/b/" yields "b".
            if (result.contains("/")) {
                String[] split = result.split("/");
                if (split.length > 0) {
                    result = split[split.length - 1];
                }
            }
            // A blank result stops here with a toast, before any request is sent or input is
            // disabled.
            if (null == result || result.trim().equals("")) {
                Toast.makeText(this, "条码有误", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogUtil.getInstance().loadingShow(CreateCylinderActivity.this, "查询中，请稍后...");
            // Scanned codes are trimmed both for display and for the check, then follow the same
            // pending-check path as typed ones.
            str_barcode = result.trim();
            nfcBiz.IsNotRepeatAndInRange(REQUEST_CHECK_BARCODE, str_barcode);
            isCanInput = false;
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The bean and the visible name are set together; save relies on the name to confirm
            // the bean exists.
            manufactureCompanyListBean = (ManufactureCompanyListBean) data.getExtras().getSerializable("data");
            tvCompanyName.setText(manufactureCompanyListBean.getName());
        }
    }

    public void chooseSize() {
        // Does nothing until the spec list has loaded with at least one entry.
        if (null == items_spec || items_spec.length == 0) {
            return;
        }
        String title = "请选气瓶规格";
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle(title)
                .setSingleChoiceItems(items_spec, spec_pos, new android.content.DialogInterface.OnClickListener() {
                    // Choosing an entry updates the index, the label and the kg value together,
                    // then closes the dialog; the "cancel" button only dismisses it.
                    public void onClick(android.content.DialogInterface dialog, int item) {
                        spec_pos = item;
                        tvCylinderSize.setText(items_spec[spec_pos]);
                        weight_size = specList.get(spec_pos).getKg();
                        dialog.cancel();
                    }
                }).setPositiveButton("取消", null).create().show();
    }
}
