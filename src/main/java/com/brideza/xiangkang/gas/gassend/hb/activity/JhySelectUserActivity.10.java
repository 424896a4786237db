package com.brideza.xiangkang.gas.gassend.hb.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBeanNew;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private String HB_URL;
    //用户ID
    private EditText edit_CoustemId, user_coustemId;
    //配水站ID，名称
    private TextView tv_belongStation;
    //检查时间，检查天数
    private EditText edit_last_check_time, edit_check_days;
    private EditText  et_type_xifen;
    private EditText cpjhy_address;
    //法人、联系人
    private EditText cpjhy_manager, cpjhy_contacter;
    //联系电话
    private EditText cpjhy_phone;
    //身份证号
    private EditText cpjhy_idcard;
    //商户名称
    private EditText cpjhy_name;
    //备注
    private EditText cpjhy_remark;
    //用气地址
    private EditText use_address;
    //SaaS号
    private EditText cpjhy_saas;

    //合同编号
    private TextView tv_contractNo;
    private LinearLayout ll_security_info;

    //统一社会信用代码
    private EditText enterprise_unified_social_credit_code;
    //合同编号
    private EditText et_contractNo;
    //查询时的方式
    private Spinner sp_codetype;
    //点击修改
    private TextView revise_phone, revise_address, revise_idcardnum, revise_type, revise_zhizhao, revise_saas, revise_name, revise_address_lx;
    //点击按钮
    private Button btn_zhizhao;
    //点击确定按钮
    private TextView tv_selectuser_jhy_confirm;
    private ImageView iv_scan;
    //单选框，减免或非减免
    private RadioButton rb_jm, rb_fjm;
    private CustomerBiz customerBiz;
    private boolean isJM;
    public String customerId;
    private String myId;
    //营业执照layout控制
    private LinearLayout layout_zhizhao_photo;
    private List<String> uploadZhiZhaoPictures;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    private int takePhotoFlag = 0;
    private CreateCustomerBean createCustomerBean;
    private static JhyEmployee Employer;
    private int selectCodeTypeIndex,selectCodeTypeNowIndex;//选择按客户编号、手机号查询等  手动操作的时候

    public RelativeLayout ll;
    public TextView tv;
    public ProgressBar pb;
    private boolean isShowTheBelongStation;//是否显示用户所属的配水站
    private LinearLayout layout_verification_code;
    private boolean isCanSearchByCustomerCard;//是否能父卡扫码查询
    SharedPreferences sp;
    private String keystr;
    private boolean isNingBo;
    private String companyId2;
    private int hasMortgage;
    private String overstockSetting;
    private int i_searchOrAddFlag;

    private List<Integer> xifenCodeList;
    private List<String> xifenList;
    private GasSupplyAgreement gasSupplyAgreement;   //供气协议集合实体类
    private String supplyStationGuid;              //配水站的编号
    private int supplyStationType;              //配水站的type
    private String realBarcode;          //扫码返回的真正的号码
    private List<QueryCustomerBean> mQueryCustomers;

    private String str_province,str_city,str_country,str_street,str_address;
    //街道编号
    private String street_code;

    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        // 获取地址信息解析后的街道code
        if(rCode == 1000){
            if(result != null && result.getRegeocodeAddress()!= null && result.getRegeocodeAddress().getFormatAddress()!= null)
            {
                // Only a towncode of at least 9 characters is used, and only its first 9 are kept:
                // a 12-character towncode gives a 9-character street_code. A shorter or null
                // towncode keeps the previous street_code and str_street.
                if(result.getRegeocodeAddress().getTowncode() != null && result.getRegeocodeAddress().getTowncode().length()>= 9){
                    street_code = result.getRegeocodeAddress().getTowncode().substring(0,9);
                    str_street = result.getRegeocodeAddress().getTownship();
                    // The confirm button is hidden only while a new customer is being entered, so
                    // a loaded or just-created customer's gas address is never overwritten by a
                    // later geocode result.
                    if( tv_selectuser_jhy_confirm.getVisibility()!= View.VISIBLE){
                        use_address.setText(str_province+str_city+str_country+str_street+str_address);
                    }
                }
            }

        }
    }

    /**
     * Shows ll again and hides the text and progress bar, as well as the shared loading dialog.
     */
    private void dismissDialog() {
        ll.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        DialogUtil.getInstance().loadingHide();

    }

    private void createCustomer2(final CreateCustomerBean createCustomerBean){

        // Deferring builds the request on each subscription, so ApplicationGas.HB_Token is read
        // when the call runs, and again if the relogin step resubscribes.
        Observable.defer(new Callable<ObservableSource<Response<CreateCustomerResponseBean>>>() {
            @Override
            public ObservableSource<Response<CreateCustomerResponseBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).createCustomer(ApplicationGas.HB_Token, createCustomerBean);
            }
        }).compose(RetrofitHelper.<Response<CreateCustomerResponseBean>>applySchedulers())
                .compose(ReLoginDeal.<Response<CreateCustomerResponseBean>>relogin(1))
                .subscribe(new BaseObserver<CreateCustomerResponseBean>() {
                    @Override
                    public void onSuccess(CreateCustomerResponseBean bean) {
                        ToastUtil.showErr("用户新建成功!");
                        tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
                        revise_address.setVisibility(View.GONE);
                        iv_scan.setVisibility(View.GONE);
                        revise_phone.setVisibility(View.GONE);
                        revise_name.setVisibility(View.GONE);
                        revise_address_lx.setVisibility(View.GONE);
                        revise_zhizhao.setVisibility(View.GONE);
                        revise_saas.setVisibility(View.GONE);
                        btn_zhizhao.setVisibility(View.GONE);
                        revise_type.setVisibility(View.GONE);
                        revise_idcardnum.setVisibility(View.GONE);
                        setCustomerControl(true);
                        // The lookup type goes back to index 0 (CustomerId), and
                        // selectCodeTypeNowIndex is kept equal to it so both indexes agree.
                        selectCodeTypeIndex = 0;
                        sp_codetype.setSelection(selectCodeTypeIndex);
                        selectCodeTypeNowIndex = selectCodeTypeIndex;

                        CloseDialog();
                        edit_CoustemId.setText(bean.getId());
                        customerId = bean.getCustomerId();
                        myId = bean.getId();
                        overstockSetting = "";
                        user_coustemId.setText("");
                        //create bean
                        Employer = new JhyEmployee(edit_CoustemId.getText().toString(), customerId, createCustomerBean);
                        SetButClickEbable(true);

                        saveCurstomData();
                        if (isCanSearchByCustomerCard){
                            saveCodeType(selectCodeTypeIndex);
                        }
                        //绑定供气协议
                        if (null != gasSupplyAgreement){
                            JhySelectUserActivity.this.postGQXY();
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        SetButClickEbable(true);
                        CloseDialog();
                    }
                });
    }

    /**
     * The bean is kept in createCustomerBean before upload. The result comes back through
     * customerBiz under request code 4000.
     */
    private void createCustomer(CreateCustomerBean createCustomerBean) {
        this.createCustomerBean = createCustomerBean;

        CreateCustomerBeanNew createCustomerBeanNew = new CreateCustomerBeanNew().getUploadCustomerBean(createCustomerBean);
        if (isShowTheBelongStation) {
            //所属配水站
            createCustomerBeanNew.setBelongTo(supplyStationGuid);
            createCustomerBeanNew.setBelongToType(supplyStationType);
        }else {
            //使用保存的所属配水站值
            createCustomerBeanNew.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG));
            // A missing or non-numeric saved type throws and is ignored, so belongToType is then
            // not set from preferences.
            try {
                createCustomerBeanNew.setBelongToType(Integer.parseInt(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONGTOTYPE)));
            }catch (Exception e){}
        }

        customerBiz.uploadData(4000, createCustomerBeanNew);
    }

    private void queryCustomer2(final String queryData) {
        // checkCodeType is called twice and logs each time. The final copy is needed for the inner
        // class.
        keystr = checkCodeType();
        final String queryKey = checkCodeType();
        // realBarcode is updated only for barcode lookups, so an earlier scanned code survives
        // other lookup types.
        if (keystr.equals("Barcode")) {
            realBarcode = queryData;
        }

        Observable.defer(new Callable<ObservableSource<Response<List<QueryCustomerBean>>>>() {
            @Override
            public ObservableSource<Response<List<QueryCustomerBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).queryCustomer(ApplicationGas.HB_Token,queryKey,queryData);
            }
        }).compose(RetrofitHelper.<Response<List<QueryCustomerBean>>>applySchedulers())
                .compose(ReLoginDeal.<Response<List<QueryCustomerBean>>>relogin(1))
                .subscribe(new BaseObserver<List<QueryCustomerBean>>() {
                    @Override
                    public void onSuccess(List<QueryCustomerBean> list) {
                        // A null list means no match. Exactly one result fills the form. Any other
                        // size, including an empty list, opens the pick list with request code 3,
                        // passing the list as JSON.
                        if (null != list) {
                            mQueryCustomers = list;

                            if (list.size() == 1) {
                                myId = list.get(0).getId();
                                customerId = list.get(0).getCustomerId();
                                hasMortgage = list.get(0).getHasMortgage();
                                overstockSetting = list.get(0).getOverstockSetting();
                                SPForHBUtil spForHBUtil = SPForHBUtil.getInstance();
                                spForHBUtil.save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
                                spForHBUtil.save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
                                spForHBUtil.save(SPForHBUtil.HB_OVERSTOCKSETTING, overstockSetting);
                                QueryCustomerBean queryCustomerBean = list.get(0);
                                Employer = new JhyEmployee(queryCustomerBean);

                                // A mortgage flag of 1 needs no message. For 0, the no-deposit
                                // notice is shown only in the isNingBo mode and only for companies
                                // other than the three listed ids.
                                if (hasMortgage==1) {
                                } else if (hasMortgage == 0) {
                                    if (isNingBo) {
                                        if (!"33028201432".equals(companyId2) && !"33028201433".equals(companyId2) && !"33028201434".equals(companyId2)) {
                                            Toast.makeText(JhySelectUserActivity.this, "无押瓶记录", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                // checkOldData runs before ShowInfo so the form is filled after
                                // it.
                                checkOldData(myId);

                                ShowInfo();
                            } else {
                                Intent intent = new Intent(JhySelectUserActivity.this, UserSearchListActivity.class);
                                intent.putExtra("data", new Gson().toJson(list));
                                JhySelectUserActivity.this.startActivityForResult(intent, 3);
                            }
                            isCanEditable(false);
                        } else {
                            // When checkCompayCode is true, this returns before the cleanup at the
                            // end of onSuccess. takePhotoFlag is then not reset, the dialog stays,
                            // and the buttons are not re-enabled here.
                            if (checkCompayCode()) {
                                Toast.makeText(JhySelectUserActivity.this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Toast.makeText(JhySelectUserActivity.this, "服务器无此数据,请添加用户!", Toast.LENGTH_SHORT).show();
                                tv_selectuser_jhy_confirm.setVisibility(View.GONE);
                                revise_phone.setVisibility(View.GONE);
                                revise_name.setVisibility(View.GONE);
                                revise_address_lx.setVisibility(View.GONE);
                                revise_zhizhao.setVisibility(View.GONE);
                                revise_saas.setVisibility(View.GONE);
                                btn_zhizhao.setVisibility(View.VISIBLE);
                                revise_type.setVisibility(View.GONE);
                                revise_idcardnum.setVisibility(View.GONE);
                                setCustomerControl(false);
                                // The saved "coustemid" is removed so a stale id is not reused for
                                // the customer about to be added.
                                SharedPreferences.Editor tempEditor = sp.edit();
                                tempEditor.remove("coustemid");
                                tempEditor.commit();
                                isCanEditable(true);

                            }
                        }

                        // Resetting the flag makes the next checkCodeType use the spinner again
                        // instead of forcing IdCardNo.
                        takePhotoFlag = 0;
                        CloseDialog();
                        SetButClickEbable(true);

                    }

                    @Override
                    public void onFailure(Object error) {
                        // An HTTP 204 is recognised only by "204" appearing in the error text.
                        // Other errors are cast to Throwable for their message.
                        if (error.toString().contains("204")){
                            ToastUtil.showErr("未查询到用户");
                        }else {
                            ToastUtil.showErr("查询失败：" + ((Throwable)error).getMessage());
                        }
                        SetButClickEbable(true);
                        CloseDialog();
                    }
                });
    }

    /**
     * Same lookup-type handling as queryCustomer2, but the request goes through customerBiz with
     * request code 5000.
     */
    private void queryCustomer(final String realBarcode) {
        keystr = checkCodeType();
        final String queryKey = checkCodeType();
        if (keystr.equals("Barcode")) {
            this.realBarcode = realBarcode;
        }
        customerBiz.queryData(5000, realBarcode, queryKey);
    }

    /**
     * 根据选择的选项，进行分别设置受控变量的值
     * 确定查询方式
     *
     * @return
     */
    private String checkCodeType() {
        // Priority order: i_searchOrAddFlag 2 wins, then takePhotoFlag 1, then the spinner
        // position.
        saveLog("checkCodeType:takePhotoFlag = " + takePhotoFlag);
        if (i_searchOrAddFlag == 2 ){
            return "IdCardNo";
        }

        if (takePhotoFlag == 1) {
            return "IdCardNo";
        } else {
            // Positions 0 to 6 must stay in the same order as the spinner entries. Any other
            // position gives an empty key.
            int sp_codetype_index = sp_codetype.getSelectedItemPosition();
            if (sp_codetype_index == 0) {
                return "CustomerId";
            } else if (sp_codetype_index == 1) {
                return "PhoneNo";
            } else if (sp_codetype_index == 2) {
                return "IdCardNo";
            } else if (sp_codetype_index == 3) {
                return "Barcode";
            } else if (sp_codetype_index == 4) {
                return "CustomerName";
            } else if (sp_codetype_index == 5) {
                return "CustomerAddress";
            } else if (sp_codetype_index == 6) {
                return "SaaSCode";
            } else {
                return "";
            }
        }
    }

    /**
     * 展示扫号结果
     */
    private void ShowInfo() {

        if (isShowTheBelongStation) {
            tv_belongStation.setText(Employer.getStationName());
        }
        setTextInfo(edit_CoustemId, Employer.getId());
        setTextInfo(user_coustemId, Employer.getId());
        setTextInfo(cpjhy_name, Employer.getName());
        setTextInfo(cpjhy_remark, Employer.getRemark());
        setTextInfo(edit_check_days, Employer.getHouseholdInspectionOverDay() + "");

        // Timestamps longer than 10 characters are reformatted. Shorter values and null are shown
        // as they are.
        if (Employer.getLastHouseholdInspectionTime() != null && Employer.getLastHouseholdInspectionTime().length() > 10) {
            setTextInfo(edit_last_check_time, TimeUtils.getTimeFormat3(Employer.getLastHouseholdInspectionTime()));
        } else {
            setTextInfo(edit_last_check_time, Employer.getLastHouseholdInspectionTime());
        }
        // xifenCodeList and xifenList are parallel lists: the index of the matching code picks the
        // label. With no match the field keeps its previous text.
        int index = -1;
        for (int i = 0; i < xifenCodeList.size(); i++) {
            if (xifenCodeList.get(i) == Employer.getSubCategory()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            setTextInfo(et_type_xifen, xifenList.get(index));
        }
        setTextInfo(cpjhy_address, Employer.getAddress());
        setTextInfo(cpjhy_manager, Employer.getManager());
        setTextInfo(cpjhy_contacter, Employer.getContacter());
        setTextInfo(cpjhy_phone, Employer.getPhone1());
        setTextInfo(cpjhy_idcard,dealCardNum(Employer.getIdentityCard()));
        setTextInfo(use_address, Employer.getGasUsagePoint());
        setTextInfo(cpjhy_saas, Employer.getSaaSCode());
        setTextInfo(enterprise_unified_social_credit_code, Employer.getLicenseNumber());
        if (isSignContract()){
            setTextInfo(et_contractNo, Employer.getContractNo());
        }

        // Type 2 or 3 means non-reduced (rb_fjm). Any other number, or a value that does not
        // parse, counts as reduced.
        boolean isFjm = false;
        if (!TextUtils.isEmpty(Employer.getType())) {
            try {
                int type = Integer.valueOf(Employer.getType());
                if (type == 2 || type == 3) {
                    isFjm = true;
                }
            } catch (Exception e) {
            }
        }

        // A null type leaves both radio buttons as they were. An empty but non-null type checks
        // rb_jm.
        if (Employer.getType() != null) {
            if (!isFjm) {
                rb_jm.setChecked(true);
            } else {
                rb_fjm.setChecked(true);
            }
        }

        tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);//确定按钮可见
        ll_security_info.setVisibility(View.VISIBLE);
        revise_address.setVisibility(View.GONE);//修改按钮不可见
        iv_scan.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.GONE);//点击按钮不可见
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);

        // The form is locked for a loaded customer, and the lookup type is reset to CustomerId, as
        // after a create.
        setCustomerControl(true);
        selectCodeTypeIndex = 0;
        sp_codetype.setSelection(selectCodeTypeIndex);
        selectCodeTypeNowIndex = selectCodeTypeIndex;

        // The contract number row and the verification code row are shown only when contracts are
        // signed and this customer's contract has expired.
        if (isSignContract()){
            if (Employer.isContractExpiried()){
                tv_contractNo.setVisibility(View.VISIBLE);
                layout_verification_code.setVisibility(View.VISIBLE);
            }else {
                tv_contractNo.setVisibility(View.GONE);
                layout_verification_code.setVisibility(View.GONE);
            }
        }else {
            tv_contractNo.setVisibility(View.GONE);
            layout_verification_code.setVisibility(View.GONE);
        }

        if (isShowCounty()){
            setCountySpinner();
        }

        //营业执照图片列表
        uploadZhiZhaoPictures.clear();
        if (Employer.getBusinessLicensePhotoUrl() != null && Employer.getBusinessLicensePhotoUrl().size() > 0) {
            uploadZhiZhaoPictures.addAll(Employer.getBusinessLicensePhotoUrl());
            // Photos are shown only when some exist and the customer is not in the reduced (isJM)
            // state.
            if (!isJM) {
                layout_zhizhao_photo.setVisibility(View.VISIBLE);
            } else {
                layout_zhizhao_photo.setVisibility(View.GONE);
            }
        } else {
            layout_zhizhao_photo.setVisibility(View.GONE);
        }
        photoZhiZhaoAdapter.notifyDataSetChanged();

        // Saving comes last, once every field has been filled from Employer.
        saveCurstomData();
    }


}
