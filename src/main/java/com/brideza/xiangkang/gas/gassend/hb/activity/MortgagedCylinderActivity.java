/*
 * Records a customer's mortgaged gas cylinders: the deposit, opening cost, discount, count, spec
 * and the mortgage and expiry dates. onCreate builds the views first, then initData reads the
 * customer from the Intent and the count limits from SPForHBUtil. While a money field has focus, a
 * text watcher recomputes the spread as deposit + opening cost − discount. Tapping OK runs
 * checkData and packageData2, then IsAllowedUpload, which fetches the customer's current mortgage
 * count and checks the new count against a limit before postData sends the bean. A failed upload
 * stores the bean locally through RoomInsertHelp and leaves the screen open.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgagedCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MortgagedCylinderBean2;
import com.brideza.xiangkang.gas.gassend.hb.utils.ExtendedEditText;
import com.brideza.xiangkang.gas.gassend.hb.utils.MoneyInputFilter;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp2;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class MortgagedCylinderActivity extends Activity implements View.OnClickListener {

    private Context mContext = this;

    private TextView etCustomerName, etCylinderSpec;
    private TextView etExpirationDate, etBottleDate, etPriceSpread;
    private EditText etCylinderCount;
    private ExtendedEditText etDeposit, etInitialDeposit, etDiscountCharges;
    private Button btnOk;
    /**
     * overstockSetting comes from the Intent; when it is positive it replaces the resident and
     * non-resident limits in IsAllowedUpload.
     */
    private String mCustomerId, mCustomerName, mCustomerNumber, overstockSetting;
    private String comcode = "";
    private String govpwd = "";
    private String password = "";
    /**
     * The two amounts are per-type caps on mortgaged cylinders, and 0 turns the cap off in
     * checkInputNumIsAllow; mCustomerType 2 or 3 selects the non-resident cap.
     */
    private int residentAmount = 0, nonResidentAmount = 0, mCustomerType = 0;
    private String HB_URL;

    /**
     * Options for the single-choice spec dialog; the index the dialog returns is used directly
     * into this array.
     */
    private CharSequence[] charSequences = {"YSP4.7", "YSP12", "YSP23.5", "YSP26.2", "YSP35.5", "YSP74", "YSP118"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mortgaged_cylinder);
        // initView must run before initData, because initData writes the customer name into a view
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        btnOk = (Button) findViewById(R.id.btn_ok);
        etExpirationDate = (TextView) findViewById(R.id.et_expiration_date);
        etBottleDate = (TextView) findViewById(R.id.et_bottle_date);
        etPriceSpread = (TextView) findViewById(R.id.et_price_spread);
        etDiscountCharges = (ExtendedEditText) findViewById(R.id.et_discount_charges);
        etInitialDeposit = (ExtendedEditText) findViewById(R.id.et_initial_deposit);
        etDeposit = (ExtendedEditText) findViewById(R.id.et_deposit);
        etCylinderSpec = (TextView) findViewById(R.id.et_cylinder_spec);
        etCustomerName = (TextView) findViewById(R.id.et_customer_name);
        etCylinderCount = (EditText) findViewById(R.id.et_cylinder_count);

        // The mortgage date defaults to now and the expiry date to exactly one year later, both
        // formatted by DateUtil.format.
        Calendar calendar = Calendar.getInstance();
        etBottleDate.setText(DateUtil.format(calendar));
        calendar.add(Calendar.YEAR, 1);
        etExpirationDate.setText(DateUtil.format(calendar));

        btnOk.setOnClickListener(this);
        etBottleDate.setOnClickListener(this);
        etExpirationDate.setOnClickListener(this);
        etCylinderSpec.setOnClickListener(this);
        // The same filter array is installed on all three money fields, so they share one
        // MoneyInputFilter instance.
        InputFilter[] filters = {new MoneyInputFilter()};
        etDeposit.setFilters(filters);
        etInitialDeposit.setFilters(filters);
        etDiscountCharges.setFilters(filters);
        // The watcher is added when the field gains focus and clearTextChangeListeners is called
        // when it loses focus, so recalculation is tied to the field the user is editing; without
        // the clear, each refocus would add another watcher.
        etDeposit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ((ExtendedEditText) v).clearTextChangeListeners();
                } else {
                    ((ExtendedEditText) v).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty deposit blanks the spread and both dependent fields,
                            // because calculatePriceSpread cannot produce a value without a
                            // deposit.
                            if (((ExtendedEditText) v).getText().toString().trim().equals("")) {
                                etPriceSpread.setText("");
                                etInitialDeposit.setText("");
                                etDiscountCharges.setText("");
                            } else {
                                calculatePriceSpread();
                            }
                        }
                    });
                }
            }
        });
        // Same focus-scoped watcher pattern as the deposit field, but it recalculates in
        // onTextChanged on every edit.
        etInitialDeposit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ((ExtendedEditText) v).clearTextChangeListeners();
                } else {
                    ((ExtendedEditText) v).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // This call does nothing while the deposit is blank, because
                            // calculatePriceSpread first checks the deposit.
                            calculatePriceSpread();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        });
        etDiscountCharges.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ((ExtendedEditText) v).clearTextChangeListeners();
                } else {
                    ((ExtendedEditText) v).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The discount is subtracted, so each keystroke here lowers or raises
                            // the spread at once.
                            calculatePriceSpread();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (((ExtendedEditText) v).getText().toString().trim().equals("")) {
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A blank opening cost or discount counts as 0. Example: deposit 100, opening cost 50 and
     * discount 20 give 100 + 50 − 20 = 130, shown as "130.0" because the sum is a float.
     */
    private void calculatePriceSpread() {
        if (!etDeposit.getText().toString().trim().equals("")) {
            float deposit = Float.valueOf(etDeposit.getText().toString().trim());
            float initialDeposit = Float.valueOf(etInitialDeposit.getText().toString().trim().equals("") ? "0" : etInitialDeposit.getText().toString().trim());
            float discount = Float.valueOf(etDiscountCharges.getText().toString().trim().equals("") ? "0" : etDiscountCharges.getText().toString().trim());
            float spread = deposit + initialDeposit - discount;
            etPriceSpread.setText(String.valueOf(spread));
        }
    }

    private void initData() {
        mCustomerId = getIntent().getStringExtra("CustomerId");
        mCustomerName = getIntent().getStringExtra("CustomerName");
        mCustomerNumber = getIntent().getStringExtra("CustomerNumber");
        overstockSetting = getIntent().getStringExtra("OverstockSetting");
        // A blank setting becomes "0", so the later Integer.valueOf calls can parse it and the
        // per-type caps apply.
        if (overstockSetting.equals("")) {
            overstockSetting = "0";
        }
        mCustomerType = getIntent().getIntExtra("CustomerType", 0);
        etCustomerName.setText(mCustomerName);
        // Both caps default to 0 when no value is stored, which means no limit.
        residentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTAMOUNT, 0);
        nonResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    /**
     * 打包数据
     */
    private MortgagedCylinderBean packageData() {
        // Builds the first bean shape with raw field text, blanks included, plus the operator id
        // from preferences.
        MortgagedCylinderBean bean = new MortgagedCylinderBean();
        bean.setMortgageTime(etBottleDate.getText().toString());
        bean.setRentUntil(etExpirationDate.getText().toString());
        bean.setCustomerGuid(mCustomerId);
        bean.setCylinderSpec(etCylinderSpec.getText().toString());
        bean.setDeposit(etDeposit.getText().toString());
        bean.setOpenAccountCost(etInitialDeposit.getText().toString());
        bean.setDiscount(etDiscountCharges.getText().toString());
        bean.setCylinderCount(etCylinderCount.getText().toString());
        bean.setOperatorGuid(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID));
        bean.setCustomerNumber(mCustomerNumber);
        return bean;
    }

    /**
     * 打包数据
     */
    private MortgagedCylinderBean2 packageData2() {
        // Builds the bean that is actually sent: blank money fields become "0", and the count is
        // parsed to an int, which relies on checkData having already rejected an empty count.
        MortgagedCylinderBean2 bean = new MortgagedCylinderBean2();
        bean.setMortageTime(etBottleDate.getText().toString());
        bean.setRentUntil(etExpirationDate.getText().toString());
        bean.setCustomerGuid(mCustomerId);
        bean.setCylinderSpec(etCylinderSpec.getText().toString());
        bean.setDeposite(etDeposit.getText().toString().isEmpty() ? "0" : etDeposit.getText().toString());
        bean.setOpenAccountCost(etInitialDeposit.getText().toString().isEmpty() ? "0" : etInitialDeposit.getText().toString());
        bean.setDiscount(etDiscountCharges.getText().toString().isEmpty() ? "0" : etDiscountCharges.getText().toString());
        bean.setCylinderCount(Integer.parseInt(etCylinderCount.getText().toString()));
        bean.setCustomerNumber(mCustomerNumber);
        // The ownership fields come from preferences, not from this screen.
        bean.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
        bean.setBelongToType(SPForHBUtil.getInstance().getInt(SPForHBUtil.BELONG_TO_TYPE));
        return bean;
    }

    /**
     * 检查数据
     */
    private boolean checkData() {
        // The deposit is required even though the spread treats the other money fields as
        // optional; each failed check shows a toast and returns false, and onClick then hides the
        // loading dialog.
        if (etDeposit.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入押金", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etCylinderCount.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入押瓶数量", Toast.LENGTH_SHORT).show();
            return false;
        }
        // This compares the literal text "0", so it rejects only a count typed exactly as a single
        // zero.
        if (etCylinderCount.getText().toString().equals("0")) {
            Toast.makeText(mContext, "押瓶数量不能输入 0 ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 检查输入数值是否合规
    private boolean checkInputNumIsAllow(final int mortgageCount) {
        // The remaining allowance is cap − mortgageCount. Example: non-resident cap 10 and 7
        // already mortgaged leave 3, so entering 4 fails with a toast that shows 3.
        int cyCount = Integer.valueOf(etCylinderCount.getText().toString());
        // Types 2 and 3 use the non-resident cap; any other type, including the Intent default 0,
        // uses the resident cap.
        if (mCustomerType == 2 || mCustomerType == 3) {
            // 非居民
            if (cyCount > nonResidentAmount - mortgageCount && nonResidentAmount != 0) {
                Toast.makeText(mContext, "押瓶数量超过限制（剩余可押 " + (nonResidentAmount - mortgageCount) + " 瓶)", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // 居民
            if (cyCount > residentAmount - mortgageCount && residentAmount != 0) {
                Toast.makeText(mContext, "押瓶数量超过限制（剩余可押 " + (residentAmount - mortgageCount) + " 瓶)", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 判断并上传
     */
    private void IsAllowedUpload(final MortgagedCylinderBean2 mortgagedCylinderBean, final boolean readyToSubmit) {
        // defer creates the Retrofit call only when the chain is subscribed, and the result comes
        // back through BaseObserver's onSuccess or onFailure.
        Observable.defer(new Callable<ObservableSource<Response<CustomerCylinderCountBean2>>>() {
            @Override
            public ObservableSource<Response<CustomerCylinderCountBean2>> call() throws Exception {
                return RetrofitHelp.getSecretApi().customerCylinderCountNew(mCustomerId);
            }
        }).compose(RetrofitHelper.<CustomerCylinderCountBean2>applySchedulers())
                .subscribe(new BaseObserver<CustomerCylinderCountBean2>() {
                    @Override
                    public void onSuccess(CustomerCylinderCountBean2 result) {
                        // The count is read from the field again here instead of from the packaged
                        // bean.
                        int cyCount = Integer.valueOf(etCylinderCount.getText().toString());
                        if (result != null) {
                            int mortgageCount = result.getMortgageCount();
                            // A positive overstock setting wins over the per-type caps. Example:
                            // setting 5 and 2 already mortgaged give remain 3, so a count of 3 is
                            // posted and 4 is refused.
                            if (Integer.valueOf(overstockSetting) > 0) {
                                int remain = Integer.valueOf(overstockSetting) - mortgageCount;
                                if (remain >= cyCount) {
                                    postData(mortgagedCylinderBean);
                                } else {
                                    Toast.makeText(mContext, "押瓶数量超过限制（剩余可押 " + (Integer.valueOf(overstockSetting) - mortgageCount) + " 瓶)", Toast.LENGTH_SHORT).show();
                                    // Each branch that stops here must hide the loading dialog
                                    // that onClick opened; the branches that call postData leave
                                    // hiding to it.
                                    DialogUtil.getInstance().loadingHide();
                                }
                            } else {
                                if (checkInputNumIsAllow(mortgageCount)) {
                                    postData(mortgagedCylinderBean);
                                } else {
                                    DialogUtil.getInstance().loadingHide();
                                }
                            }
                        } else {
                            // A null result is treated as having no existing mortgages, so the
                            // full overstock setting, or checkInputNumIsAllow with 0, decides.
                            Toast.makeText(MortgagedCylinderActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                            if (Integer.valueOf(overstockSetting) > 0) {
                                if (cyCount > Integer.valueOf(overstockSetting)) {
                                    Toast.makeText(mContext, "押瓶数量超过限制（剩余可押 " + Integer.valueOf(overstockSetting) + " 瓶)", Toast.LENGTH_SHORT).show();
                                    DialogUtil.getInstance().loadingHide();
                                } else {
                                    postData(mortgagedCylinderBean);
                                }
                            } else {
                                if (checkInputNumIsAllow(0)) {
                                    postData(mortgagedCylinderBean);
                                } else {
                                    DialogUtil.getInstance().loadingHide();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        // The failure value is cast to Throwable to read its message.
                        ToastUtil.showErr("查询客户押瓶存瓶数量出错" + ((Throwable) e).getMessage());
                    }
                });
    }

    // 上传抵押信息
    private void postData(final MortgagedCylinderBean2 mortgagedCylinderBean) {
        Observable.defer(new Callable<ObservableSource<Response<Void>>>() {
            @Override
            public ObservableSource<Response<Void>> call() throws Exception {
                // The log label and the bean are handed to the API helper together with the call.
                return RetrofitHelp2.getSecretApiWithLog("上传押瓶数据", mortgagedCylinderBean).customerMortgageNew(mortgagedCylinderBean);
            }
        }).compose(RetrofitHelper.<Void>applySchedulers())
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("提交成功");
                        // Only a successful upload closes the screen.
                        finish();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传押瓶数据出错" + ((Throwable) e).getMessage());
                        // On failure the bean is kept locally under the key "customerMortgage",
                        // and the user stays on the form.
                        RoomInsertHelp.insert("customerMortgage", mortgagedCylinderBean);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view id are ignored, which keeps OK from starting two
        // checks and two uploads.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ok:
                // The loading dialog opens before validation, so every early return in the OK path
                // has to hide it again.
                DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                boolean readyToSubmit = checkData();
                //上传数据
                if (readyToSubmit) {
                    MortgagedCylinderBean2 mortgagedCylinderBean = packageData2();
                    // The bean is built before the count check, so the server check never changes
                    // what gets posted.
                    IsAllowedUpload(mortgagedCylinderBean, readyToSubmit);
                } else {
                    DialogUtil.getInstance().loadingHide();
                }
                break;
            case R.id.et_cylinder_spec:
                showCylinderSpec();
                break;
            case R.id.et_bottle_date:
                // The mortgage date picker always opens at the current time, not at the date
                // already shown.
                TimePickerView pvTime = new TimePickerView.Builder(MortgagedCylinderActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        etBottleDate.setText(DateUtil.format(date));
                    }
                }).build();
                Calendar now = Calendar.getInstance();
                pvTime.setDate(now);
                pvTime.show();
                break;
            case R.id.et_expiration_date:
                TimePickerView pvTime1 = new TimePickerView.Builder(MortgagedCylinderActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        etExpirationDate.setText(DateUtil.format(date));
                    }
                }).build();
                // The expiry picker opens at the date in the field, parsed with this pattern, so
                // the pattern must match the format DateUtil.format writes there.
                pvTime1.setDate(DateUtil.parseDateString(etExpirationDate.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
                pvTime1.show();
                break;
        }
    }

    private void showCylinderSpec() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // -1 means no item starts selected; picking one writes its label and closes the dialog.
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etCylinderSpec.setText(charSequences[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down outside the focused EditText, the field loses focus and the keyboard is
        // hidden; losing focus also triggers the money fields' listeners, which clear their
        // watchers.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 点击输入框外部时隐藏软键盘
            if (v instanceof EditText) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Turning focusable off removes the focus, and setFocusableInTouchMode(true)
                    // makes the field focusable again so the next tap can refocus it.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);

    }
}
