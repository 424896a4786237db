package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.blankj.utilcode.util.RegexUtils;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPositionClosedLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Screen for picking a customer before a gas delivery or a safety inspection. It checks a cylinder
 * barcode against the closed-loop service, validates the customer and ID inputs, and routes to the
 * next activity.
 */
public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private boolean isNewInspectionTemplate;
    private Spinner sp_codetype;
    SharedPreferences codetypesp;//配置codetype

    String message;
    int codeCloseLoope;
    public String customerId;
    private String keystr;
    private int which;
    private String companyId;
    private String HB_URL;
    private CustomerBiz customerBiz;

    /**
     * Static, so it outlives this activity instance. getBarcodeState's parameter of the same name
     * hides it inside that method.
     */
    private static String barcode="";//火表二维码
    private String inspectorId;
    private  boolean isSelectOld;
    /**
     * Asks the server whether the barcode is inside the closed loop, then either opens delivery
     * directly or asks the operator first. Inside this method, barcode always means the parameter,
     * including in the observer below.
     */
    private  void getBarcodeState(String barcode, int ProcType, int cylinderType) {
        // Read again on each call, so a change to the area-code setting applies to the next scan.
        isAreaCode=SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE,false);
        // defer builds the Retrofit call only on subscribe, so it uses the HB_URL and HB_Token
        // current at that moment.
        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).cylinderPositionClosedLoop(ApplicationGas.HB_Token,barcode,ProcType);
            }
        }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean msg) {
                        // On a null body, codeCloseLoope and message keep their values from the
                        // previous call, and the branches below act on that older result.
                        if (msg!=null){
                            codeCloseLoope=msg.getCode();
                            message = msg.getMessage();
                        }
                        // 1 means outside the closed loop. With area code on, it opens delivery
                        // with no dialog and without the key or barcode extras.
                        if (codeCloseLoope==1){
                            if (isAreaCode){
                                toast("闭环外");
                                Intent intent2 = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                                intent2.putExtra("choosekey", "delivery");
                                intent2.putExtra("customerId", customerId);
                                intent2.putExtra("customerName", Employer.getName());
                                startActivity(intent2);
                            }else {
                                chooseClosedLoop(cylinderType);
                            }

                        }else if (codeCloseLoope==0){

                            if (codetypesp.getInt("codeType",0)==3){
                                // Nothing is stored for a null or empty barcode, but delivery
                                // still opens.
                                if (barcode!=null&&!barcode.equals("")){
                                    GasCylinderDao dao=new GasCylinderDao();
                                    GasCylinderBean gasCylinderBean = new GasCylinderBean();
                                    gasCylinderBean.setBarcode(barcode);
                                    gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                                    // New local rows start with zero weight and IsUpload 0. Gas
                                    // type is fixed at 0 here, while the out-of-loop path stores
                                    // the caller's cylinderType.
                                    gasCylinderBean.setWeight("0.00");
                                    gasCylinderBean.setIsUpload(0);
                                    gasCylinderBean.setType(1);
                                    gasCylinderBean.setGasType(0);
                                    gasCylinderBean.setIntentCustomerId(customerId);
                                    gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                                    // Skips the insert if the same barcode and gas type already
                                    // exist, so a repeat scan adds no duplicate row.
                                    if (!dao.matchingGasByCode(barcode, gasCylinderBean.getGasType())){
                                        dao.addData(gasCylinderBean);
                                    }
                                }
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                            intent.putExtra("key", keystr).putExtra("customerId", customerId)
                                    .putExtra("customerName", Employer.getName()).putExtra("barcode", barcode).putExtra("choosekey", "delivery");
                            // Started for result with request code 1, unlike the out-of-loop "否"
                            // paths, which use startActivity.
                            startActivityForResult(intent, 1);
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // Any value other than 0 or 1 takes neither branch, so if the next
                        // response has a null body, nothing opens.
                        codeCloseLoope=-1;
                    }
                });
    }
    /**
     * Asks whether to go on with a cylinder outside the closed loop. "是" may store the cylinder,
     * then opens delivery with the barcode. "否" opens delivery without it.
     */
    private void chooseClosedLoop(final int cylinderType) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("当前为闭环外，是否继续操作");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (codetypesp.getInt("codeType",0)==3){
                    // Uses realBarcode for the stored row. The barcode extra below is the static
                    // field, not the value passed to getBarcodeState.
                    if (realBarcode!=null&&!realBarcode.equals("")){
                        GasCylinderDao dao=new GasCylinderDao();
                        GasCylinderBean gasCylinderBean = new GasCylinderBean();
                        gasCylinderBean.setBarcode(realBarcode);
                        gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                        gasCylinderBean.setWeight("0.00");
                        gasCylinderBean.setIsUpload(0);
                        gasCylinderBean.setType(1);
                        gasCylinderBean.setIntentCustomerId(customerId);
                        gasCylinderBean.setGasType(cylinderType);
                        gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                        if (!dao.matchingGasByCode(realBarcode, gasCylinderBean.getGasType())){
                            dao.addData(gasCylinderBean);
                        }
                    }
                }

                    Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                    intent.putExtra("key", keystr).putExtra("customerId", customerId)
                            .putExtra("customerName", Employer.getName()).putExtra("barcode", barcode).putExtra("choosekey", "delivery");
                    startActivityForResult(intent, 1);

            }
        });
        dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toast("闭环外");
                Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                intent.putExtra("choosekey", "delivery");
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerName", Employer.getName());
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Set after show(). The dialog can't be dismissed by an outside tap, though the back key
        // can still close it.
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Shows text in the custom R.layout.toast view instead of the default toast.
     */
    protected void toast(String meg) {
        View view = LayoutInflater.from(JhySelectUserActivity.this).inflate(R.layout.toast, null);
        Toast toast = new Toast(JhySelectUserActivity.this);
        toast.setView(view);
        TextView noticeTextView = view.findViewById(R.id.toast_notice);
        noticeTextView.setText(meg);
        toast.show();
    }
    /**
     * Asks whether to submit without a scanned customer card.
     */
    private void checkCustomerId() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("未扫描客户卡编码,是否提交");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "是" path leaves the loading dialog and button state as they are here.
                createCustomer(SetPostData());
            }
        });
        dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining hides the loading dialog and enables the button again, so the user can
                // edit and retry.
                DialogUtil.getInstance().loadingHide();
                SetButClickEbable(true);
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void chooseSecurityState() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("请选择安检状态");
        dialog.setPositiveButton("正常入户", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // State 0 is normal entry and is passed as the ENTRYSTATE extra.
                chooseResidentScan(0);
            }
        });
        dialog.setNeutralButton("拒绝安检", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog opened here is closed by postRefusedSecurity when customerId
                // is empty.
                ShowDialog("检测数据提交中，请稍后...");
                postRefusedSecurity();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    int Security_isCheck;
    private void checkSecurityLastTimeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("安检周期内已完成安全检查");
        // With Security_isCheck other than 1, only "取消" is offered, so an inspection inside the
        // cycle can't go on.
        if ( Security_isCheck == 1) {
            dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Employer types "2" and "3" take the non-resident flow; every other type,
                    // null included, takes the resident flow.
                    if ("2".equals(Employer.getType()) || "3".equals(Employer.getType()))
                        chooseNonResidentScan();
                    else
                        chooseSecurityState();
                    dialog.dismiss();
                }
            });
        }
        dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /*
     * 入户安检
     * */
    private void chooseResidentScan(int state) {
        // When isSelectOld is false, the intent carries IsResident 1. Only which == 5 adds TYPE 2
        // and customerNum.
        if(!isSelectOld) {
            Intent intent;
            if (isNewInspectionTemplate){
                intent = new Intent(JhySelectUserActivity.this, InspectionActivity.class);
            }else {
                intent = new Intent(JhySelectUserActivity.this, SecurityActivity.class);
            }
            intent.putExtra("CustomerId", customerId);
            intent.putExtra("CustomerName", Employer.getName());
            if (Employer.getSubCategory() == 2) {
                intent.putExtra("isRepast", true);
            }
            intent.putExtra("ENTRYSTATE", state);
            intent.putExtra("IsResident", 1);
            if (which == 5) {
                intent.putExtra("which", 5);
                intent.putExtra("TYPE", 2);
                intent.putExtra("customerNum", Employer.getId());
            }
            startActivity(intent);
        }else {
            Intent intent = new Intent(JhySelectUserActivity.this, JhyEnterSecurityActivity.class);
            // Only this path refuses to start without a customer code.
            if (customerId==null||customerId.equals("")){
                Toast.makeText(this,"客户编码为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("CustomerId",customerId);
            startActivity(intent);
        }
    }
    private void chooseNonResidentScan() {
        if(!isSelectOld) {
            Intent intent;
            // With the new template, the which == 5 extras are not added, unlike the
            // SecurityActivity path.
            if (isNewInspectionTemplate){
                intent = new Intent(JhySelectUserActivity.this, InspectionActivity.class);
                intent.putExtra("CustomerId", customerId);
                intent.putExtra("CustomerName", Employer.getName());
                if (Employer.getSubCategory() == 2) {
                    intent.putExtra("isRepast", true);
                }
                intent.putExtra("IsResident", 2);
            }else{
                //非入户安检
                intent = new Intent(JhySelectUserActivity.this, SecurityActivity.class);
                intent.putExtra("CustomerId", customerId);
                intent.putExtra("CustomerName", Employer.getName());
                intent.putExtra("IsResident", 2);
                if (Employer.getSubCategory() == 2) {
                    intent.putExtra("isRepast", true);
                }
                if (which == 5) {
                    intent.putExtra("which", 5);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("customerNum", Employer.getId());
                }
            }
            startActivity(intent);
        }else{
            Intent intent = new Intent(JhySelectUserActivity.this, JhyNonResidentActivity.class);
            intent.putExtra("CustomerId", customerId);
            intent.putExtra("CustomerName", Employer.getName());
            startActivity(intent);
        }

    }
    private void postRefusedSecurity() {
        RefusedSecurity refusedSecurity = new RefusedSecurity();
        // A refusal is sent only with a non-empty customerId. Otherwise the button is enabled
        // again and the progress dialog is closed.
        if (customerId != null && !customerId.equals("")) {
            refusedSecurity.setCustomerId(customerId);
            refusedSecurity.setInspectorId(inspectorId);
            refusedSecurity.setInspectionTime(DateUtil.getCurrentTime());
            customerBiz.HouseholdInspectionResidentRefused(1002, refusedSecurity);
        } else {
            Toast.makeText(JhySelectUserActivity.this, "客户编码为空！", Toast.LENGTH_SHORT).show();
            SetButClickEbable(true);
            CloseDialog();
        }
    }
    //检查日志事务处理
    private static FileService service;

    private void NewWrite() {
        try {
            String path = service.GetPath();
            // An empty path opens no writer. saveLog then writes to whatever writer service
            // already holds.
            if (path.equals(""))
                return;
            service.newOutputStreamWriter(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存日志
     */
    public static void saveLog(String info) {
        try {
            service.saveOutputStreamWriter(info + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static JhyEmployee Employer;
    private EditText user_coustemId;//用户卡编码
    private EditText edit_CoustemId;//客户编码
    private EditText cpjhy_idcard;//身份证号
    private Boolean isAreaCode;
    private boolean canVerifyIdentityNo;

    private String realBarcode;

    //点击增加按钮
    private boolean CheckAddBut() {
        if (!check()) return false;
        // The ID number may be empty. Otherwise it must be 15 or 18 characters long.
        if (cpjhy_idcard.getText().toString().equals("")||(cpjhy_idcard.getText().toString().length() == 18 || cpjhy_idcard.getText().toString().length() == 15)) {

        } else {
            ToastUtil.showErr("身份证号长度错误!");
            return false;
        }
        if (canVerifyIdentityNo) {
            // && binds tighter than ||, so each regex runs only for its own length.
            if (cpjhy_idcard.getText().toString().length() == 15 && !RegexUtils.isIDCard15(cpjhy_idcard.getText().toString())
                    || cpjhy_idcard.getText().toString().length() == 18 && !RegexUtils.isIDCard18Exact(cpjhy_idcard.getText().toString())) {
                ToastUtil.showErr("身份证号格式错误!");
                return false;
            }
        }
        if (CheckUserArea()) {            //扫描用户编码
            // An empty card number passes. A non-empty one must be at most 13 characters and all
            // digits; matches() needs the whole string to fit [0-9]*.
            if (user_coustemId.getText().toString().equals("")) {

            } else if (user_coustemId.getText().toString().length() > 13) {
                ToastUtil.showErr("用户卡编号长度不能超过13位!");
                return false;
            } else {
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher matcher = pattern.matcher(user_coustemId.getText().toString());
                if (!matcher.matches()) {
                    ToastUtil.showErr("扫描的用户卡编号错误!");
                    return false;
                }
            }
        }
        return true;
    }
    // 检查输入字符串
    private boolean CheckString(String str, int a) {
        if (str.equals("")) return false;

        if (a == 0) {
            // Spinner position 0 allows up to 20 characters. Position 2 needs an ID length of 15
            // or 18.
            if (sp_codetype.getSelectedItemPosition() == 0 && str.length() > 20) {
                ToastUtil.showErr("客户编码长度不能超过20位!");
                return false;
            }
            if (sp_codetype.getSelectedItemPosition() == 2 && str.length() != 15 && str.length() != 18) {
                ToastUtil.showErr("输入身份证长度错误!");
                return false;
            }
        } else {
            // Lengths up to 10 pass, as do exactly 15 or 18. For example, 12 fails.
            if (str.length() > 10 && str.length() != 15 && str.length() != 18) {
                ToastUtil.showErr("输入长度错误!");
                return false;
            }
        }
        Pattern pattern = Pattern.compile("[0-9]*");  //数字表达式
        Pattern pattern2 = Pattern.compile("[xX]"); //英文表达式
        if (sp_codetype.getSelectedItemPosition() == 2 || a != 0) {
            String num = "", card = "";
            // For 15 characters, num is indexes 0 to 12 and card is index 14. For example,
            // "110105800101123" gives num "1101058001011" and card "3".
            if (str.length() == 15) {
                num = str.substring(0, 13);
                card = str.substring(14);
            } else {
                num = str;
                card = "";
            }
            // Runs after the if/else above, so an 18-character string ends with num as indexes 0
            // to 15 and card as index 17.
            if (str.length() == 18) {
                num = str.substring(0, 16);
                card = str.substring(17);
            }
            Matcher matcher = pattern.matcher(num);
            if (!matcher.matches()) {
                ToastUtil.showErr("输入身份证号错误!");
                return false;
            }
            // card may be one digit or x/X. Other lengths have an empty card, so the whole string
            // must be digits.
            if (!card.equals("")) {
                Matcher matcher1 = pattern2.matcher(card);
                Matcher matcher2 = pattern.matcher(card);
                if (!matcher1.matches() && !matcher2.matches()) {
                    ToastUtil.showErr("输入身份证号错误!");
                    return false;
                }
            }
        } else {
            Matcher matcher = pattern.matcher(str);  //扫描的字符串为数字格式
            // Positions 4, 5 and 6 skip the digit check. Companies whose id starts with "3202"
            // also skip it.
            if (sp_codetype.getSelectedItemPosition() != 4 && sp_codetype.getSelectedItemPosition() != 5 && sp_codetype.getSelectedItemPosition() != 6 && !matcher.matches()) {
                // companyId must be non-null and at least 4 characters long, or substring throws.
                if (!"3202".equals(companyId.substring(0, 4))) {
                    ToastUtil.showErr("输入查询内容错误!");
                    return false;
                }
            }
        }
        return true;
    }

}
