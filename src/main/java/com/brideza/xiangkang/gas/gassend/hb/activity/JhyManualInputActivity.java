/*
 * Lets the user type a cylinder barcode and an optional weight by hand and stores it locally as a
 * GasCylinderBean with upload flag 0, for one of three movements chosen by the cylinderType extra.
 * On confirm, onClick reads the fields and checks the barcode format for the company code, and
 * saveData rejects a barcode the DAO already matches for the same movement. saveData then picks a
 * closed-loop check: checkBarCodeStatus when key is 2, the server query in getBarcodeState driven
 * by cached V2 rules, or a ClosedLoopBiz request whose reply arrives in updateUI, driven by cached
 * V3 rules. These paths end by saving the record and finishing, or with a toast or dialog; some
 * dialogs let the user save anyway, in places with "@" and an error code appended to the barcode.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoop;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV3;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean_Baijiang;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopStateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPositionClosedLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderValidResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ForceTipsDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.dialog.WarnDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.CashierInputFilter;
import com.brideza.xiangkang.gas.gassend.hb.utils.CheckEdit;
import com.brideza.xiangkang.gas.gassend.hb.utils.CloseLoop_Baijiang_Util;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClosedLoopUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.ClosedLoopBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Holds the typed input filled by getData and the session values read from SPForHBUtil in
 * initData; the network callbacks and dialog buttons read these fields when they fire, not copies
 * taken when the request was sent.
 */
