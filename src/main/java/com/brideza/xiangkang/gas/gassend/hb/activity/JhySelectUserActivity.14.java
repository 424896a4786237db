package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.dialog.InspectionDialog;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.engine.OcrEngine;
import com.yunmai.android.vo.IDCard;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户选择，用户入户信息录入
 */
public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private String addressConditionCode;

    private static JhyEmployee Employer;

    private RadioButton rb_fjm;
    private EditText cpjhy_name, cpjhy_contacter, cpjhy_phone, cpjhy_idcard, cpjhy_manager, use_address, enterprise_unified_social_credit_code;
    private EditText et_contractNo;//合同编号
    private LinearLayout layout_contract;
    private LinearLayout layout_manager;
    private LinearLayout layout_idcard;
    private GasSupplyAgreement gasSupplyAgreement;
    private LinearLayout layout_yqxieyi;
    private LinearLayout social_code_layout;

    private EditText user_coustemId;
    private LinearLayout scanuser_liner;
    private int securityCheckHint;

    private boolean isMustGQXY;//是否需要申请供用气协议
    private List<String> residentRequiredFileds;//居民必填字段
    private List<String> nonresidentRequiredFileds;//非居民必填字段

    private boolean isJM;
    private String companyId2;

    private LinearLayout layout_zhizhao_photo;
    private List<String> uploadZhiZhaoPictures;
    private LinearLayout layout_type_xifen;
    private EditText et_type_xifen;

    private IDCard idCard;
    private byte[] iddata;

    private int i;

    private Handler mOcrHandler;//云脉包识别身份证

    public String customerId;

    private int which;//哪一个界面跳转到此

    private final SimpleCallback simpleCallback;

    /**
     * Checks stop at the first failure, so their order decides which message the user sees.
     */
    private boolean check() {
        if (checkIsMustInput("Name") && TextUtils.isEmpty(cpjhy_name.getText().toString().trim())) {//用户名称
            ToastUtil.showErr("请输入用户名称");
            return false;
        }
        if (checkIsMustInput("Name")) {//非居民用户名称不得少于4个字
            // The minimum length of 4 applies only to non-residents whose company code starts with
            // "4201", and only when the name is required.
            if (rb_fjm.isChecked() && companyId2.startsWith("4201") && cpjhy_name.getText().toString().trim().length() < 4) {
                ToastUtil.showErr("非居民用户名称不得少于4个字");
                return false;
            }
        }
        if (checkIsMustInput("Contact") && TextUtils.isEmpty(cpjhy_contacter.getText().toString().trim())) {//联系人
            ToastUtil.showErr("请输入联系人");
            return false;
        }
        if (checkIsMustInput("Phone1") && TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {//联系电话不能为null
            ToastUtil.showErr("请输入联系电话");
            return false;
        }
        // Fields in hidden layouts never block submission, even when they are listed as required.
        if (layout_idcard.getVisibility() == View.VISIBLE && checkIsMustInput("IdentityNo") && TextUtils.isEmpty(cpjhy_idcard.getText().toString().trim())) {//身份证号不能为null
            ToastUtil.showErr("请输入身份证号");
            return false;
        }
        if (social_code_layout.getVisibility() == View.VISIBLE && checkIsMustInput("LicenseNumber") && TextUtils.isEmpty(enterprise_unified_social_credit_code.getText().toString().trim())) {//统一社会信用代码不能为null
            ToastUtil.showErr("请输入企业统一社会信用代码");
            return false;
        }
        if (scanuser_liner.getVisibility() == View.VISIBLE && checkIsMustInput("Number") && TextUtils.isEmpty(user_coustemId.getText().toString().trim())) {//用户编号
            ToastUtil.showErr("请扫描客户卡编号");
            return false;
        }
        if (layout_manager.getVisibility() == View.VISIBLE && checkIsMustInput("Manager") && TextUtils.isEmpty(cpjhy_manager.getText().toString().trim())) {//负责人不能为null
            ToastUtil.showErr("请输入负责人");
            return false;
        }
        if (checkIsMustInput("GasUsagePoint") && TextUtils.isEmpty(use_address.getText().toString().trim())) {//用气地址不能为null
            ToastUtil.showErr("请输入用气地址");
            return false;
        }
        if (layout_contract.getVisibility() == View.VISIBLE && checkIsMustInput("ContractNo") && TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {//合同编号
            ToastUtil.showErr("请输入合同编号");
            return false;
        }
        if (layout_type_xifen.getVisibility() == View.VISIBLE && checkIsMustInput("SubCategory") && TextUtils.isEmpty(et_type_xifen.getText().toString().trim())) {//细分类型
            ToastUtil.showErr("请输入细分类型");
            return false;
        }
        // A missing agreement blocks submission only while its section is visible.
        if (isMustGQXY && gasSupplyAgreement == null) {
            if (layout_yqxieyi.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "请签订供用气协议", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        boolean useDigitalNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false);
        // A digital doorplate scan is demanded only when the setting is on and the screen was
        // reached with which 1 or 2.
        if (useDigitalNumber && TextUtils.isEmpty(addressConditionCode) && (which == 2 || which == 1)) {
            ToastUtil.showErr("请扫描数字门牌");
            return false;
        }
        // A licence photo is required whenever its layout is visible, independent of the
        // required-field lists.
        if (layout_zhizhao_photo.getVisibility() == View.VISIBLE && (uploadZhiZhaoPictures == null || uploadZhiZhaoPictures.size() == 0)) {//营业执照图片
            ToastUtil.showErr("请上传营业执照照片!");
            return false;
        }
        return true;
    }

    private boolean isShowHzyongqi(String signpark) {
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        // A null signpark passes the "1" and "4" exclusions.
        return companyId != null && companyId.startsWith("3201") &&
                !"1".equals(signpark) && !"4".equals(signpark) && which == 0;
    }

    /**
     * 判断是居民还是非居民，对应的必填项是否需要填写
     */
    private boolean checkIsMustInput(String filedName) {
        // A null or empty list for the current customer type makes no field required. Names match
        // case-insensitively.
        List<String> mustInputList = isJM ? residentRequiredFileds : nonresidentRequiredFileds;
        if (mustInputList != null && mustInputList.size() != 0) {
            for (String filed : mustInputList) {
                if (filed.equalsIgnoreCase(filedName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示绑定失败的提示框
     */
    private void showBindFailedDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    interface CallBack {
        void onSuccess();
        void onError();
    }

    class GetSupplyAgreement extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast overwrites the agreement. A broadcast without "INFO" sets it back to
            // null, which makes the check in check() apply again.
            gasSupplyAgreement = (GasSupplyAgreement) intent.getSerializableExtra("INFO");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    class SpinnerAdapter extends ArrayAdapter<String> {
        private Context context;

        public SpinnerAdapter(Context ctx, List<String> objects) {
            super(ctx, 0, objects);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused. A fresh row is inflated on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView view = convertView
                    .findViewById(R.id.text1);
            view.setText(getItem(position));// text为要显示的字段数据
            view.setTextSize(15);
            return convertView;
        }
    }

    private String dealCardNum(String str) {
        // For a string of 18 or more characters, indices 6 to 13 are masked. For example,
        // "ABCDEF12345678WXYZ" becomes "ABCDEF********WXYZ". Null or shorter strings are returned
        // unchanged.
        if (str != null && str.length() >= 18) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i >= 6 && i <= 13) {
                    stringBuilder.append("*");
                } else {
                    stringBuilder.append(chars[i]);
                }
            }
            return stringBuilder.toString();
        }
        return str;
    }

    private class myThread extends Thread {

        @Override
        public void run() {
            saveLog("使用云脉包解析数据 start!");

            OcrEngine engine = new OcrEngine();
            try {
                // This runs on the worker thread. The result goes to the UI only through
                // mOcrHandler messages.
                idCard = engine.recognize(JhySelectUserActivity.this, iddata, null, "");
                // Status 1 is sent as what=1. Any other status becomes the message's what, and an
                // exception sends -2.
                if (idCard.getRecogStatus() == 1) {
                    mOcrHandler.sendMessage(mOcrHandler.obtainMessage(1, ""));
                    saveLog("使用云脉包解析数据OK!");
                } else {
                    mOcrHandler.sendEmptyMessage(idCard.getRecogStatus());
                    saveLog("使用云脉包解析数据NG!" + idCard.getRecogStatus());
                }
            } catch (Exception e) {
                mOcrHandler.sendEmptyMessage(-2);
                saveLog("使用云脉包解析异常FAIL!");
            }
            saveLog("使用云脉包解析数据 end!");
        }
    }

    private void showNewSecurityDialog(CheckHouseholdInspectionBean bean) {
        String latestInspectionTime = bean.getLatestInspectionTime();
        // A null or empty latest time means the customer has never been inspected.
        if (TextUtils.isEmpty(latestInspectionTime)) {
            //未存在安检记录，则提示需要入户安检
            InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
            dialog.setConfirmString("安检");
            dialog.setCancelString("取消");
            dialog.setTitle("安检提示！");
            // Only hints 1 and 3 let the user skip a first inspection. 0, 2, 4, 5 and any unknown
            // value force it.
            switch (securityCheckHint) {
                case 1:
                case 3://非强制，仅提示
                    dialog.setContent("该用户未做过入户安检，是否需要进行入户安检？");
                    dialog.show();
                    break;
                case 0:
                case 2:
                case 4:
                case 5:
                default://提示必须先入户安检
                    dialog.setContent("该用户未做过入户安检，请先入户安检！");
                    dialog.setForce(true);
                    dialog.show();
                    break;
            }
            return;
        }
        //以下为历史安检记录校验
        //先判断是否需要执行安检
        int residentInspectionPeriod, daysOfAdvanceReminder;
        // Resident and non-resident customers use separate period and reminder settings, chosen by
        // isJM.
        if (isJM) {
            residentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
            daysOfAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);
        } else {
            residentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
            daysOfAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTDAYSOFADVANCEREMINDER);
        }
        // There is no zone in the pattern, so the text is read in the device's default time zone.
        // DateFormat.parse(String) ignores any trailing text after the seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Unlike the never-inspected branch, hint 0 and unknown values here skip all checks and go
        // straight to delivery.
        switch (securityCheckHint) {
            case 1:
            case 2:
            case 5://按安检周期校验
                try {
                    Date securityCheckDate = format.parse(latestInspectionTime);
                    //计算到期时间
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(securityCheckDate);
                    // Adding months clamps the day of month. A last-day-of-month inspection lands
                    // on the last day of a shorter target month.
                    endCalendar.add(Calendar.MONTH, residentInspectionPeriod);
                    //提前天数时间
                    Calendar advanceReminderCalendar = Calendar.getInstance();
                    advanceReminderCalendar.setTime(securityCheckDate);
                    advanceReminderCalendar.add(Calendar.MONTH, residentInspectionPeriod);
                    // Days are subtracted after months are added, so the reminder counts back from
                    // the actual due date.
                    advanceReminderCalendar.add(Calendar.DATE, -daysOfAdvanceReminder);
                    //当前时间
                    Calendar nowCalendar = Calendar.getInstance();
                    //判断
                    InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    // Expiring-soon window: the due moment has not passed and the reminder moment
                    // has. With a 12-month period and 30 reminder days, this covers the last 30
                    // days up to and including the anniversary.
                    if (endCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis() >= 0 && advanceReminderCalendar.getTimeInMillis() <= nowCalendar.getTimeInMillis()) {
                        //即将到期提醒
                        String title = "安检提示！";
                        String content;
                        switch (securityCheckHint) {
                            case 1:
                            case 5:
                                content = "该客户安检即将到期，是否进行入户安检？";
                                break;
                            case 2:
                            default:
                                content = "该客户安检即将到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else if (endCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis() < 0) {
                        //已过期
                        String title = "安检提示！";
                        String content;
                        // Hint 5 is optional while inspection is only nearing expiry, but forced
                        // once it has expired, the same as 2.
                        switch (securityCheckHint) {
                            case 1:
                                content = "该客户安检已到期，是否进行入户安检？";
                                break;
                            case 5:
                                content = "该客户安检已到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                            case 2:
                            default:
                                content = "该客户安检已到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else {//不在提醒时间内
                        toDeliver();//去交单
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4:
                try {
                    InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    //判断是否是今天
                    Calendar todayCalendar = Calendar.getInstance();
                    int todayYear = todayCalendar.get(Calendar.YEAR);
                    int todayMonth = todayCalendar.get(Calendar.MONTH);
                    int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
                    //取安检日期
                    Calendar historyCalendar = Calendar.getInstance();
                    historyCalendar.setTime(format.parse(latestInspectionTime));
                    int historyYear = historyCalendar.get(Calendar.YEAR);
                    int historyMonth = historyCalendar.get(Calendar.MONTH);
                    int historyDay = historyCalendar.get(Calendar.DAY_OF_MONTH);
                    // Hints 3 and 4 ignore the inspection period. Any record not on today's local
                    // calendar day triggers the dialog.
                    if (todayYear != historyYear || todayMonth != historyMonth || todayDay != historyDay) {
                        String title = "安检提示！";
                        String content;
                        switch (securityCheckHint) {
                            case 3:
                                content = "该客户今日无入户安检记录，是否要进行入户安检？";
                                break;
                            case 4:
                            default:
                                content = "该客户今日无安检记录，请先进行安检后再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else {
                        toDeliver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            default://不需要进行强制安检
                toDeliver();
                break;
        }
    }

    private void toDeliver() {
        // With the default of -1, or any value other than 1, 2 or 5, nothing happens.
        int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        if (whichActivity == 1) {
            this.gotoDelivery1();
        } else if (whichActivity == 2) {
            this.gotoDelivery2();
        } else if (whichActivity == 5) {//新增用户跳转
            Intent intent = new Intent(this, AddCustomerDeliveryActivity.class);
            intent.putExtra("TYPE", 2);
            // Employer is static and must already be set, or this line throws.
            intent.putExtra("customerName", Employer.getName());
            intent.putExtra("customerId", customerId);
            intent.putExtra("customerNum", Employer.getId());
            startActivity(intent);
        }
    }

    public static boolean IsCanManualInput(int flag) {
        // Only flag 2 allows the gas card number to be entered by hand.
        return flag == 2;//判断是否可以手动输入燃气卡编号
    }

}
