/*
 * Shows delivery counts for a date range, which defaults to today only. initView sets both
 * calendars to midnight today and at once queries with the begin day at 00:00:00 and the end day
 * at 23:59:59, scoped by the BELONG_TO value from SPForHBUtil. Tapping either date opens a day
 * picker. timeCompare checks the chosen day against the other date, and if it passes, the day is
 * written to the text view and calendar and a new query is sent. onSucess copies the eight counts
 * from the returned bean into the text views, and the confirm button just closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.StoreStatisticsBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryInfoBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StoreStatisticsActivity extends FragmentActivity implements UpdateUI {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time_begin)
    TextView tvTimeBegin;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_mpfs)
    TextView tvMpfs;
    @BindView(R.id.tv_kpfs)
    TextView tvKpfs;
    @BindView(R.id.tv_mphs)
    TextView tvMphs;
    @BindView(R.id.tv_kphs)
    TextView tvKphs;
    @BindView(R.id.tv_mpfs2)
    TextView tvMpfs2;
    @BindView(R.id.tv_kpfs2)
    TextView tvKpfs2;
    @BindView(R.id.tv_mphs2)
    TextView tvMphs2;
    @BindView(R.id.tv_kphs2)
    TextView tvKphs2;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Every query from this screen uses this code, so each later result simply overwrites the
     * counts shown.
     */
    private int REQUEST_INFO = 1000;

    private DeliveryInfoBiz deliveryInfoBiz;
    /**
     * The selected days live here. The picker changes these objects in place, so reopening a
     * picker starts on the last accepted day.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;
    /**
     * Day-only pattern used for the text views, for parsing and for comparison. Queries read their
     * dates from the text views, not from the calendars.
     */
    String format = "yyyy-MM-dd";
    /**
     * Offset in days from today to the begin date; at 0 the default range is a single day.
     */
    private int YXQ = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_statistics);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        deliveryInfoBiz = new DeliveryInfoBiz(this, this);

        SimpleDateFormat formatCurrent = new SimpleDateFormat(format);
        try {
            endCalendar = Calendar.getInstance();
            // Formatting and then parsing with the day-only pattern drops the time of day, leaving
            // midnight today.
            Date date = formatCurrent.parse(formatCurrent.format(Calendar.getInstance().getTime()));
            endCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            beginCalendar = Calendar.getInstance();
            Date date = formatCurrent.parse(formatCurrent.format(Calendar.getInstance().getTime()));
            beginCalendar.setTime(date);
            // With YXQ at 0 the begin day equals the end day; a value of -7 would start the range
            // seven days before today.
            beginCalendar.add(Calendar.DATE, YXQ);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvTimeEnd.setText(new SimpleDateFormat(format).format(endCalendar.getTime()));
        tvTimeBegin.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));

        DialogUtil.getInstance().loadingShow(this, "查询中...");
        // The appended times make the query cover both whole days inclusively. The strings come
        // from the text views that were just set.
        deliveryInfoBiz.getStoreStatisticsByTime(REQUEST_INFO, tvTimeBegin.getText().toString().trim() + " 00:00:00", tvTimeEnd.getText().toString().trim() + " 23:59:59",
                SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
    }

    @Override
    public void onSucess(Object result, int REQUESTCODE, long id) {
        // Only the matching code updates the counts; a null bean leaves the previous numbers in
        // place.
        if (REQUESTCODE == REQUEST_INFO) {
            DialogUtil.getInstance().loadingHide();
            StoreStatisticsBean bean = (StoreStatisticsBean) result;
            if (bean != null) {
                // Appending "" turns each count into a string, so it is displayed as text.
                tvMpfs.setText(bean.getSupplyStationSendFullCount() + "");
                tvKpfs.setText(bean.getSupplyStationSendEmptyCount() + "");
                tvMphs.setText(bean.getSupplyStationReceiveFullCount() + "");
                tvKphs.setText(bean.getSupplyStationReceiveEmptyCount() + "");

                tvMpfs2.setText(bean.getCylinderSendFullCount() + "");
                tvKpfs2.setText(bean.getCylinderSendEmptyCount() + "");
                tvMphs2.setText(bean.getCylinderReceiveFullCount() + "");
                tvKphs2.setText(bean.getCylinderReceiveEmptyCount() + "");
            }

        }
    }

    @Override
    public void onFailure(Object result, int REQUESTCODE, long id) {
        // Runs for any request code and shows result.toString() as the toast message.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(result.toString());
    }

    @OnClick({R.id.tv_time_begin, R.id.tv_time_end, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_begin:
                // The new begin day is set to midnight and checked against the end day currently
                // shown. If it is rejected, the old begin day stays and no query is sent.
                openDateDialog(tvTimeBegin, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat formatCurrent = new SimpleDateFormat(format);
                        Calendar calendar1 = Calendar.getInstance();
                        try {
                            calendar1.setTime(formatCurrent.parse(formatCurrent.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return timeCompare(new SimpleDateFormat(format).format(calendar1.getTime()), tvTimeEnd.getText().toString().trim());
                    }
                });
                break;
            case R.id.tv_time_end:
                // Mirrors the begin case: the chosen end day is checked against the begin day
                // currently shown.
                openDateDialog(tvTimeEnd, endCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat formatCurrent = new SimpleDateFormat(format);
                        Calendar calendar1 = Calendar.getInstance();
                        try {
                            calendar1.setTime(formatCurrent.parse(formatCurrent.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return timeCompare(tvTimeBegin.getText().toString().trim(), new SimpleDateFormat(format).format(calendar1.getTime()));
                    }
                });
                break;
            case R.id.btn_confirm:
                // Confirm only closes the screen, because a query is already sent each time a date
                // is accepted.
                finish();
                break;
        }
    }

    /**
     * The picker range runs from a fixed earliest day up to today, so future days cannot be
     * chosen.
     */
    private void openDateDialog(TextView tv_date, Calendar calendar, CheckBack checkBack) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        startDate.set(2020, 0, 1);
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        TimePickerView.Builder build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A failed check has already shown its toast; the text view, calendar and counts
                // stay unchanged.
                if (!checkBack.check(date)) return;
                SimpleDateFormat formatCurrent = new SimpleDateFormat(format);
                String format1 = formatCurrent.format(date);
                tv_date.setText(format1);
                try {
                    // This writes into the calendar passed in, which is beginCalendar or
                    // endCalendar, so the field itself changes.
                    calendar.setTime(formatCurrent.parse(format1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                DialogUtil.getInstance().loadingShow(StoreStatisticsActivity.this, "查询中...");
                deliveryInfoBiz.getStoreStatisticsByTime(REQUEST_INFO, tvTimeBegin.getText().toString().trim() + " 00:00:00", tvTimeEnd.getText().toString().trim() + " 23:59:59",
                        SPForHBUtil.getInstance().getString(SPForHBUtil.BELONG_TO));
            }

        }).setRangDate(startDate, endDate);
        // Only the year, month and day wheels are shown; the hour, minute and second flags are
        // off.
        build.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView timePickerView = build.build();
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Returns true when time1 is not after time2 and the two are at most 30 days apart, and shows
     * a toast for each rejection. For example, days 30 apart give 30 × 86,400,000 ms, exactly the
     * limit, so they pass; days 31 apart fail. If either string cannot be parsed, the catch
     * returns true and shows no toast.
     */
    public static boolean timeCompare(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean isOk = true;
        try {
            Date dt1 = sdf.parse(time1);
            Date dt2 = sdf.parse(time2);
            if (dt1.getTime() > dt2.getTime()) {
                isOk = false;
                ToastUtil.show("开始时间不能大于结束时间");
            } else {
                if (dt2.getTime() - dt1.getTime() <= 1000L * 60 * 60 * 24 * 30) {
                    // 若时间间隔大于近1个月， 则选取失败
                    isOk = true;
                } else {
                    isOk = false;
                    ToastUtil.show("时间范围不能超过30天");
                }
            }
        } catch (Exception e) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Lets openDateDialog reject a picked day before it is applied.
     */
    private interface CheckBack {
        boolean check(Date date);
    }
}
