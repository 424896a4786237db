/*
 * Runs a pipeline safety inspection form for one customer and uploads its answers. onCreate seeds
 * a single PipelineBean with the customer ID from the launching intent and the stored operator ID.
 * initView then wires radio groups and two count fields so that every change writes straight into
 * that bean. After each change, refresh shows or hides the follow-up sections based on the bean's
 * success flag and counts, and clears the radio groups it hides. On submit, onClick checks that a
 * status was picked and that every visible section is answered, then hands the bean to
 * PipelineBiz; onSucess closes the screen with RESULT_OK.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocalMedia;
import com.brideza.xiangkang.gas.gassend.hb.bean.PipelineBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.PipelineBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PipelineActivity extends Activity implements View.OnClickListener, UpdateUI {
    private final String TAG = PipelineActivity.class.getSimpleName();
    /**
     * Given this activity for both constructor arguments; the CODE_SUBMIT request made through it
     * is the code onSucess matches.
     */
    private PipelineBiz biz = new PipelineBiz(this, this);
    /**
     * The one bean every listener writes to and onClick uploads; it is never recreated, so answers
     * persist across status switches except those clearInputData resets.
     */
    private PipelineBean uploadBean = new PipelineBean();

    /**
     * Tags the upload request so onSucess can tell its reply apart from others.
     */
    private static final int CODE_SUBMIT = 3001;

    private RadioButton rbStatusOk;
    private RadioButton rbStatusBad;
    private RadioGroup rgPlace;
    private RadioGroup rgUnderground;
    private RadioGroup rgGasStoves;
    private RadioGroup rgWaterHeater;
    private EditText editGasStoves;
    private EditText editWaterHeater;
    private LinearLayout layoutSuccess;
    private LinearLayout layoutGasStoves;
    private LinearLayout layoutWaterHeater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the focused count field in view when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pipeline);

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is stored as is.
        String customerId = intent.getStringExtra("CustomerId");
        String operatorId = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID);
        uploadBean.setCustomerId(customerId);
        uploadBean.setOperatorId(operatorId);

        initView();
    }

    private void initView() {
        RadioGroup rgStatus = findViewById(R.id.rg_status);

        rgPlace = findViewById(R.id.rg_place);
        rgUnderground = findViewById(R.id.rg_underground);
        rgGasStoves = findViewById(R.id.rg_gas_stoves);
        rgWaterHeater = findViewById(R.id.rg_water_heater);

        editGasStoves = findViewById(R.id.edit_gas_stoves);
        editWaterHeater = findViewById(R.id.edit_water_heater);

        layoutSuccess = findViewById(R.id.layout_success);
        layoutGasStoves = findViewById(R.id.layout_gas_stoves);
        layoutWaterHeater = findViewById(R.id.layout_water_heater);

        rbStatusOk = findViewById(R.id.rb_status_ok);
        rbStatusBad = findViewById(R.id.rb_status_bad);

        // Status drives the whole form: "ok" only sets success and leaves other answers untouched,
        // while "bad" wipes them all; either way refresh redraws the sections afterwards.
        rgStatus.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_status_ok:
                    uploadBean.setSuccess(true);
                    break;

                case R.id.rb_status_bad:
                    // clearInputData empties both edit texts, which fires their watchers, so
                    // refresh also runs inside this call before the one below.
                    clearInputData(uploadBean);
                    break;
            }

            refresh(uploadBean);
        });

        // A cleared group reports checkedId -1, which matches no case, so when refresh clears
        // these groups the bean flags keep their values.
        rgPlace.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_place_ok:
                    uploadBean.setNotHighBuilding(true);
                    break;

                case R.id.rb_place_bad:
                    uploadBean.setNotHighBuilding(false);
                    break;
            }
        });

        rgUnderground.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_underground_ok:
                    uploadBean.setNotInUnderground(true);
                    break;

                case R.id.rb_underground_bad:
                    uploadBean.setNotInUnderground(false);
                    break;
            }
        });

        editGasStoves.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int count = 0;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Text that fails to parse, such as a number too large for an int, leaves
                        // count at 0, which hides the gas stove section as if the field were
                        // empty.
                        count = Integer.parseInt(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The flag follows the count on every edit: any positive count presets it to true
                // unless "bad" is checked, and 0 sets it to false. A radio choice in rgGasStoves
                // overrides it.
                uploadBean.setHasFlameoutProtection(count > 0 && rgGasStoves.getCheckedRadioButtonId() != R.id.rb_gas_stoves_bad);
                uploadBean.setGasStoveCount(count);

                // With text "2" and no choice yet, the flag is stored as true and the count as 2,
                // so refresh shows layoutGasStoves; emptying the field gives 0, a false flag, and
                // the section is hidden with its choice cleared.
                refresh(uploadBean);
            }
        });

        // An explicit choice overwrites whatever the count watcher preset; a -1 from clearCheck
        // changes nothing.
        rgGasStoves.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_gas_stoves_ok:
                    uploadBean.setHasFlameoutProtection(true);
                    break;

                case R.id.rb_gas_stoves_bad:
                    uploadBean.setHasFlameoutProtection(false);
                    break;
            }
        });

        editWaterHeater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int count = 0;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // As with gas stoves, a failed parse leaves count at 0 and hides the water
                        // heater section.
                        count = Integer.parseInt(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same rule as for gas stoves: the flag is reset on every edit, keeping a "bad"
                // choice in rgWaterHeater.
                uploadBean.setStrongRow(count > 0 && rgWaterHeater.getCheckedRadioButtonId() != R.id.rb_water_heater_bad);
                uploadBean.setGasWaterHeaterCount(count);

                // Counts above 0 show layoutWaterHeater; 0 hides it and clears rgWaterHeater.
                refresh(uploadBean);
            }
        });

        // Like rgGasStoves, this sets the flag the water heater watcher may have preset; -1 falls
        // through with no change.
        rgWaterHeater.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_water_heater_ok:
                    uploadBean.setStrongRow(true);
                    break;

                case R.id.rb_water_heater_bad:
                    uploadBean.setStrongRow(false);
                    break;
            }
        });

        LinearLayout layoutSubmit = findViewById(R.id.layout_submit);
        layoutSubmit.setOnClickListener(this);
    }

    /**
     * Resets every answer to false or zero so a "bad" status uploads no leftovers from an earlier
     * "ok"; the radio checks are cleared not here but by refresh, which runs next because success
     * is now false.
     */
    private void clearInputData(PipelineBean bean) {
        bean.setSuccess(false);
        bean.setNotHighBuilding(false);
        bean.setNotInUnderground(false);
        bean.setGasStoveCount(0);
        bean.setHasFlameoutProtection(false);
        // Setting the text runs the gas stove watcher, which stores count 0 and a false flag again
        // and calls refresh.
        editGasStoves.setText("");
        bean.setGasWaterHeaterCount(0);
        bean.setStrongRow(false);
        editWaterHeater.setText("");
    }

    /**
     * Derives visibility from the bean alone; hidden sections get their radio groups cleared so a
     * section shown again starts unanswered, and checkInput later reads these visibilities to
     * decide what is required.
     */
    private void refresh(PipelineBean bean) {
        if (bean.isSuccess()) {
            layoutSuccess.setVisibility(View.VISIBLE);
        } else {
            rgPlace.clearCheck();
            rgUnderground.clearCheck();
            rgGasStoves.clearCheck();
            rgWaterHeater.clearCheck();
            layoutSuccess.setVisibility(View.GONE);
        }

        if (bean.getGasStoveCount() > 0) {
            layoutGasStoves.setVisibility(View.VISIBLE);
        } else {
            rgGasStoves.clearCheck();
            layoutGasStoves.setVisibility(View.GONE);
        }

        if (bean.getGasWaterHeaterCount() > 0) {
            layoutWaterHeater.setVisibility(View.VISIBLE);
        } else {
            rgWaterHeater.clearCheck();
            layoutWaterHeater.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_submit) {
            // Status is checked first, so the status prompt comes before any section prompt.
            if (!rbStatusOk.isChecked() && !rbStatusBad.isChecked()) {
                ToastUtil.showCenterToast("请选择是否上门摸排");
                return;
            }

            if (!checkInput()) return;

            // The dialog stays up until onSucess or onFailure hides it.
            DialogUtil.getInstance().loadingShow(this, "数据上传中，请稍后...");
            biz.uploadInspectionSafetyCheck(CODE_SUBMIT, uploadBean);
        }
    }

    /**
     * Uses the visibilities set by refresh as the rule for required questions; with status "bad"
     * layoutSuccess is gone and this returns true at once, so the cleared bean is uploaded.
     */
    private boolean checkInput() {
        if (layoutSuccess.getVisibility() == View.VISIBLE) {
            // RadioGroup reports -1 when no button in it is checked.
            if (rgPlace.getCheckedRadioButtonId() == -1) {
                ToastUtil.showErr("请选择用气场所是否非高层建筑");
                return false;
            }
            if (rgUnderground.getCheckedRadioButtonId() == -1) {
                ToastUtil.showErr("请选择用气场所是否未设置在地下室和半地下室");
                return false;
            }

            if (rgUnderground.getCheckedRadioButtonId() == -1) {
                ToastUtil.showErr("请选择用气场所是否未设置在地下室和半地下室");
                return false;
            }

            // Only asked when a positive gas stove count has made this section visible.
            if (layoutGasStoves.getVisibility() == View.VISIBLE) {
                if (rgGasStoves.getCheckedRadioButtonId() == -1) {
                    ToastUtil.showErr("请选择燃气灶是否有熄火保护且工作正常");
                    return false;
                }
            }

            // Likewise required only while a positive water heater count keeps this section
            // visible.
            if (layoutWaterHeater.getVisibility() == View.VISIBLE) {
                if (rgWaterHeater.getCheckedRadioButtonId() == -1) {
                    ToastUtil.showErr("请选择燃气热水器（家用燃气热水锅炉）是否为强排式且已安装烟道并通出室外以及烟道无破损");
                    return false;
                }
            }
        }

        return true;
    }

    private void setImages(PipelineBean bean, List<LocalMedia> hdMedia) {
        if (hdMedia == null) return;
        List<String> hdImage = new ArrayList<>();
        for (LocalMedia media : hdMedia) {
            String image = media.getStatus();
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                hdImage.add(image);
            }
        }
        if (hdImage.size() > 0) {
            bean.setImages(hdImage);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the loading dialog for any code but finishes only for CODE_SUBMIT, returning RESULT_OK
     * to a caller that started this screen for a result.
     */
    @Override
    public void onSucess(Object obj, int code, long severTime) {
        DialogUtil.getInstance().loadingHide();
        if (code == CODE_SUBMIT) {
            ToastUtil.show("上传成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(Object exception, int code, long severTime) {
        // Closes the loading dialog opened in onClick before showing the message.
        DialogUtil.getInstance().loadingHide();
        // Shows the failure object's text for any request code, and the screen stays open so the
        // user can submit again.
        ToastUtil.show(exception.toString());
    }
}