public class JhyManualInputActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_weight_show;
    private TextView cylinder_type;
    private EditText et_input_code;
    private EditText et_input_weight;
    private Button btn_sure;
    private SharedPreferences keysp;

    /**
     * Filled by getData on each confirm; every save path, including the asynchronous ones, reads
     * this field when it builds the record.
     */
    private String barcode = ""; //条码
    /**
     * Stays "0.00" until getData runs, and getData puts "0.00" back when the field is empty, so
     * after a confirm the later empty-weight fallbacks see a non-empty value.
     */
    private String weight = "0.00"; //重量
    /**
     * Movement from the launching intent: 0, 1 or 2 pick the label in initData, the duplicate
     * query and the procType numbers; any other value skips those switches and leaves the
     * duplicate check false.
     */
    private int cylinderType = 0;  // 气瓶类型
    /**
     * Read in initData from the same preference as key but without key's default of 1, and stored
     * on every record through setType.
     */
    private int type = 0;
    private String comcode = "";
    private String comcodeSub;
    private String govpwd = "";
    private String password = "";
    private String tokenStr = "";       // token信息
    private String inspectorId = "";
    private String customerInfoGuid = "";
    private String customerId;
    /**
     * Read in initView with default 1; 2 sends saveData to checkBarCodeStatus, 1 picks the
     * procType pair 6/5 and the KHZT request, and other values pick 12/11 in the V2 lookup and the
     * KHPS request.
     */
    private int key;
    /**
     * Last reply code from the remote closed-loop queries, set to -1 when a query fails; message
     * holds the reply text shown in the confirm dialogs.
     */
    int code = 100;
    String message = null;
    private String HB_URL;
    /**
     * Loaded from preferences in initData and reloaded in getBarcodeStateForCJ; the V2 flow takes
     * its forced flag from closeLoopStateBean instead.
     */
    private Boolean isAreaCode;
    /**
     * Request code passed to ClosedLoopBiz and matched in updateUI.onSucess to route the V3
     * recycle result.
     */
    private static final int REQUEST_RECYCLE_CLOSE_LOOP = 1000000;
    /**
     * Created empty in initData and replaced by setCloseLoopCust when a cached V2 rule matches;
     * saveData reads isFlag from it to choose a remote check over a direct save.
     */
    private CloseLoopStateBean closeLoopStateBean;
    /**
     * Assigned in saveData before recycleCloseLoop is called, so updateUI can read isForce when
     * the reply arrives.
     */
    private CloseLoop closeLoop;

    private final String XINGHUA = "431322";

    private ClosedLoopBiz closedLoopBiz;

    /**
     * closedLoopBiz receives updateUI here; field initializers run before onCreate, so the
     * callback is already set. initView must precede initData because initData writes into the
     * cylinder_type view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jhy_manual_input);
        closedLoopBiz = new ClosedLoopBiz(this, updateUI);
        cylinderType = getIntent().getIntExtra("cylinderType", 0);
        initView();
        initData();
    }

    /**
     * Binds views and attaches the filters: the barcode accepts what
     * CheckEdit.setOnlyLettersAndNumber allows, and the weight passes both CashierInputFilter(6)
     * and a six-character LengthFilter.
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_weight_show = (TextView) findViewById(R.id.tv_weight_show);
        cylinder_type = (TextView) findViewById(R.id.cylinder_type);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        CheckEdit.setOnlyLettersAndNumber(et_input_code);
        et_input_weight = (EditText) findViewById(R.id.et_input_weight);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_input_weight.setFilters(new InputFilter[]{new CashierInputFilter(6), new InputFilter.LengthFilter(6)});

        keysp = this.getSharedPreferences("keytype", Context.MODE_PRIVATE);
        key = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, 1);

        tv_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // Companies whose id starts with 3303 get no visible weight entry, so the user cannot type
        // a weight and getData falls back to "0.00".
        if (companyId != null && companyId.startsWith("3303")) {
            tv_weight_show.setVisibility(View.INVISIBLE);
            et_input_weight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * comcode must have at least six characters, since substring(0, 6) throws on a shorter id,
     * including the "" default. A cylinderType outside 0..2 leaves the label text as laid out.
     */
    private void initData() {
        switch (cylinderType) {
            case 0:
                cylinder_type.setText("气瓶配送：" + "空瓶回收");
                break;
            case 1:
                cylinder_type.setText("气瓶配送：" + "重瓶发出");
                break;
            case 2:
                cylinder_type.setText("气瓶配送：" + "重瓶回收");
                break;
        }
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        customerInfoGuid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID);
        isAreaCode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE, false);
        type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY);
        customerId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID);
        comcodeSub = comcode.substring(0, 6);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        closeLoopStateBean = new CloseLoopStateBean();
    }


    /**
     * Fast repeated taps are dropped before any branch. On confirm the checks run in order: length
     * by DataCheckUtil, the 120 prefix for companies matched by HttpHelper.isYuRan, then for ids
     * starting 3303 or 3302 a length of 8, 10 or 12; only input passing every check that applies
     * reaches saveData.
     */
    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_sure:
                getData();
                if (!DataCheckUtil.isBarCodeLengthValid(barcode)) {
                    return;
                }

                //条码须以120开头
                if (HttpHelper.isYuRan(comcode)) {
                    // A barcode shorter than three characters is refused first so substring(0, 3)
                    // cannot throw; e.g. "12" is refused, "1201234" passes and "1301234" is
                    // refused.
                    if (barcode.length() < 3) {
                        Toast.makeText(this, "扫描条码格式不正确！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!barcode.substring(0, 3).equals("120")) {
                            Toast.makeText(this, "条码非本单位所有，核实后重新扫描！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
                //  3303、3302 单位的条码位数检查
                if ("3303".equals(comcode.substring(0, 4)) || "3302".equals(comcode.substring(0, 4))) {
                    if (barcode.length() == 8 || barcode.length() == 10 || barcode.length() == 12) {
                        saveData();
                    } else {
                        Toast.makeText(this, "扫描条码格式不正确！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saveData();
                }

                break;
            default:
        }
    }

    /**
     * Matches an optional sign followed by any number of digits, so "12345" and "-7" pass and
     * "A123" fails; because of \d* the empty string and a lone "+" also match.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    // 从页面获取信息
    private void getData() {
        // Replaces an empty weight with "0.00" so the later saves always find a weight string.
        barcode = et_input_code.getText().toString();
        weight = et_input_weight.getText().toString();
        if (weight.equals("")) {
            weight = "0.00";
        }
    }

    // 验证条码重复并保存
    private void saveData() {

        if (barcode != null && !barcode.equals("")) {

            DialogUtil.getInstance().loadingShow(JhyManualInputActivity.this, "条码验证中...");

            //判断是否含有字母
            if (!isInteger(barcode) && !"3202".equals(comcode.substring(0, 4))) {
                Toast.makeText(JhyManualInputActivity.this, "录入条码异常，请重新录入！", Toast.LENGTH_SHORT).show();
                DialogUtil.getInstance().loadingHide();
                return;
            }

            GasCylinderDao dao = new GasCylinderDao();
            boolean isExist = false;

            // Duplicate lookup per movement type; the assignments keep the current value. A
            // cylinderType outside 0..2 runs no query and counts as new.
            if (cylinderType == 0) {
                cylinderType = 0;
                isExist = dao.matchingGasByCode3Hour(barcode, 0);
            } else if (cylinderType == 1) {
                cylinderType = 1;
                isExist = dao.matchingGasByCode3Hour(barcode, 1);
            } else if (cylinderType == 2) {
                cylinderType = 2;
                isExist = dao.matchingGasByCode3Hour(barcode, 2);
            }

            if (isExist) {
                Toast.makeText(JhyManualInputActivity.this, "条码重复！", Toast.LENGTH_SHORT).show();
                DialogUtil.getInstance().loadingHide();
                return;
            }
            DialogUtil.getInstance().loadingHide();

            // key 2 returns here through checkBarCodeStatus, so everything below runs with key
            // other than 2.
            if (key == 2) {
                checkBarCodeStatus(barcode);
                return;
            }

            //读取缓存的闭环数据
            String V3Json = SPForHBUtil.getInstance().getString(SPForHBUtil.CLOSELOOPV3, "");
            List<CloseLoopBeanV3.ProcV3> procV3List = new Gson()
                    .fromJson(V3Json, new TypeToken<List<CloseLoopBeanV3.ProcV3>>() {
                    }.getType());
            if (procV3List == null || procV3List.size() == 0) {
                String json = SPForHBUtil.getInstance().getString(SPForHBUtil.CLOSELOOP, "");
                //  将返回的json数据解析成对象  Json 数组
                List<CloseLoopBeanV2.CloseLoopBean> list = new Gson()
                        .fromJson(json, new TypeToken<List<CloseLoopBeanV2.CloseLoopBean>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    // Takes the first cached rule whose procType matches: key 1 gives 6 for
                    // cylinderType 0 and 5 otherwise, any other key gives 12 or 11; e.g. key 3
                    // with cylinderType 2 looks for 11.
                    for (CloseLoopBeanV2.CloseLoopBean data : list) {
                        int procType = 0;

                        if (key == 1) {
                            procType = cylinderType == 0 ? 6 : 5;
                        } else {
                            procType = cylinderType == 0 ? 12 : 11;
                        }

                        if (data.getProcType() == procType) {
                            setCloseLoopCust(data);
                            break;
                        }
                    }

                }
                // Only movements 0 and 1 can trigger a remote check here; movement 2 is saved
                // directly in the else branch below.
                if (cylinderType == 0 || cylinderType == 1) {
                    if (closeLoopStateBean.isFlag()) {
                        // The forced setting of the matched V2 entry is passed as isForced. When
                        // forced, a code 1 reply only shows the out-of-loop notice. Otherwise the
                        // user is asked whether to save anyway.
                        DialogUtil.getInstance().loadingShow(JhyManualInputActivity.this, "条码验证中...");
                        getBarcodeState(closeLoopStateBean.isAreaCode(), closeLoopStateBean.getProcsBeansType(), dao);
                    } else {
                        // No matching rule: the record is built with upload flag 0, the intended
                        // customer id from HB_CUSTOMER_GUID and the current time, and stored at
                        // once.
                        GasCylinderBean bean = new GasCylinderBean();
                        bean.setBarcode(barcode);
                        bean.setCustomerId(customerId);
                        bean.setGasType(cylinderType);
                        bean.setIsUpload(0);
                        bean.setType(type);
                        bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                        bean.setOptDate(DateUtil.getCurrentTime());

                        if (weight != null && !weight.equals("")) {
                            bean.setWeight(weight);
                        } else {
                            bean.setWeight("0.00");
                        }

                        //存在本地
                        boolean result = dao.addData(bean);
                        // On success the activity closes; on failure it stays open with a toast so
                        // the user can try again.
                        if (result) {
                            //保存成功并关闭
                            finish();
                        } else {
                            //保存失败，重新进出即可
                            Toast.makeText(JhyManualInputActivity.this, "保存条码出现错误，请退出APP清理后台，重新进入！", Toast.LENGTH_SHORT).show();
                        }
                        DialogUtil.getInstance().loadingHide();
                    }

                } else {
                    GasCylinderBean bean = new GasCylinderBean();
                    bean.setBarcode(barcode);
                    bean.setCustomerId(customerId);
                    bean.setGasType(cylinderType);
                    bean.setIsUpload(0);
                    bean.setType(type);
                    bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                    bean.setOptDate(DateUtil.getCurrentTime());

                    if (weight != null && !weight.equals("")) {
                        bean.setWeight(weight);
                    } else {
                        bean.setWeight("0.00");
                    }

                    //存在本地
                    boolean result = dao.addData(bean);
                    if (result) {
                        //保存成功并关闭
                        finish();
                    } else {
                        //保存失败，重新进出即可
                        Toast.makeText(JhyManualInputActivity.this, "保存条码出现错误，请退出APP清理后台，重新进入！", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtil.getInstance().loadingHide();
                }

            } else {
                // V3 branch: CloseLoop_Baijiang_Util is built from BELONG_TO, a procType and 1,
                // then getCloseLoopType2 fills closeLoop, whose isEnableCloseLoop decides between
                // the ClosedLoopBiz request and a direct save.
                closeLoop = new CloseLoop();
                String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
                CloseLoop_Baijiang_Util utils;
                if (companyId != null && companyId.startsWith("3303")) {
                    // Because key 2 has already returned, this branch runs with key 1 and always
                    // passes 6 whatever cylinderType is; the other branches use the same 6/5/12/11
                    // choice as the V2 lookup.
                    if (key == 1 || key == 2) {
                        int type = key == 1 ? 6 : 5;
                        utils = new CloseLoop_Baijiang_Util(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO), type, 1);
                    } else {
                        utils = new CloseLoop_Baijiang_Util(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO),
                                key == 1 ? (cylinderType == 0 ? 6 : 5) : (cylinderType == 0 ? 12 : 11), 1);
                    }

                } else {
                    utils = new CloseLoop_Baijiang_Util(SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO),
                            key == 1 ? (cylinderType == 0 ? 6 : 5) : (cylinderType == 0 ? 12 : 11), 1);
                }
                utils.getCloseLoopType2(closeLoop, cylinderType);
                if (closeLoop.isEnableCloseLoop()) {
                    DialogUtil.getInstance().loadingShow(JhyManualInputActivity.this, "条码验证中...");
                    // closeLoop's algType is passed on as the position argument; the reply comes
                    // back through updateUI.
                    recycleCloseLoop(barcode, closeLoop.getAlgType());
                } else {
                    // Closed loop not enabled for this step: stored directly, like the V2
                    // fallback.
                    GasCylinderBean bean = new GasCylinderBean();
                    bean.setBarcode(barcode);
                    bean.setCustomerId(customerId);
                    bean.setGasType(cylinderType);
                    bean.setIsUpload(0);
                    bean.setType(type);
                    bean.setOptDate(DateUtil.getCurrentTime());

                    if (weight != null && !weight.equals("")) {
                        bean.setWeight(weight);
                    } else {
                        bean.setWeight("0.00");
                    }
                    bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                    //存在本地
                    boolean result = dao.addData(bean);
                    if (result) {
                        //保存成功并关闭
                        finish();
                    } else {
                        //保存失败，重新进出即可
                        Toast.makeText(JhyManualInputActivity.this, "保存条码出现错误，请退出APP清理后台，重新进入！", Toast.LENGTH_SHORT).show();
                    }
                    DialogUtil.getInstance().loadingHide();
                }
            }
        } else {
            Toast.makeText(JhyManualInputActivity.this, "未输入条码", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces closeLoopStateBean rather than editing it. The rule's isForced value is stored
     * through setAreaCode and read back in saveData as isAreaCode(). Pre-process types are joined
     * with commas: [3, 4] builds "3,4," and the trim gives "3,4", while an empty list leaves "".
     * getPreProcType() must return a list, or the loop throws.
     */
    private void setCloseLoopCust(CloseLoopBeanV2.CloseLoopBean data) {
        closeLoopStateBean = new CloseLoopStateBean();
        closeLoopStateBean.setFlag(true);
        closeLoopStateBean.setProcsBeansType(data.getProcType());
        closeLoopStateBean.setAreaCode(data.isForced());
        closeLoopStateBean.setControlMethod(data.getControlMethod());
        //拼接前置环节
        String str = "";
        for (int i = 0; i < data.getPreProcType().size(); i++) {
            str += data.getPreProcType().get(i).toString() + ",";
        }
        //将前置环节去掉最后一位的逗号
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        closeLoopStateBean.setPreProcTypes(str);


    }

    // 气瓶充装闭环
    private void getBarcodeState(boolean isForced, int ProcType, final GasCylinderDao dao) {

        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).cylinderPositionClosedLoop(ApplicationGas.HB_Token, barcode, ProcType, customerId);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean bean) {
                        if (bean != null) {
                            code = bean.getCode();
                            message = bean.getMessage();

                            if (code == 1) {
                                if (isForced) {
                                    DialogUtil.getInstance().loadingHide();
                                    toast("闭环外");
                                } else {
                                    DialogUtil.getInstance().loadingHide();
                                    chooseClosedLoop(cylinderType, dao, message);
                                }
                            } else if (code == 0) {

                                // The record is built from the activity fields at reply time, with
                                // the plain barcode and no suffix.
                                GasCylinderBean bean1 = new GasCylinderBean();
                                bean1.setBarcode(barcode);
                                bean1.setCustomerId(customerId);
                                bean1.setGasType(cylinderType);
                                bean1.setIsUpload(0);
                                bean1.setType(type);
                                bean1.setOptDate(DateUtil.getCurrentTime());

                                if (weight != null && !weight.equals("")) {
                                    bean1.setWeight(weight);
                                } else {
                                    bean1.setWeight("0.00");
                                }
                                bean1.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                                //存在本地
                                boolean result = dao.addData(bean1);
                                // When addData fails the activity simply stays open.
                                if (result) {
                                    //保存成功并关闭
                                    finish();
                                }

                                DialogUtil.getInstance().loadingHide();
                            }

                        }
                        // Runs after every success reply, so the loading dialog also closes for a
                        // null bean or a code other than 0 and 1.
                        DialogUtil.getInstance().loadingHide();
                    }

                    @Override
                    public void onFailure(Object e) {
                        // A failed query leaves the barcode unsaved and marks code as -1.
                        code = -1;
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }


    /**
     * Same query as getBarcodeState but with explicit barcode, movement and customer; the
     * parameters shadow the fields of the same names. Code 1 offers InputWeightActivity through
     * chooseMessage, code 0 saves with the field weight, and no loading dialog is shown or hidden
     * here.
     */
    private void getBarcodeStateForCJ(final String str_Code, final int ProcType,
                                      final int cylinderType, String customerId, final GasCylinderDao dao) {

        isAreaCode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE, false);

        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).cylinderPositionClosedLoop(ApplicationGas.HB_Token, str_Code, ProcType, customerId);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean bean) {
                        if (bean != null) {
                            message = bean.getMessage();
                            code = bean.getCode();
                            if (code == 1) {
                                chooseMessage(str_Code, cylinderType, message);
                            } else if (code == 0) {
                                GasCylinderBean bean1 = new GasCylinderBean();
                                bean1.setBarcode(str_Code);
                                bean1.setCustomerId(customerId);
                                bean1.setGasType(cylinderType);
                                bean1.setIsUpload(0);
                                bean1.setType(type);
                                bean1.setOptDate(DateUtil.getCurrentTime());

                                if (weight != null && !weight.equals("")) {
                                    bean1.setWeight(weight);
                                } else {
                                    bean1.setWeight("0.00");
                                }
                                bean1.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                                //存在本地
                                boolean result = dao.addData(bean1);
                                if (result) {
                                    //保存成功并关闭
                                    finish();
                                }

                            }

                        }

                    }

                    @Override
                    public void onFailure(Object e) {
                        code = -1;
                    }
                });
    }

    /**
     * Non-cancelable prompt showing the server message; confirming starts InputWeightActivity for
     * result with request code 10010, passing the barcode and movement, while cancel only closes
     * it.
     */
    private void chooseMessage(final String str_Code, final int cylinderType, String msg) {

        // 对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(JhyManualInputActivity.this, InputWeightActivity.class);
                intent.putExtra("barcode", str_Code);
                intent.putExtra("cylinderType", cylinderType);
                startActivityForResult(intent, 10010);
            }
        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks whether to save outside the closed loop: yes stores the plain barcode and finishes on
     * success, no shows the out-of-loop toast. setCanceledOnTouchOutside(false) stops outside taps
     * from closing it, but setCancelable is not called, so the back key can still dismiss it
     * without saving.
     */
    private void chooseClosedLoop(final int cylinderType, final GasCylinderDao dao, String msg) {

        // 对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                GasCylinderBean bean = new GasCylinderBean();
                bean.setBarcode(barcode);
                bean.setCustomerId(customerId);
                bean.setGasType(cylinderType);
                bean.setIsUpload(0);
                bean.setType(type);
                bean.setOptDate(DateUtil.getCurrentTime());

                if (weight != null && !weight.equals("")) {
                    bean.setWeight(weight);
                } else {
                    bean.setWeight("0.00");
                }
                bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                //存在本地
                boolean result = dao.addData(bean);
                if (result) {
                    //保存成功并关闭
                    finish();
                }

            }
        });

        builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                toast("闭环外");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the custom toast layout with a null parent and puts msg into its toast_notice view;
     * the duration is left at the Toast default.
     */
    protected void toast(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View toastView = inflater.inflate(R.layout.toast, null);
        Toast toast = new Toast(this);
        toast.setView(toastView);
        TextView toast_notice = (TextView) toastView.findViewById(R.id.toast_notice);
        toast_notice.setText(msg);
        toast.show();
    }

    // Base64 解码后转为16进制字符串
    private String getEnCodeString(String decodeString) {
        // The input must be valid Base64 under DEFAULT flags, or Base64.decode throws
        // IllegalArgumentException.
        return byte2HexStr(Base64.decode(decodeString, Base64.DEFAULT));
    }

    /***
     * 将byte数组转换成大写16进制字符串
     */
    public static String byte2HexStr(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps a negative byte into 0..255 before formatting, so byte -1
            // gives "ff" rather than "ffffffff".
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            // Single-digit values get a leading zero, e.g. 10 gives "a" and is written "0a",
            // keeping two characters per byte; an empty array returns "".
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        // Case is raised once at the end, so {-1, 10} becomes "FF0A".
        return hs.toUpperCase().trim();
    }

    /**
     * Receives ClosedLoopBiz replies. For REQUEST_RECYCLE_CLOSE_LOOP, errorCode 0 saves and
     * finishes on success; any other code joins the error messages one per line and shows
     * showTip2, which lets the user continue, unless closeLoop.isForce() is set, when showTip only
     * informs. Other request codes are ignored.
     */
    UpdateUI updateUI = new UpdateUI() {
        @Override
        public void onSucess(Object o, int requestCode, long id) {
            switch (requestCode) {
                case REQUEST_RECYCLE_CLOSE_LOOP:
                    CloseLoopBean_Baijiang bean = (CloseLoopBean_Baijiang) o;
                    int code = bean.getErrorCode();
                    List<String> message = bean.getErrorMessage();
                    if (code == 0) {
                        GasCylinderBean bean1 = new GasCylinderBean();
                        bean1.setBarcode(barcode);
                        bean1.setCustomerId(customerId);
                        bean1.setGasType(cylinderType);
                        bean1.setIsUpload(0);
                        bean1.setType(type);
                        bean1.setOptDate(DateUtil.getCurrentTime());

                        if (weight != null && !weight.equals("")) {
                            bean1.setWeight(weight);
                        } else {
                            bean1.setWeight("0.00");
                        }
                        bean1.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                        //存在本地
                        GasCylinderDao gasCylinderDao = new GasCylinderDao();
                        boolean result = gasCylinderDao.addData(bean1);
                        if (result) {
                            //保存成功并关闭
                            finish();
                        }
                        DialogUtil.getInstance().loadingHide();
                    } else {
                        String content = "";
                        // The message list must be present whenever errorCode is non-zero, since
                        // it is iterated here.
                        for (String object : message) {
                            content += object + "\n";
                        }
                        DialogUtil.getInstance().loadingHide();

                        if (!closeLoop.isForce()) {
                            showTip2(content, code);
                        } else {
                            showTip(content);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Object o, int requestCode, long id) {
            DialogUtil.getInstance().loadingHide();
            ToastUtil.showErr(o.toString());
        }
    };

    /**
     * The two boolean arguments come from cylinderType as cylinderType != 1 and cylinderType == 0,
     * giving (true, true) for 0, (false, false) for 1 and (true, false) for 2. key 1 uses the KHZT
     * request; any other key uses KHPS, which also sends OPERATOR_ID.
     */
    private void recycleCloseLoop(String sCode, int position) {
        if (key == 1) {
            closedLoopBiz.recycleClosedLoop_KHZT(REQUEST_RECYCLE_CLOSE_LOOP, position, sCode, cylinderType == 1 ? false : true, cylinderType == 0 ? true : false, SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO), SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2));
        } else {
            closedLoopBiz.recycleClosedLoop_KHPS(REQUEST_RECYCLE_CLOSE_LOOP, position, sCode, cylinderType == 1 ? false : true, cylinderType == 0 ? true : false, SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO), SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2), SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
        }
    }

    /**
     * Informs only: its button just closes the dialog, so the barcode is not saved.
     */
    private void showTip(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();


    }

    /**
     * Continue saves the barcode tagged with the error code, e.g. "12345678" with code 3 is stored
     * as "12345678@3", and finishes on success; cancel leaves it unsaved.
     */
    private void showTip2(String msg, final int errorCode) {
        new AlertDialog.Builder(this)
                .setTitle("闭环提示")
                .setMessage(msg)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GasCylinderBean bean = new GasCylinderBean();
                        bean.setBarcode(barcode + "@" + errorCode);
                        bean.setCustomerId(customerId);
                        bean.setGasType(cylinderType);
                        bean.setIsUpload(0);
                        bean.setType(type);
                        bean.setOptDate(DateUtil.getCurrentTime());

                        if (weight != null && !weight.equals("")) {
                            bean.setWeight(weight);
                        } else {
                            bean.setWeight("0.00");
                        }
                        bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
                        //存在本地
                        GasCylinderDao gasCylinderDao = new GasCylinderDao();
                        boolean result = gasCylinderDao.addData(bean);
                        if (result) {
                            //保存成功并关闭
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();

    }

    /**
     * procType is 6 for key 1, 5 for key 2 and 0 otherwise; 0 skips the remote check and saves
     * with no suffix. saveData calls this only with key 2, so it sends 5. The two flags follow the
     * same rule as recycleCloseLoop.
     */
    private void checkBarCodeStatus(String codeString) {
        int procType = 0;
        if (key == 1) {
            procType = 6;
        } else if (key == 2) {
            procType = 5;
        }

        if (procType == 0) {
            addBarCode(0);
        } else {
            DialogUtil.getInstance().loadingShow(this, "条码验证中，请稍后...");
            ClosedLoopUtils.INSTANCE.getBarCodeStatus(
                    codeString
                    , procType
                    , cylinderType != 1
                    , cylinderType == 0
                    , SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO)
                    , ""
                    , SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2)
                    , 0
                    , true
                    , (result) -> {
                        // A null result shows the failure toast. canOperate false, or canOperate
                        // with a non-empty error message, opens the warning dialog; only
                        // canOperate with an empty message saves directly, appending errorCode
                        // when it is non-zero.
                        DialogUtil.getInstance().loadingHide();
                        if (result != null) {
                            if (!result.getCanOperate()) {
                                showCloseLoopWarnDialog(result);
                            } else if (TextUtils.isEmpty(result.getErrorMsg())) {
                                addBarCode(result.getErrorCode());
                            } else {
                                showCloseLoopWarnDialog(result);
                            }
                        } else {
                            Toast.makeText(this, "气瓶校验失败", Toast.LENGTH_SHORT).show();
                        }

                        return null;
                    });

        }

    }

    /**
     * Listener value 1 means continue: the dialog closes and the barcode is saved with result's
     * error code; any other value only closes it.
     */
    private void showCloseLoopWarnDialog(CylinderValidResult result) {

        final ClosedLoopDialogFragment instance = ClosedLoopDialogFragment.Companion.getInstance(result);
        instance.show(getSupportFragmentManager(), "");
        instance.setListener((integer) -> {
            if (integer == 1) {
                instance.dismiss();
                addBarCode(result.getErrorCode());
            } else {
                instance.dismiss();
            }
        });

    }

    /**
     * Shows ForceTipsDialogFragment with the three texts; its listener does nothing, so nothing is
     * saved from it.
     */
    private void showForceDialog(String content, String middleContent, String goOnContent) {
        final ForceTipsDialogFragment instance = ForceTipsDialogFragment.Companion.getInstance(content, middleContent, goOnContent);
        instance.show(getSupportFragmentManager(), "");
        instance.setListener(() -> {
        });

    }

    /**
     * Same continue-or-close handling as showCloseLoopWarnDialog, with the title and button texts
     * supplied by the caller.
     */
    private void showWarnDialog(String title, String content, String goonString, String notGoString, CylinderValidResult result) {
        final WarnDialogFragment instance = WarnDialogFragment.Companion.getInstance(title, content, goonString, notGoString);
        instance.show(getSupportFragmentManager(), "");
        instance.setListener((integer) -> {
            if (integer == 1) {
                instance.dismiss();
                addBarCode(result.getErrorCode());
            } else {
                instance.dismiss();
            }
        });
    }


    /**
     * Shared save for checkBarCodeStatus and the warning dialogs: a non-zero statuCode is appended
     * after "@", e.g. 5 gives "12345678@5", while 0 keeps the plain barcode. On failure the
     * activity stays open with a toast.
     */
    private void addBarCode(int statuCode) {
        GasCylinderBean bean = new GasCylinderBean();
        if (statuCode != 0) {
            bean.setBarcode(barcode + "@" + statuCode);
        } else {
            bean.setBarcode(barcode);
        }
        bean.setCustomerId(customerId);
        bean.setGasType(cylinderType);
        bean.setIsUpload(0);
        bean.setType(type);
        bean.setIntentCustomerId(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_GUID, ""));
        bean.setOptDate(DateUtil.getCurrentTime());

        if (weight != null && !weight.equals("")) {
            bean.setWeight(weight);
        } else {
            bean.setWeight("0.00");
        }
        GasCylinderDao dao = new GasCylinderDao();
        //存在本地
        boolean result = dao.addData(bean);
        if (result) {
            //保存成功并关闭
            finish();
        } else {
            //保存失败，重新进出即可
            Toast.makeText(JhyManualInputActivity.this, "保存条码出现错误，请退出APP清理后台，重新进入！", Toast.LENGTH_SHORT).show();
        }
    }

}
