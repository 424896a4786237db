/*
 * Shows how many cylinders the logged-in operator sent and received within a chosen date range,
 * and lets the user open the send or receive side in more detail. initView sets both dates to
 * today and asks DeliveryInfoBiz for the totals. Each accepted pick in openDateDialog updates one
 * date label and its Calendar, then queries again. Replies arrive through the UpdateUI callbacks
 * tagged with REQUEST_INFO, and onSucess stores the bean that the send and recycle rows read, so
 * those rows do nothing until a query has succeeded. The two date labels supply the bounds of
 * every request and the inputs of the range check in timeCompare.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class DeliveryInfoNewActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    private Button btn_confirm;
    private TextView tv_time_begin;
    private TextView tv_time_end;
    private TextView tv_name;
    private TextView tv_mpfs;
    private TextView tv_mphs;
    private TextView tv_kphs;
    private RelativeLayout rl_recycle;
    private RelativeLayout rl_send;
    private TextView tv_send_num;
    private TextView tv_recycle_num;

    /**
     * Midnight of the currently chosen begin and end days; openDateDialog opens its picker on
     * these and writes each accepted pick back into them.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;
    /**
     * Day-only pattern shared by the date labels, the picker results and the range check; requests
     * append the time of day separately.
     */
    String format = "yyyy-MM-dd";

    private DeliveryInfoBiz deliveryInfoBiz;
    private DeliveryInfoByTimeBean deliveryInfoByTimeBean;
    /**
     * Day offset added to today to get the default begin date; at 0 the initial range is just
     * today.
     */
    private int YXQ = 0;
    /**
     * Tags the by-time query so onSucess can tell its reply apart.
     */
    private int REQUEST_INFO = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info_new);
        initView();
    }

    private void initView() {
        // The activity is both the context and the UpdateUI listener that receives the query
        // result.
        deliveryInfoBiz = new DeliveryInfoBiz(this, this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // The title is switched only for a company id with this prefix; otherwise the layout's own
        // title stays.
        if ((companyId != null) && companyId.startsWith("3303")) {
            tv_title.setText(getString(R.string.send_receive_statistics));
        }
        tv_time_begin = (TextView) findViewById(R.id.tv_time_begin);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mpfs = (TextView) findViewById(R.id.tv_mpfs);
        tv_mphs = (TextView) findViewById(R.id.tv_mphs);
        tv_kphs = (TextView) findViewById(R.id.tv_kphs);
        rl_recycle = (RelativeLayout) findViewById(R.id.rl_recycle);
        rl_send = (RelativeLayout) findViewById(R.id.rl_send);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_send_num = (TextView) findViewById(R.id.tv_send_num);
        tv_recycle_num = (TextView) findViewById(R.id.tv_recycle_num);
        btn_confirm.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        rl_recycle.setOnClickListener(this);
        rl_send.setOnClickListener(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            endCalendar = Calendar.getInstance();
            // Formatting and then parsing with the day-only pattern drops the time of day, so a
            // current time of 15:42 becomes today at 00:00.
            endCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().getTime())));
            // With YXQ at 0 the add changes nothing and begin equals end; a negative YXQ would
            // move the begin date that many days earlier.
            beginCalendar.add(Calendar.DAY_OF_MONTH, YXQ);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time_end.setText(new SimpleDateFormat(format).format(endCalendar.getTime()));
        tv_time_begin.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));
        tv_name.setText(SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_NAME));
        DialogUtil.getInstance().loadingShow(this, "查询中...");
        // Appending 00:00:00 and 23:59:59 turns the two day labels into a range that covers both
        // whole days.
        deliveryInfoBiz.getDeliveryInfoByTime(REQUEST_INFO,tv_time_begin.getText().toString().trim()+" 00:00:00", tv_time_end.getText().toString().trim()+" 23:59:59");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                this.finish();
                break;
            case R.id.rl_recycle:
                // The detail screen needs counts from the last successful query, so the click is
                // ignored until one has arrived.
                if (deliveryInfoByTimeBean == null) {
                    break;
                }
                // Sends the receive-side full and empty counts with isSend false, plus the same
                // whole-day From and To bounds used for the query.
                startActivity(new Intent(this, DeliveryInfoDetailActivity.class)
                        .putExtra("isSend", false)
                        .putExtra("full_count", deliveryInfoByTimeBean.getReceiveFullCount())
                        .putExtra("empty_count", deliveryInfoByTimeBean.getReceiveEmptyCount())
                        .putExtra("From",tv_time_begin.getText().toString().trim()+" 00:00:00")
                        .putExtra("To",tv_time_end.getText().toString().trim()+" 23:59:59"));
                break;
            case R.id.rl_send:
                if (deliveryInfoByTimeBean == null) {
                    break;
                }
                startActivity(new Intent(this, DeliveryInfoDetailActivity.class)
                        .putExtra("isSend", true)
                        .putExtra("full_count", deliveryInfoByTimeBean.getSendFullCount())
                        .putExtra("empty_count", deliveryInfoByTimeBean.getSendEmptyCount())
                        .putExtra("From",tv_time_begin.getText().toString().trim()+" 00:00:00")
                        .putExtra("To",tv_time_end.getText().toString().trim()+" 23:59:59"));
                break;
            case R.id.tv_time_begin:
                // The candidate begin date is checked against the current end label, so begin
                // can't pass end or lie more than 30 days before it.
                openDateDialog(tv_time_begin, beginCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                        Calendar thisCalendar = Calendar.getInstance();
                        try {
                            // Truncates the picked date to midnight, as initView does, before it
                            // is compared.
                            thisCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return timeCompare(new SimpleDateFormat(format).format(thisCalendar.getTime()), tv_time_end.getText().toString().trim());

                    }
                });
                break;
            case R.id.tv_time_end:
                openDateDialog(tv_time_end, endCalendar, new CheckBack() {
                    @Override
                    public boolean check(Date date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                        Calendar thisCalendar = Calendar.getInstance();
                        try {
                            thisCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Mirrors the begin check, with the candidate as the end of the range and
                        // the current begin label as its start.
                        return timeCompare(tv_time_begin.getText().toString().trim(), new SimpleDateFormat(format).format(thisCalendar.getTime()));
                    }
                });
                break;
        }
    }

    /**
     * Validation run on a picked date before it is applied; returning false leaves the label, the
     * calendar and the shown totals unchanged.
     */
    private interface CheckBack {
        boolean check(Date date);
    }

    /**
     * Opens a day-only picker seeded with the given calendar and limited to the span from the
     * start of 2020 to today. A pick that passes checkBack is written to tv_date and to its
     * calendar, and then the query is sent again with both labels, so changing either date
     * refreshes the totals.
     */
    private void openDateDialog(final TextView tv_date, final Calendar calendar, final CheckBack checkBack) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        startCalendar.set(2020, 0, 1);
        endCalendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        // Only the year, month and day columns are shown; hours, minutes and seconds are hidden.
        boolean[] booleen = {true, true, true, false, false, false};
        //时间选择器
        TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (!checkBack.check(date)) {
                    return;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                String ret = simpleDateFormat.format(date);
                tv_date.setText(ret);
                try {
                    // Parsing the formatted text stores midnight of the chosen day, which keeps
                    // the calendar in step with the label.
                    calendar.setTime(simpleDateFormat.parse(ret));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().loadingShow(DeliveryInfoNewActivity.this, "查询中...");
                // Both labels are read after the update, so the new date and the untouched other
                // date form the next range.
                deliveryInfoBiz.getDeliveryInfoByTime(REQUEST_INFO,tv_time_begin.getText().toString().trim()+" 00:00:00", tv_time_end.getText().toString().trim()+" 23:59:59");
            }
        })
                .setRangDate(startCalendar, endCalendar)
                .setType(booleen)
                .build();
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Hides the loading dialog only for REQUEST_INFO replies. A null bean is still stored, which
     * makes the send and recycle rows ignore clicks again while the last totals stay on screen.
     */
    @Override
    public void onSucess(Object o, int requestCode, long request_time) {
        if (requestCode == REQUEST_INFO) {
            DialogUtil.getInstance().loadingHide();
            deliveryInfoByTimeBean = ((DeliveryInfoByTimeBean) o);
            if(deliveryInfoByTimeBean != null){
                // Each total is built from that direction's empty and full counts.
                tv_send_num.setText(deliveryInfoByTimeBean.getSendEmptyCount() + deliveryInfoByTimeBean.getSendFullCount() + "");
                tv_recycle_num.setText(deliveryInfoByTimeBean.getReceiveEmptyCount() + deliveryInfoByTimeBean.getReceiveFullCount() + "");
            }
        }
    }

    /**
     * Hides the dialog whatever the request code and shows the failure object's text as a toast.
     */
    @Override
    public void onFailure(Object o, int requestCode, long request_time) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    /**
     * Returns whether two yyyy-MM-dd strings form a usable range and shows a toast with the reason
     * when they don't. An end before the start fails, and a gap above 30 days fails, so dates 30
     * days apart pass and 31 days apart fail. A string that can't be parsed leaves flag at its
     * initial true.
     */
    public static boolean timeCompare(String startStr, String endStr) {
        boolean flag = true;
        // The 30-day limit below ends with a long factor, so the last multiply runs in long
        // arithmetic: 86,400,000 ms per day times 30 gives 2,592,000,000, which is above the int
        // maximum.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //以毫秒为单位(因为也可以用秒,时,天,周,月,年,世纪)
        long timestamp = 1000 * 60 * 60 * 24 * 30L;
        try {
            Date startDate = simpleDateFormat.parse(startStr);
            Date endDate = simpleDateFormat.parse(endStr);
            //判断时间戳相减之后大于30天
            if (startDate.getTime() > endDate.getTime()) {
                ToastUtil.show("开始时间不能大于结束时间");
                flag = false;
            } else if (endDate.getTime() - startDate.getTime() > timestamp) {
                ToastUtil.show("时间范围不能超过30天");
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
        }

        return flag;
    }
}
