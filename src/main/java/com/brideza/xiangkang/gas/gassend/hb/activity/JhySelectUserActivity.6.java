package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.SharedPreferences;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.GetJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{

    private boolean isJM;
    private boolean useDigitalNumber;
    private boolean isCanAddress;

    private EditText user_coustemId;

    private Button btn_zhizhao;
    private TextView tv_selectuser_jhy_confirm,
            revise_address,
            revise_phone,
            revise_name,
            revise_address_lx,
            revise_zhizhao,
            revise_saas,
            revise_idcardnum,
            revise_type,
            customercard_update;
    private ProgressBar pro_wait;

    private LinearLayout ll_security_info;     //客户信息

    private boolean is_city_security_code;
    private boolean isCanType;
    private boolean isCanUpdateCustomerCard;
    private boolean isCanUpdateIDCARD;
    private boolean isCanPhone;


    private ImageView iv_scan;
    private ImageButton scan_user_but;

    private LinearLayout scanuser_liner;

    private LinearLayout layout_zhizhao_photo;

    private LinearLayout layout_idcard;

    private LinearLayout layout_manager;
    private LinearLayout layout_yingyezhizhao;

    private boolean isCanManualInput;


    SharedPreferences codetypesp;
    private String companyId;

    private LinearLayout social_code_layout;
    private LinearLayout layout_type_xifen;

    //选择代表人类型（个人or 企业），或证件类型（身份证or 营业执照）
    private void showType(int selectType) {
        // 0 selects the personal (ID card) layout and sets isJM; any other value selects the
        // enterprise layout with social code, licence photo and type detail.
        if (selectType == 0) {
            isJM = true;
            social_code_layout.setVisibility(View.GONE);
            layout_zhizhao_photo.setVisibility(View.GONE);
            layout_idcard.setVisibility(View.VISIBLE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.GONE);
        } else {
            isJM = false;
            social_code_layout.setVisibility(View.VISIBLE);
            layout_zhizhao_photo.setVisibility(View.VISIBLE);
            layout_idcard.setVisibility(View.GONE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.VISIBLE);
        }
    }

    //控制一些编辑框是否需要编辑
    private void setCustomerControl(boolean is_change_code) {

        customercard_update.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);

        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        // When the code is being changed, the licence button, scan button and scan icon are
        // hidden. Otherwise the scan icon shows only if useDigitalNumber is set.
        btn_zhizhao.setVisibility(is_change_code ? View.GONE : View.VISIBLE);
        // The address edit stays visible unless both is_change_code and isCanAddress are true.
        revise_address.setVisibility(is_change_code && isCanAddress ? View.GONE : View.VISIBLE);
        iv_scan.setVisibility(is_change_code ? View.GONE : (useDigitalNumber ? View.VISIBLE : View.GONE));

        revise_type.setVisibility(View.GONE);

        scan_user_but.setVisibility(is_change_code ? View.GONE : View.VISIBLE);
        revise_idcardnum.setVisibility(View.GONE);
    }

    private void setControl() {

        tv_selectuser_jhy_confirm.setVisibility(View.GONE);

        ll_security_info.setVisibility(View.GONE);
        revise_address.setVisibility(View.GONE);
        iv_scan.setVisibility(View.GONE);

        revise_phone.setVisibility(View.GONE);

        revise_name.setVisibility(View.GONE);

        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.VISIBLE);
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);
        pro_wait.setVisibility(View.GONE);

        // This runs after the hides above, so it makes btn_zhizhao, revise_address and
        // scan_user_but visible again, and iv_scan too when useDigitalNumber is set.
        setCustomerControl(false);

        if (CheckUserArea()) {
            scanuser_liner.setVisibility(View.VISIBLE);
        }
        // Runs after the area check, so a company-code match hides the scan row even when the area
        // check showed it.
        if (checkCompayCode()) {
            scanuser_liner.setVisibility(View.GONE);
        }

        // A city security code shows the confirm button and turns editing off.
        if (is_city_security_code) {
            tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
            isCanEditable(false);
        }

        checkShowAddButton();

        if (!isCanManualInput) {
            // TYPE_NULL stops keyboard entry, so the id can only be filled by code or scan.
            user_coustemId.setInputType(InputType.TYPE_NULL);
        }


    }

    private boolean isArea() {
        // Reads "area.json" and uses its "area" value as a comma-separated list of ids.
        String jsonString = GetJsonUtil.getJson(JhySelectUserActivity.this, "area.json");
        Log.e("==============", "json:" + jsonString);
        JSONObject json = null;
        String jsonbuff = null;
        try {
            json = new JSONObject(jsonString);
            jsonbuff = json.getString("area");
            Log.e("==============", "json:" + jsonbuff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // split always yields at least one entry, so the loop runs once. The prefix tests in the
        // first pass decide the result when the first entry does not match.
        String arar[] = jsonbuff.split(",");
        for (int i = 0; i < arar.length; i++) {

            if (arar[i].equals(companyId)) {
                return true;

            } else if (companyId.substring(0, 6).equals("330382")) {
                return true;
            } else if (companyId.substring(0, 4).equals("3302")) {
                return true;
            }

        }
        return false;
    }
    private void saveCodeType(int codeType) {
        SharedPreferences.Editor myeditor = codetypesp.edit();
        myeditor.putInt("codeType", codeType);
        // commit writes synchronously, so the value is stored before this method returns.
        myeditor.commit();

    }
}
