package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.vo.IDCard;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class JhySelectUserActivity extends BaseScanCJQActivity
        implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private TextView tv_selectuser_jhy_confirm;
    private final int TAKEPHOTO_CODE = 2;
    private final int USERINFOLIST = 3;
    SharedPreferences sp;
    private String areaid = "";
    private String companyId = "";
    public final String coustemid = "coustemid";

    int belongStationPos;//归属驿站所选的Pos
    private boolean hasPkId;//是否已经绑定

    private int time_flag = 0;
    private int i_scanflag = 0;
    private String userlistdata = "";
    private int i_searchOrAddFlag = 0;
    BaseScan scanner = null;
    String mtype = Build.MODEL;
    private int i = 0;
    private String keystr = "";
    private int takePhotoFlag = 0;
    private boolean isNingBo = false;//判断是否为宁波
    private boolean isXingJiang = false;//判断是否为新疆
    private boolean isShuZhou = false;//判断是否为宿州
    private boolean isNanjing = false;//判断是否为南京
    private String inspectorId = "";
    private String myId = "";//用户编号
    private String realBarcode = "";
    private String witch = "";
    int codeCloseLoope = 100;
    String message = null;
    private int hasMortgage = 100;//押瓶标记，100表示为空
    private String overstockSetting = "";//积压罐设置
    private boolean isLocationCode = false;//通过编码定位
    private boolean isSelectOld = true;//默认查询老用户
    private int selectCodeTypeIndex = 0;//选中的查询编号
    private int selectCodeTypeNowIndex = 0;//当前查询编号
    private boolean isCanSearchByCustomerCard = false;//是否允许使用用户卡查询
    private boolean isClick = false;//用户信息是否修改
    private int IsAllowedNotMustEnd = 1;
    private String mImagePath = "";
    private String companyCode = "";
    private String str_province = "";
    private String str_city = "";
    private String str_country = "";
    private String str_street = "";
    private String county_code = "";
    private String str_address = "";
    private String province_code = "";
    private String city_code = "";
    private String street_code = "";
    private List<String> xifenList = Arrays.asList("工业", "餐饮业", "住宿业", "商贸服务业", "教育", "医疗卫生", "社会保障", "机关事业单位", "其他");
    private List<Integer> xifenCodeList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
    String picturePath = "";
    private IDCard idCard;
    private String idCardPhotoPath = "";
    private boolean isAddUserButtonShow = false;
    private boolean is_city_security_code = false;
    /**
     * Static, so the selected customer is shared by every instance of this screen and outlives any
     * single one.
     */
    private static JhyEmployee Employer;

    ScanCallBackListener c;

    protected String mycoustemId = "";
    private Handler mOcrHandler;

    public String customerId = "";
    private CreateCustomerBean createCustomerBean;

    Handler handler;
    ListDialog.SelectItemListener listDialogSelectItem;
    UpdateUI updateUI;
    UploadImage.CallBack uploadCallBack;
    UploadImage.CallBack uploadZhiZhaoCallBack;
    PhotoAdapter3.CallBack photoZhiZhaoCallBack;
    private LinearLayout layout_zhizhao_photo;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    private List<String> uploadZhiZhaoPictures;
    private TextView revise_address, revise_address_lx, revise_zhizhao, revise_type, revise_idcardnum, revise_phone, revise_name, revise_saas;
    private Button btn_zhizhao;
    private boolean isNeedForceSecurity;
    private int securityCheckHint;//安检到期提示的开关
    private GasSupplyAgreement gasSupplyAgreement;
    private List<QueryCustomerBean> mQueryCustomers;
    private String companyId2;
    private EditText cpjhy_address;
    private EditText cpjhy_contacter;
    private EditText cpjhy_idcard;
    private EditText cpjhy_manager;
    private EditText cpjhy_name;
    private EditText edit_CoustemId;
    private EditText et_type_xifen;
    private ImageView iv_scan;
    private LinearLayout ll_security_info;
    private SecurityBiz securityBiz;
    private Spinner sp_codetype;
    private EditText user_coustemId;
    private final SimpleCallback simpleCallback;

    /**
     * Result hook passed to checkRHAJ. The 9000 reply uses it to choose between going on to the
     * security flow and showing the last-inspection dialog.
     */
    interface CallBack {
        void onError();

        void onSuccess();
    }

    /**
     * All listeners are built in the constructor, before any view exists. Every callback therefore
     * reads view fields at run time and must not fire before they are bound. The handlers bind to
     * the looper of the constructing thread, which is the main thread for an activity.
     */
    public JhySelectUserActivity() {
        c = new ScanCallBackListener() {
            @Override
            public void RevDataOn(String s) {
                // Scanned text is trimmed so that trailing newlines or spaces from the scanner do
                // not become part of the code.
                afterScanAction(s.trim());
            }
        };

        // 身份证识别结果处理
        mOcrHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        saveLog("对解析的数据进行处理 start");
                        dismissDialog();
                        // A null card number means recognition produced nothing usable. The form
                        // is left untouched and only an error toast is shown.
                        if (idCard.getCardNo() == null) {
                            Toast.makeText(JhySelectUserActivity.this, "拍照错误！", Toast.LENGTH_SHORT).show();
                            saveLog("对解析的数据不处理 end");
                        } else {
                            cpjhy_name.setText(idCard.getName());
                            cpjhy_manager.setText(idCard.getName());
                            cpjhy_contacter.setText(idCard.getName());
                            cpjhy_address.setText(idCard.getAddress());
                            cpjhy_idcard.setText(idCard.getCardNo());

                            // 按身份证号前缀修正识别出的地址
                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3206")) {
                                if (cpjhy_address.getText().toString().trim().contains("丰县")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("丰县", "如东县");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }

                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3203")) {
                                if (cpjhy_address.getText().toString().trim().contains("泉山区")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("泉山区", "铜山区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }

                            // Only the first matching phrase is replaced. If the first phrase is
                            // found, the second is not checked.
                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3308")) {
                                if (cpjhy_address.getText().toString().trim().contains("舟山市定海区")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("舟山市定海区", "江山市市区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                } else if (cpjhy_address.getText().toString().trim().contains("四川省乐山市")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("四川省乐山市", "江山市市区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }
                            // Must run after the address rewrites above, because it builds the
                            // employee from the possibly corrected idCard.
                            Employer = (JhyEmployee) AnalayJson(idCard);
                            ShowCamInfo(false);
                            takePhotoFlag = 1;
                            saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                            // The recognised card number becomes the search key, and getUseInfo
                            // then queries the customer by it.
                            edit_CoustemId.setText(idCard.getCardNo() == null ? "" : idCard.getCardNo());
                            getUseInfo();
                            saveLog("对解析的数据进行处理 end");
                        }
                        break;
                    // All failure codes dismiss the dialog and set result 104; they differ only in
                    // the message shown. -2 and 3 share the blur message with the default branch.
                    case -2:
                    case 3:
                        dismissDialog();
                        Toast.makeText(JhySelectUserActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
                        setResult(104);
                        break;
                    case 5:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_imei));
                        setResult(104);
                        break;
                    case 6:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_cdma));
                        setResult(104);
                        break;
                    case 7:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_time_out));
                        setResult(104);
                        break;
                    case 8:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_licens));
                        setResult(104);
                        break;
                    case 9:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_engine_init));
                        setResult(104);
                        break;
                    case 10:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_fail_copy));
                        setResult(104);
                        break;
                    default:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                        setResult(104);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message on this handler refreshes the street spinner, whatever its what
                // value.
                setStreetSpinner();
                return false;
            }
        });

        listDialogSelectItem = new ListDialog.SelectItemListener() {
            @Override
            public void onSelectListener(int position) {
                // The position indexes the current xifenList. This is the built-in list until a
                // 6000 reply replaces it with the server's list.
                String s = xifenList.get(position);
                et_type_xifen.setText(s);
                closeListDialog();
            }
        };

        updateUI = new UpdateUI() {
            @Override
            public void onSucess(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                // The loading dialog is hidden first for every reply, whatever its request code.
                if (i == 3000) {
                    ToastUtil.show("协议提交成功");
                    // Cleared after a successful submit, so the agreement is not posted again when
                    // the next customer is created.
                    gasSupplyAgreement = null;
                } else if (i == 4000) {
                    ToastUtil.showErr("用户新建成功!");
                    CreateCustomerResponseBean2 bean = (CreateCustomerResponseBean2) o;
                    // 0 is View.VISIBLE and 8 is View.GONE. After creation, only the confirm
                    // button stays visible and the edit controls are hidden.
                    tv_selectuser_jhy_confirm.setVisibility(0);
                    revise_address.setVisibility(8);
                    iv_scan.setVisibility(8);
                    revise_phone.setVisibility(8);
                    revise_name.setVisibility(8);
                    revise_address_lx.setVisibility(8);
                    revise_zhizhao.setVisibility(8);
                    revise_saas.setVisibility(8);
                    btn_zhizhao.setVisibility(8);
                    revise_type.setVisibility(8);
                    revise_idcardnum.setVisibility(8);
                    setCustomerControl(true);
                    selectCodeTypeIndex = 0;
                    // The search type is reset to the first entry, so the new number is treated as
                    // a lookup by that type.
                    sp_codetype.setSelection(selectCodeTypeIndex);
                    selectCodeTypeNowIndex = selectCodeTypeIndex;
                    edit_CoustemId.setText(bean.getNumber());
                    user_coustemId.setText(bean.getNumber());
                    customerId = bean.getId();
                    myId = bean.getNumber();
                    overstockSetting = "";
                    // Built from the number and id returned by the server plus the bean that was
                    // submitted.
                    Employer = new JhyEmployee(edit_CoustemId.getText().toString(), customerId, createCustomerBean);
                    // The licence photo area is shown only when the customer has at least one
                    // licence URL and its type is not "1".
                    if (Employer.getBusinessLicensePhotoUrl() != null && Employer.getBusinessLicensePhotoUrl().size() > 0) {
                        if (!"1".equals(Employer.getType())) {
                            layout_zhizhao_photo.setVisibility(0);
                        } else {
                            layout_zhizhao_photo.setVisibility(8);
                        }
                    } else {
                        layout_zhizhao_photo.setVisibility(8);
                    }
                    photoZhiZhaoAdapter.setShowDelete(false);
                    photoZhiZhaoAdapter.notifyDataSetChanged();
                    SetButClickEbable(true);
                    saveCurstomData();
                    // The search type is persisted only when customer-card search is enabled.
                    if (isCanSearchByCustomerCard) {
                        saveCodeType(selectCodeTypeIndex);
                    }
                    isCanEditable(false);
                    // A pending agreement is posted only here, after customerId has been set from
                    // the creation reply.
                    if (gasSupplyAgreement != null) {
                        postGQXY();
                    }
                } else if (i == 5000) {
                    // A null list is treated the same as an empty one. notNull is applied to every
                    // entry before any field is read.
                    List<QueryCustomerBean> list = (List<QueryCustomerBean>) o;
                    if (list != null) {
                        for (QueryCustomerBean bean : list) {
                            bean.notNull();
                        }
                    }
                    if (list != null && list.size() > 0) {
                        mQueryCustomers = list;
                        // Exactly one match fills this screen directly. Two or more open a picker
                        // with request code 3, the same value as USERINFOLIST.
                        if (list.size() == 1) {
                            photoZhiZhaoAdapter.setShowDelete(false);
                            myId = list.get(0).getId();
                            customerId = list.get(0).getCustomerId();
                            hasMortgage = list.get(0).getHasMortgage();
                            overstockSetting = list.get(0).getOverstockSetting();
                            // Binding state is tracked only in city-security-code mode. A
                            // non-empty pkId marks the customer as already bound and disables the
                            // button.
                            if (is_city_security_code) {
                                hasPkId = !TextUtils.isEmpty(list.get(0).getPkId());
                                tv_selectuser_jhy_confirm.setEnabled(!hasPkId);
                                tv_selectuser_jhy_confirm.setText(!hasPkId ? "绑定" : "已绑定");
                            }
                            // The chosen customer's id, deposit flag and overstock setting are
                            // persisted under the HB_ keys.
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_OVERSTOCKSETTING, overstockSetting);
                            Employer = new JhyEmployee(list.get(0));
                            // The toast appears only when hasMortgage is 0, isNingBo is set, and
                            // companyId2 is none of the three listed ids.
                            if (hasMortgage != 1 && hasMortgage == 0 && isNingBo
                                    && !"33028201432".equals(companyId2)
                                    && !"33028201433".equals(companyId2)
                                    && !"33028201434".equals(companyId2)) {
                                Toast.makeText(JhySelectUserActivity.this, "无押瓶记录", Toast.LENGTH_SHORT).show();
                            }
                            checkOldData(myId);
                            ShowInfo();
                        } else {
                            Intent intent = new Intent(JhySelectUserActivity.this, UserSearchListActivity.class);
                            intent.putExtra("data", new Gson().toJson(list));
                            startActivityForResult(intent, 3);
                        }
                        isCanEditable(false);
                    } else {
                        // When checkCompayCode is true, the reply stops here. The add-user
                        // controls stay hidden, and takePhotoFlag and the button state below are
                        // not reset.
                        if (checkCompayCode()) {
                            Toast.makeText(JhySelectUserActivity.this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(JhySelectUserActivity.this, "服务器无此数据,请添加用户!", Toast.LENGTH_SHORT).show();
                        checkShowAddButton();
                        if (is_city_security_code) {
                            isCanEditable(false);
                        }
                        tv_selectuser_jhy_confirm.setVisibility(8);
                        ll_security_info.setVisibility(8);
                        revise_phone.setVisibility(8);
                        revise_name.setVisibility(8);
                        revise_address_lx.setVisibility(8);
                        revise_zhizhao.setVisibility(8);
                        revise_saas.setVisibility(8);
                        btn_zhizhao.setVisibility(0);
                        revise_type.setVisibility(8);
                        revise_idcardnum.setVisibility(8);
                        setCustomerControl(false);
                        // Removes the same key that the coustemid constant holds. commit writes
                        // synchronously.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("coustemid");
                        editor.commit();
                        isCanEditable(true);
                    }
                    // Every query reply that gets this far clears the photo flag and re-enables
                    // the buttons.
                    takePhotoFlag = 0;
                    SetButClickEbable(true);
                } else if (i == 6000) {
                    // Both lists are replaced rather than appended to, because the defaults come
                    // from Arrays.asList and cannot grow. The two lists stay parallel by index.
                    xifenList = new ArrayList<>();
                    xifenCodeList = new ArrayList<>();
                    for (ResultXiFen fen : (List<ResultXiFen>) o) {
                        xifenList.add(fen.getKey());
                        // Integer.valueOf throws if a value is not a decimal integer string.
                        xifenCodeList.add(Integer.valueOf(fen.getValue()));
                    }
                } else if (i == 8898) {
                    DialogUtil.getInstance().loadingHide();
                    CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean) o;
                    // A non-zero securityCheckHint shows the inspection dialog. Zero goes straight
                    // on to delivery.
                    if (securityCheckHint != 0) {
                        showNewSecurityDialog(bean);
                    } else {
                        // HB_WHICH_ACTIVITY selects the next screen: 1 and 2 go to the two
                        // delivery flows, and 5 opens AddCustomerDeliveryActivity. Any other
                        // value, including the default -1, does nothing.
                        int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                        if (whichActivity == 1) {
                            gotoDelivery1();
                        } else if (whichActivity == 2) {
                            gotoDelivery2();
                        } else if (whichActivity == 5) {
                            Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE", 2);
                            intent.putExtra("customerName", Employer.getName());
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("customerNum", Employer.getId());
                            startActivity(intent);
                        }
                    }
                } else if (i == 9000) {
                    DialogUtil.getInstance().loadingHide();
                    String latestInspectionTime = ((CheckHouseholdInspectionBean) o).getLatestInspectionTime();
                    checkRHAJ(latestInspectionTime, new JhySelectUserActivity.CallBack() {
                        @Override
                        public void onSuccess() {
                            // Type "2" or "3" takes the non-resident path. Any other type,
                            // including null, goes to chooseSecurityState.
                            if (!"2".equals(Employer.getType()) && !"3".equals(Employer.getType())) {
                                chooseSecurityState();
                            } else {
                                chooseNonResidentScan();
                            }
                        }

                        @Override
                        public void onError() {
                            checkSecurityLastTimeDialog();
                        }
                    });
                } else if (i == 1002) {
                    ToastUtil.showErr("提交成功");
                    SetButClickEbable(true);
                    CloseDialog();
                } else if (i == 21000) {
                    List list = (List) o;
                    initBelongStationChoose(list);
                } else if (i == 23000) {
                    dismissDialog();
                    // A null or unsuccessful result leaves the form as it was. Unlike the failure
                    // path, the buttons are not re-enabled here.
                    if (o == null) {
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    AliyunIdCardBean bean = (AliyunIdCardBean) o;
                    if (!bean.isSuccess()) {
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    if (TextUtils.isEmpty(bean.getNum())) {
                        Toast.makeText(JhySelectUserActivity.this, "未解析到身份证号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cpjhy_name.setText(bean.getName());
                    cpjhy_manager.setText(bean.getName());
                    cpjhy_contacter.setText(bean.getName());
                    cpjhy_address.setText(bean.getAddress());
                    // The form shows the number after dealCardNum, but the search field below gets
                    // the raw number.
                    cpjhy_idcard.setText(dealCardNum(bean.getNum()));
                    Employer = (JhyEmployee) AnalayJson(bean);
                    ShowCamInfo();
                    takePhotoFlag = 1;
                    saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                    edit_CoustemId.setText(bean.getNum() != null ? bean.getNum() : "");
                    getUseInfo();
                } else if (i == 40000) {
                    // After a successful bind the button is disabled, so the same customer cannot
                    // be bound twice. A failed bind re-enables it.
                    tv_selectuser_jhy_confirm.setEnabled(false);
                    tv_selectuser_jhy_confirm.setText("已绑定");
                    hasPkId = true;
                    showBindFailedDialog("绑定成功");
                } else if (i == 9004) {
                    // A null agreement means none is signed. A non-null agreement with no expiry
                    // date is treated as still valid.
                    GasSupplyAgreement agreement = (GasSupplyAgreement) o;
                    if (agreement != null) {
                        if (agreement.getExpiryDate() != null) {
                            // The T between date and time is swapped for a space before parsing,
                            // so an ISO-style date-time reaches DateUtil.date2Long with a space
                            // separator.
                            String expiryDate = agreement.getExpiryDate().replace("T", " ");
                            // The agreement counts as expired once the current time reaches the
                            // expiry instant, so equal times count as expired.
                            if (Calendar.getInstance().getTimeInMillis() >= DateUtil.date2Long(expiryDate)) {
                                DialogUtil.getInstance().loadingHide();
                                new AlertDialog.Builder(JhySelectUserActivity.this, R.style.MyDialog)
                                        .setTitle("提示")
                                        .setMessage("该用户供气协议已过期")
                                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                        .setPositiveButton("去签订", (dialog, which) -> {
                                            dialog.dismiss();
                                            Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                                            intent.putExtra("ISCREATE", false);
                                            intent.putExtra("isSaleOrderSource", true);
                                            intent.putExtra("CUSTOMERID", customerId);
                                            // An empty agreement is passed as INFO, and the result
                                            // comes back under request code 9005.
                                            intent.putExtra("INFO", new GasSupplyAgreement());
                                            startActivityForResult(intent, 9005);
                                        }).create().show();
                            } else if (isNeedForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "查询中...");
                                securityBiz.checkHouseholdInspection(8898, customerId);
                            } else {
                                int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                                if (whichActivity == 1) {
                                    gotoDelivery1();
                                } else if (whichActivity == 2) {
                                    gotoDelivery2();
                                } else if (whichActivity == 5) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                                    intent.putExtra("TYPE", 2);
                                    intent.putExtra("customerName", Employer.getName());
                                    intent.putExtra("customerId", customerId);
                                    intent.putExtra("customerNum", Employer.getId());
                                    startActivity(intent);
                                }
                            }
                        } else if (isNeedForceSecurity) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "查询中...");
                            securityBiz.checkHouseholdInspection(8898, customerId);
                        } else {
                            int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                            if (whichActivity == 1) {
                                gotoDelivery1();
                            } else if (whichActivity == 2) {
                                gotoDelivery2();
                            } else if (whichActivity == 5) {
                                Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                                intent.putExtra("TYPE", 2);
                                intent.putExtra("customerName", Employer.getName());
                                intent.putExtra("customerId", customerId);
                                intent.putExtra("customerNum", Employer.getId());
                                startActivity(intent);
                            }
                        }
                    } else {
                        new AlertDialog.Builder(JhySelectUserActivity.this, R.style.MyDialog)
                                .setTitle("提示")
                                .setMessage("该用户尚未签订供气协议")
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setPositiveButton("去签订", (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                                    intent.putExtra("ISCREATE", false);
                                    intent.putExtra("isSaleOrderSource", true);
                                    intent.putExtra("CUSTOMERID", customerId);
                                    intent.putExtra("INFO", new GasSupplyAgreement());
                                    startActivityForResult(intent, 9005);
                                }).create().show();
                    }
                }
            }

            @Override
            public void onFailure(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                if (i == 4000) {
                    ToastUtil.showErr(o.toString());
                    SetButClickEbable(true);
                } else if (i == 5000) {
                    ToastUtil.showErr("查询失败：" + o.toString());
                    SetButClickEbable(true);
                } else if (i == 1002) {
                    ToastUtil.showErr(o.toString());
                    SetButClickEbable(true);
                    CloseDialog();
                } else if (i == 23000) {
                    dismissDialog();
                    ToastUtil.showErr("身份证解析失败" + o.toString());
                    SetButClickEbable(true);
                } else if (i == 40000) {
                    // A failed bind returns the button to its unbound state, so the user can scan
                    // again.
                    tv_selectuser_jhy_confirm.setEnabled(true);
                    tv_selectuser_jhy_confirm.setText("绑定");
                    hasPkId = false;
                    ToastUtil.showErr("查询失败：" + o.toString());
                    showBindFailedDialog("绑定失败，请重新扫码绑定");
                } else if (i == 9004) {
                    ToastUtil.showErr("查询用气协议失败");
                }
            }
        };

        // Both results are posted to the UI thread before the dialog or any view is touched.
        uploadCallBack = new UploadImage.CallBack() {
            @Override
            public void onUploaded(List<String> uploadImages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The uploaded image list is passed on to postGQXYINFO, which submits the
                        // agreement details.
                        postGQXYINFO(uploadImages);
                    }
                });
            }

            @Override
            public void onUploadError(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传图片失败");
                    }
                });
            }
        };

        uploadZhiZhaoCallBack = new UploadImage.CallBack() {
            @Override
            public void onUploaded(List<String> uploadImages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        // New URLs are appended to uploadZhiZhaoPictures, and the adapter is then
                        // told to redraw.
                        uploadZhiZhaoPictures.addAll(uploadImages);
                        photoZhiZhaoAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadError(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传图片失败");
                    }
                });
            }
        };

        photoZhiZhaoCallBack = new PhotoAdapter3.CallBack() {
            @Override
            public void delete(int position) {
                // The adapter's position is used as an index into uploadZhiZhaoPictures, so the
                // two must stay in the same order.
                uploadZhiZhaoPictures.remove(position);
                photoZhiZhaoAdapter.notifyDataSetChanged();
            }

            @Override
            public void info(String s) {
                Intent intent = new Intent(JhySelectUserActivity.this, PhotoTouchActivity.class);
                intent.putExtra("image", s);
                startActivity(intent);
            }
        };

        // Same type split as the 9000 reply: "2" or "3" goes to the non-resident scan and anything
        // else to chooseSecurityState. Cancelling goes straight to toDeliver.
        simpleCallback = new SimpleCallback() {
            @Override
            public void onSucess() {
                if (!"2".equals(Employer.getType()) && !"3".equals(Employer.getType())) {
                    chooseSecurityState();
                } else {
                    chooseNonResidentScan();
                }
            }

            @Override
            public void onCancel() {
                toDeliver();
            }
        };
    }
}
