package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.PhoneFormatCheckUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JhySelectUserActivity extends BaseScanCJQActivity implements
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private static JhyEmployee Employer;
    public static String code = "";
    private static FileService service;
    private Button btn_Adduser;
    private Button btn_Check;
    private Button btn_scanning;
    //验证码
    private CountdownButton btn_verification_code;
    private Button btn_zhizhao;
    SharedPreferences codetypesp;
    private String companyId2;
    private List<CountyBean> countyBeans;
    private Spinner county_Spinner;
    //经营地址
    private EditText cpjhy_address;
    //联系人
    private EditText cpjhy_contacter;
    //身份证号
    private EditText cpjhy_idcard;
    //法人
    private EditText cpjhy_manager;
    //客户名称
    private EditText cpjhy_name;
    //辖区
    private EditText cpjhy_remark;
    // SaaS编号
    private EditText cpjhy_saas;
    private CustomerBiz customerBiz;
    private TextView customercard_update;
    private EditText edit_CoustemId;
    //安全检查周期
    private EditText edit_check_days;
    //最近检查时间
    private EditText edit_last_check_time;
    private EditText enterprise_unified_social_credit_code;
    // 合同编号
    private EditText et_contractNo;
    //餐饮业细分类型
    private EditText et_type_xifen;
    //验证码
    private EditText et_verification_code;
    private EditText et_yingyezhizhao;
    private ScrollGridView gv_photo;
    private boolean isAliyunIdCard;
    private Boolean isAreaCode;
    private boolean isShowTheBelongStation;
    private ImageView iv_scan;
    private ImageView iv_yqxy;
    // 合同编号父布局
    private LinearLayout layout_contract;
    private LinearLayout layout_county;
    private LinearLayout layout_idcard;
    private LinearLayout layout_manager;
    private LinearLayout layout_saas;
    private LinearLayout layout_streetaddress;
    // 餐饮业细分类型布局
    private LinearLayout layout_type_xifen;
    //验证码父布局
    private LinearLayout layout_verification_code;
    //营业执照可修改布局
    private LinearLayout layout_yingyezhizhao;
    private LinearLayout layout_yqxieyi;
    private LinearLayout layout_zhizhao_photo;
    private View line_belongStation;
    private ListDialog listDialog;
    public RelativeLayout ll;
    private LinearLayout ll_security_info;
    private LinearLayout ly_belongStation;
    public ProgressBar pb;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    private ProgressBar pro_wait;
    private RadioButton rb_fjm;
    private RadioButton rb_jm;
    //修改按钮；
    private TextView revise_address;
    //修改按钮；
    private TextView revise_address_lx;
    //身份证
    private TextView revise_idcardnum;
    //修改名称；
    private TextView revise_name;
    //修改电话；
    private TextView revise_phone;
    //saas修改
    private TextView revise_saas;
    //类型
    private TextView revise_type;
    //证书两个字；
    private TextView revise_zhizhao;
    //居民 非居民二选一；
    private RadioGroup rg_jm;
    //证照扫描；
    private ImageButton scan_but;
    //扫描用户；
    private ImageButton scan_user_but;
    private LinearLayout scanuser_liner;
    private LinearLayout social_code_layout;
    SharedPreferences sp;
    private Spinner sp_codetype;
    private Spinner streetaddress_Spinner;
    private TimeUtil tu;
    public TextView tv;
    private TextView tv_belongStation;
    // 验证合同编号按钮
    private TextView tv_contractNo;
    private TextView tv_selectuser_jhy_confirm;
    //餐饮业细分类型对应的文字
    private TextView tv_type_xifen;
    private List<String> uploadZhiZhaoPictures;
    //详细地址
    private EditText use_address;
    private EditText user_coustemId;
    private String areaid;
    private String companyId;
    private int i;
    private int takePhotoFlag;
    private boolean isNingBo;
    private boolean isXingJiang;
    private boolean isShuZhou;
    private boolean isNanjing;
    private String inspectorId;
    private int selectCodeTypeIndex;
    private int selectCodeTypeNowIndex;
    private boolean isCanSearchByCustomerCard;
    private List<String> xifenList;
    String picturePath;
    private boolean isAddUserButtonShow;
    public String customerId;
    ListDialog.SelectItemListener listDialogSelectItem;
    PhotoAdapter3.CallBack photoZhiZhaoCallBack;

    /**
     * Binds the views and reads the area, inspector and company settings. It then derives the
     * region flags from the company id prefix, restores the last customer id and code type, and
     * wires the photo, verification code, contract and county handlers.
     */
    private void initView() {
        service = new FileService(this);
        layout_yingyezhizhao = findViewById(R.id.layout_yingyezhizhao);
        et_yingyezhizhao = findViewById(R.id.et_yingyezhizhao);
        layout_yqxieyi = findViewById(R.id.layout_yqxieyi);
        layout_yqxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the agreement screen requires a selected customer with a non-empty id.
                // Otherwise the user is asked to choose the customer again.
                if (Employer == null || Employer.getCustomerId() == null || Employer.getCustomerId().equals("")) {
                    ToastUtil.show("请重新选择客户");
                } else {
                    Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                    intent.putExtra("ISCREATE", false);
                    intent.putExtra("CUSTOMERID", Employer != null ? Employer.getCustomerId() : "");
                    intent.putExtra("INFO", new GasSupplyAgreement());
                    startActivity(intent);
                }
            }
        });
        ll = findViewById(R.id.ll_selectuser_jhy_show);
        tv = findViewById(R.id.tv_selectuser_jhy_show);
        pb = findViewById(R.id.reco_recognize_bar);
        //县、街道
        layout_county = findViewById(R.id.layout_county);
        county_Spinner = findViewById(R.id.county_Spinner);
        layout_streetaddress = findViewById(R.id.layout_streetaddress);
        streetaddress_Spinner = findViewById(R.id.streetaddress_Spinner);
        //身份证号父布局
        layout_idcard = findViewById(R.id.layout_idcard);
        //联系人布局
        layout_manager = findViewById(R.id.layout_manager);

        initStreetAdapter();
        // 餐饮业细分类型布局
        layout_type_xifen = findViewById(R.id.layout_type_xifen);
        //餐饮业细分类型
        et_type_xifen = findViewById(R.id.et_type_xifen);
        //餐饮业细分类型对应的文字
        tv_type_xifen = findViewById(R.id.tv_type_xifen);
        iv_yqxy = findViewById(R.id.iv_yqxy);
        tv_type_xifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subdivision dialog opens only once xifenList is loaded and non-empty. A new
                // dialog is built on each click with the current list.
                if (xifenList != null && xifenList.size() > 0) {
                    listDialog = new ListDialog(JhySelectUserActivity.this, xifenList);
                    listDialog.setSelectItemListener(listDialogSelectItem);
                    listDialog.show();
                }
            }
        });

        areaid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREADID);
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        isAreaCode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE, false);
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        companyId2 = SPForHBUtil.getInstance().getString(SPForHBUtil.LOGINSTATIONCODE);
        // Requires the stored company id to have at least four characters, since substring(0, 4)
        // throws otherwise. The checks form an else-if chain, so an id starting with 3302 never
        // sets isXingJiang, and isXingJiang needs an exact match of the whole id.
        if (companyId.substring(0, 4).equals("3302")) {
            isNingBo = true;
        } else if ("65230101101".equals(companyId)) {
            isXingJiang = true;
        } else if ("3205".equals(companyId.substring(0, 4))) {
            isShuZhou = true;
            isXingJiang = false;
        }
        // Kept outside the chain above, so isNanjing is set on its prefix alone. No id can start
        // with both 3201 and 3302 or 3205, so the result does not depend on the chain.
        if (companyId.substring(0, 4).equals("3201")) {
            isNanjing = true;
        }

        edit_CoustemId = findViewById(R.id.edit_coustemId);
        user_coustemId = findViewById(R.id.user_coustemId);
        // getPreferences gives a preferences file private to this activity. The last saved
        // "coustemid" is restored into the input, or "" if none exists.
        sp = getPreferences(MODE_PRIVATE);
        String coustemId = sp.getString("coustemid", "");
        edit_CoustemId.setText(coustemId);
        btn_Check = findViewById(R.id.bt_check);
        btn_scanning = findViewById(R.id.bt_scanning);
        btn_Adduser = findViewById(R.id.bt_add);
        scan_but = findViewById(R.id.scan_but);
        scan_user_but = findViewById(R.id.scan_user_but);
        customercard_update = findViewById(R.id.customercard_update);
        pro_wait = findViewById(R.id.progresswait2);
        //客户名称
        cpjhy_name = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_name);
        //辖区
        cpjhy_remark = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_remark);
        //安全检查周期
        edit_check_days = (EditTextNoIllegalChar) findViewById(R.id.edit_check_days);
        //最近检查时间
        edit_last_check_time = (EditTextNoIllegalChar) findViewById(R.id.edit_last_check_time);
        //安全检查周期等信息布局
        ll_security_info = findViewById(R.id.ll_security_info);

        //经营地址
        cpjhy_address = findViewById(R.id.cpjhy_address);
        //法人
        cpjhy_manager = findViewById(R.id.cpjhy_manager);
        //联系人
        cpjhy_contacter = findViewById(R.id.cpjhy_contacter);
        //联系电话
        cpjhy_phone = findViewById(R.id.cpjhy_phone);
        //身份证号
        cpjhy_idcard = findViewById(R.id.cpjhy_idcard);
        //详细地址
        use_address = findViewById(R.id.use_address);
        enterprise_unified_social_credit_code = findViewById(R.id.enterprise_unified_social_credit_code);
        social_code_layout = findViewById(R.id.social_code_layout);
        sp_codetype = findViewById(R.id.sp_codetype);
        tv_selectuser_jhy_confirm = findViewById(R.id.tv_selectuser_jhy_confirm);
        revise_address = findViewById(R.id.revise_address);
        revise_phone = findViewById(R.id.revise_phone);
        revise_name = findViewById(R.id.revise_name);
        //经营地址修改
        revise_address_lx = findViewById(R.id.revise_address_lx);
        revise_zhizhao = findViewById(R.id.revise_zhizhao);
        revise_type = findViewById(R.id.revise_type);
        revise_idcardnum = findViewById(R.id.revise_idcardnum);

        scanuser_liner = findViewById(R.id.scanuser_liner);
        //居民 非居民
        rg_jm = findViewById(R.id.rg_jm);
        rb_jm = findViewById(R.id.rb_jm);
        rb_fjm = findViewById(R.id.rb_fjm);
        iv_scan = findViewById(R.id.iv_scan);

        //SaaS编号
        layout_saas = findViewById(R.id.layout_saas);
        cpjhy_saas = findViewById(R.id.cpjhy_saas);
        revise_saas = findViewById(R.id.revise_saas);

        //营业执照照片布局
        layout_zhizhao_photo = findViewById(R.id.layout_zhizhao_photo);
        btn_zhizhao = findViewById(R.id.btn_zhizhao);

        gv_photo = findViewById(R.id.gv_photo);
        // This local shadows the companyId field and falls back to "" when nothing is stored. The
        // code type choice below and the 500016 prefix check further down read this local, not the
        // field.
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        // Company 32011301203 gets the alternative code type list and a visible SaaS number field.
        // All others get the default list with the SaaS field hidden.
        if ("32011301203".equals(companyId)) {
            String[] res = getResources().getStringArray(R.array.spinner_codetype2);
            ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res);
            aa.setDropDownViewResource(R.layout.adapter_customer_query);
            sp_codetype.setAdapter(aa);
            layout_saas.setVisibility(View.VISIBLE);
        } else {
            String[] res = getResources().getStringArray(R.array.spinner_codetype);
            ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res);
            aa.setDropDownViewResource(R.layout.adapter_customer_query);
            sp_codetype.setAdapter(aa);
            layout_saas.setVisibility(View.GONE);
        }

        btn_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most three business licence photos are allowed. The count comes from the same
                // list that the photo grid adapter shows.
                if (uploadZhiZhaoPictures != null && uploadZhiZhaoPictures.size() >= 3) {
                    ToastUtil.showErr("营业执照已达上限");
                } else {
                    // The file name is the capture time to the second (14 digits plus ".jpg"). Two
                    // shots within one second get the same path. The path is kept in a field
                    // because, with EXTRA_OUTPUT set, the camera writes the image there and the
                    // result intent need not carry it.
                    picturePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator
                            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                            + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                    // The captured photo comes back through onActivityResult under request code
                    // 10000.
                    startActivityForResult(intent, 10000);
                }
            }
        });

        // The adapter receives this list instance itself. Pictures added to uploadZhiZhaoPictures
        // are what the grid displays and what the three-photo limit counts.
        uploadZhiZhaoPictures = new ArrayList<>();
        photoZhiZhaoAdapter = new PhotoAdapter3(this, uploadZhiZhaoPictures,
                photoZhiZhaoCallBack);
        gv_photo.setAdapter(photoZhiZhaoAdapter);

        rg_jm.setVisibility(View.VISIBLE);
        rg_jm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The resident button maps to type 0. Any other checked id, including the
                // non-resident button, maps to type 1.
                if (checkedId == R.id.rb_jm) {
                    showType(0);
                } else {
                    showType(1);
                }
            }
        });
        rb_fjm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for companies that HttpHelper.isYZXD accepts, and only while the add-user
                // button is shown, does choosing non-resident fill the subdivision type with
                // "餐饮业".
                if (HttpHelper.isYZXD(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                    if (isAddUserButtonShow) {
                        //指定单位的新增用户，自动填入餐饮业类型
                        et_type_xifen.setText("餐饮业");
                    }
                }
            }
        });
        county_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // onItemSelected can fire as soon as an adapter is set, which may happen before
                // the county list has loaded. A null list is ignored, and a county with an empty
                // code does not trigger a street lookup.
                if (countyBeans == null) {
                    return;
                }
                String code = countyBeans.get(position).getCode();
                if (!TextUtils.isEmpty(code)) {
                    getStreetList(code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_verification_code = findViewById(R.id.layout_verification_code);
        btn_verification_code = findViewById(R.id.btn_verification_code);
        et_verification_code = findViewById(R.id.et_verification_code);
        layout_contract = findViewById(R.id.layout_contract);
        et_contractNo = findViewById(R.id.et_contractNo);
        tv_contractNo = findViewById(R.id.tv_contractNo);
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is trimmed, then checked for being non-empty, then for format.
                // flag records the outcome and is set to true before the code request is sent.
                if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入联系电话!");
                    btn_verification_code.flag = false;
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合法的手机号码!");
                    btn_verification_code.flag = false;
                } else {
                    btn_verification_code.flag = true;
                    getVerificationCode(cpjhy_phone.getText().toString().trim());
                }
            }
        });
        tv_contractNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contract number is only submitted after the verification code check passes,
                // the number is non-empty and an access token is present. Each failure stops at
                // its own message.
                if (!VerificationCodeCheck()) return;
                if (TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合同编号!");
                } else if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token()))
                    ToastUtil.showErr("数据初始化失败，请退出该界面尝试重新获取");
                else postContract(et_contractNo.getText().toString().trim());
            }
        });
        // The code type choice lives in its own "codetype" preferences file under the key
        // "codeType", with a default of 0. It is separate from the per-activity preferences used
        // for the customer id.
        codetypesp = this.getSharedPreferences("codetype", MODE_PRIVATE);
        int codetypeId = codetypesp.getInt("codeType", 0);
        // A saved code type index of 6 is only kept for company 32011301203, which uses the
        // spinner_codetype2 list. Every other company falls back to index 0.
        if (codetypeId == 6 && !"32011301203".equals(companyId)) {
            codetypeId = 0;
        }
        // When searching by customer card is not allowed, index 0 is never selected and a saved 0
        // becomes 1. Only this branch updates selectCodeTypeIndex. Both paths leave
        // selectCodeTypeNowIndex equal to the index shown in the spinner.
        if (!isCanSearchByCustomerCard) {
            if (codetypeId == 0) {
                selectCodeTypeIndex = 1;
                sp_codetype.setSelection(1);
                selectCodeTypeNowIndex = selectCodeTypeIndex;
            } else {
                selectCodeTypeIndex = codetypeId;
                sp_codetype.setSelection(codetypeId);
                selectCodeTypeNowIndex = codetypeId;
            }
        } else {
            sp_codetype.setSelection(codetypeId);
            selectCodeTypeNowIndex = codetypeId;
        }
        setListener();
        CloseInfo();
        setControl();
        tu = new TimeUtil();
        NewWrite();
        takePhotoFlag = 0;
        // Needs at least six characters in the local companyId. For ids starting with 500016, the
        // contact and legal person fields are prefilled with "用户".
        if (companyId.substring(0, 6).equals("500016")) {
            cpjhy_contacter.setText("用户");
            cpjhy_manager.setText("用户");
        }
        setLocalDate();
        // The county list is always requested with the fixed parent code 320500.
        if (isShowCounty()) {
            //获取区县
            getDistrictList("320500");
        }
        tv_belongStation = findViewById(R.id.tv_belongStation);
        ly_belongStation = findViewById(R.id.ly_belongStation);
        line_belongStation = findViewById(R.id.line_belongStation);
        isShowTheBelongStation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_SHOW_THE_BELONG_STATION);
        // The belong-station row and its divider are shown only when the stored setting is on, and
        // only then is the station list requested.
        if (isShowTheBelongStation) {
            ly_belongStation.setVisibility(View.VISIBLE);
            line_belongStation.setVisibility(View.VISIBLE);
            customerBiz.getCustomerBelongStation(21000);
        }
        isAliyunIdCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_ALIYUN_ID_CARD);
    }

}
