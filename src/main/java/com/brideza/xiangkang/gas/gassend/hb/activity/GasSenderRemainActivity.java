/*
 * Shows one gas deliverer's send and receive counts of full and empty cylinders over a chosen
 * range of days. onCreate binds the views, shows the operator name from SPForHBUtil and sets both
 * date labels to today. Tapping a date label opens a year-month-day picker. timeCompare checks the
 * chosen day before it is written back to the label and to its Calendar field. The query button
 * sends the two label texts, widened to whole days, to DeliveryInfoBiz with REQUEST_INFO. The
 * answer arrives either in onSucess, which fills the four count fields, or in onFailure, which
 * shows the message in a toast.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryInfoByTimeBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryInfoBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 送气工收发结存统计页面
 */
public class GasSenderRemainActivity extends FragmentActivity implements UpdateUI {


    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_sender)
    TextView tvSender;
    @BindView(R.id.tv_time_begin)
    TextView tvTimeBegin;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.btn_query)
    Button btnQuery;
    @BindView(R.id.tv_full_send)
    TextView tvFullSend;
    @BindView(R.id.tv_full_recycle)
    TextView tvFullRecycle;
    @BindView(R.id.tv_empty_send)
    TextView tvEmptySend;
    @BindView(R.id.tv_empty_recycle)
    TextView tvEmptyRecycle;
    @BindView(R.id.tv_full_storage)
    TextView tvFullStorage;
    @BindView(R.id.tv_empty_storage)
    TextView tvEmptyStorage;

    /**
     * Pattern used for every date label, parse and format in this class; timeCompare builds the
     * same pattern on its own, so label text written here can be parsed there.
     */
    private String format = "yyyy-MM-dd";
    /**
     * Position the end picker opens on; openDateDialog changes this object in place when a pick
     * passes its check, so the next dialog opens on the day last accepted.
     */
    private Calendar endCalendar;    // 结束时间
    /**
     * Same role as endCalendar, but for the begin label; both fields only steer the pickers, while
     * comparisons and the query read the label texts.
     */
    private Calendar beginCalendar;   // 开始时间

    private String HB_URL;
    private DeliveryInfoBiz deliveryInfoBiz;

    /**
     * Days added to today to get the first begin day; at 0, begin and end start on the same day.
     */
    private int YXQ = 0;    // 开始时间向前推有效期天数
    /**
     * Request code passed to getDeliveryInfoByTime and matched in onSucess; onFailure does not
     * look at it.
     */
    private int REQUEST_INFO = 1000;    // 收发信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_sender_remain);
        // Must run after setContentView so the views exist; every BindView field is filled here,
        // before the setText calls below use them.
        ButterKnife.bind(this);

        tvTitle.setText("送气工收发结存统计");
        String name = SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME);
        tvSender.setText(name);
        // Receives the activity in both arguments; results come back through this class's onSucess
        // and onFailure.
        deliveryInfoBiz = new DeliveryInfoBiz(this, this);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);


        // 获取结束的时间
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            endCalendar = Calendar.getInstance();
            // Formatting and reparsing with the day pattern drops the time of day, e.g. 15:42
            // today becomes 00:00 today; parse declares ParseException, hence the catch.
            Date date = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            endCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 获取开始的时间
        try {
            beginCalendar = Calendar.getInstance();
            Date date = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            beginCalendar.setTime(date);
            // With YXQ at 0 this add leaves beginCalendar on the same midnight as endCalendar.
            beginCalendar.add(Calendar.DATE, YXQ);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both labels start on the same day because both calendars hold today's midnight while YXQ
        // is 0.
        tvTimeBegin.setText(new SimpleDateFormat(format).format(endCalendar.getTime()));
        tvTimeEnd.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));

    }

    /**
     * 修改UI
     * -- 当请求到数据之后, 统一再在这里处理
     *
     * @param data           返回的数据
     * @param requestCode    请求码, 方便区分不同网络请求
     * @param currentTimeStr 当前时间
     */
    @Override
    public void onSucess(Object data, int requestCode, long currentTimeStr) {
        if (requestCode == REQUEST_INFO) {
            // The loading dialog is hidden only for REQUEST_INFO answers; other request codes
            // leave it on screen.
            DialogUtil.getInstance().loadingHide();

            // The cast relies on DeliveryInfoBiz delivering this bean for REQUEST_INFO. A null
            // bean leaves the previous numbers on screen. The answer carries the four send and
            // receive counts; the two balance fields are not filled here.
            DeliveryInfoByTimeBean infoByTimeBean = (DeliveryInfoByTimeBean) data;
            if (null != infoByTimeBean) {
                tvEmptySend.setText(String.valueOf(infoByTimeBean.getSendEmptyCount()));
                tvEmptyRecycle.setText(String.valueOf(infoByTimeBean.getReceiveEmptyCount()));
                tvFullSend.setText(String.valueOf(infoByTimeBean.getSendFullCount()));
                tvFullRecycle.setText(String.valueOf(infoByTimeBean.getReceiveFullCount()));
            }
        }
    }

    /**
     * 表示操作失败
     *
     * @param data           失败信息
     * @param requestCode    请求码, 方便区分不同网络请求
     * @param currentTimeStr 当前时间
     */
    @Override
    public void onFailure(Object data, int requestCode, long currentTimeStr) {
        // Hides the loading dialog for any request code, then shows the text form of the failure
        // data in a toast.
        DialogUtil.getInstance().loadingHide();

        ToastUtil.show(data.toString());
    }

    @OnClick({R.id.layout_page_back, R.id.tv_time_begin, R.id.tv_time_end, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.tv_time_begin:
                // The check reduces the picked date to midnight and compares it with the current
                // end label, so a begin day after the end day, or more than 30 days before it, is
                // refused with a toast and nothing changes.
                openDateDialog(tvTimeBegin, beginCalendar, date -> {
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(sdf.parse(sdf.format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return timeCompare(new SimpleDateFormat(format).format(calendar.getTime()),
                            tvTimeEnd.getText().toString().trim());

                });
                break;
            case R.id.tv_time_end:
                // Mirror of the begin case: here the current begin label is compared with the
                // picked end day.
                openDateDialog(tvTimeEnd, endCalendar, date -> {
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(sdf.parse(sdf.format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return timeCompare(tvTimeBegin.getText().toString().trim(),
                            new SimpleDateFormat(format).format(calendar.getTime()));

                });
                break;
            case R.id.btn_query:
                // 查询历史数据
                DialogUtil.getInstance().loadingShow(this, "查询中...");
                // Widening the labels to 00:00:00 and 23:59:59 makes the range cover both boundary
                // days in full, so a range from one day to the same day still spans that whole
                // day.
                deliveryInfoBiz.getDeliveryInfoByTime(REQUEST_INFO,
                        tvTimeBegin.getText().toString().trim() + " " + "00:00:00",
                        tvTimeEnd.getText().toString().trim() + " " + "23:59:59");
                break;
            default:
                break;
        }
    }

    /**
     * Opens a day picker limited to January 1 of the current year through today and positioned on
     * baseCal. On selection the check runs first. Only a true result writes the formatted day into
     * view and moves baseCal to that day's midnight, changing the caller's Calendar field in
     * place; a refused pick leaves both untouched.
     */
    private void openDateDialog(TextView view, Calendar baseCal, CheckBack check) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        // 可选范围: 今年1月1日 至 今天
        start.set(now.get(Calendar.YEAR), 0, 1);
        end.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        TimePickerView.Builder builder = new TimePickerView.Builder(this, (date, v) -> {  // 选中事件回调
            if (!check.check(date)) {
                return;
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String dateStr = sdf.format(date);
            view.setText(dateStr);
            try {
                baseCal.setTime(sdf.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }).setRangDate(start, end);
        builder.setType(new boolean[]{true, true, true, false, false, false});// 只显示年月日

        TimePickerView pvTime = builder.build();
        pvTime.setDate(baseCal);// 弹出时定位到当前选中的日期
        pvTime.show();

    }

    /**
     * Check run on a picked date before openDateDialog accepts it; returning false leaves the
     * label and the Calendar unchanged.
     */
    private interface CheckBack {
        boolean check(Date date);
    }


    /**
     * 比较两个时间段 (用日比较, 不计算时分秒)
     *
     * @param FTime 开始时间
     * @param LTime 结束时间
     * @return 开始时间不大于结束时间且范围不超过30天时为 true
     */
    public static boolean timeCompare(String FTime, String LTime) {
        boolean flag = true;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date f = format.parse(FTime);
            Date l = format.parse(LTime);
            // Both texts parse to midnight, so the millisecond comparison works per day and equal
            // days pass.
            if (f.getTime() > l.getTime()) {

                ToastUtil.show("开始时间不能大于结束时间");
                flag = false;
            } else if ((l.getTime() - f.getTime()) > 2592000000L) {
                // 30*24*60*60*1000
                ToastUtil.show("时间范围不能超过30天");
                flag = false;
            }
        } catch (Exception e) {
        }

        // If either text fails to parse, the exception is swallowed and flag stays true, so the
        // pick is accepted.
        return flag;
    }


}
