/*
 * Shows delivery totals per product spec for a chosen date range and lets the user query again.
 * initView sets both dates to today and registers a row layout for DeliveryDataBean in
 * BaseItemAdapter. It then sends the first request through HjzxBiz, passing the two date labels as
 * yyyy-MM-dd strings. Tapping a date label opens a year-month-day picker whose choice updates both
 * the label and its Calendar, and the query button resends the request with the labels' current
 * text. Replies arrive through the UpdateUI callbacks, which hide the loading dialog and then
 * either fill the list or show the failure text.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.DeliveryDataBean;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.HjzxBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Act_DeliveryInfoActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    private RecyclerView recyclerView;
    private BaseItemAdapter adapter;
    private TextView tv_time_begin, tv_time_end;
    private Button btn_confirm, btn_query;
    private HjzxBiz hjzxBiz;
    private Calendar beginCalendar, endCalendar;
    /**
     * A single pattern serves the labels, the pickers and the request, so the text sent to the
     * server is exactly what the labels show.
     */
    String format = "yyyy-MM-dd";
    /**
     * Request id passed to getDeliveryInfo and matched in onSucess to pick out this query's reply.
     */
    private int REQUEST_INFO = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_delivery_info);
        initView();
    }


    private void initView() {
        hjzxBiz = new HjzxBiz(this, this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_time_begin = findViewById(R.id.tv_time_begin);
        tv_time_end = findViewById(R.id.tv_time_end);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_query = findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            beginCalendar = Calendar.getInstance();
            // Formatting and then parsing today's date drops the time of day, so both calendars
            // start at midnight today.
            beginCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().getTime())));
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The labels are the source of the query dates; the calendars only set where each picker
        // opens.
        tv_time_begin.setText(new SimpleDateFormat(format).format(beginCalendar.getTime()));
        tv_time_end.setText(new SimpleDateFormat(format).format(endCalendar.getTime()));
        adapter = new BaseItemAdapter();
        adapter.register(DeliveryDataBean.class, new BaseViewHolderManager<DeliveryDataBean>() {
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_delivery_info;
            }

            // Binds the spec, the amount and the two money fields, adding a 元 suffix to the money
            // values, so a value of 120 shows as "120元".
            @Override
            public void onBindViewHolder(BaseViewHolder holder, DeliveryDataBean item) {
                ((TextView) getView(holder, R.id.tv_spec)).setText(item.getProductSpecs());
                ((TextView) getView(holder, R.id.tv_amount)).setText(item.getAmount());
                ((TextView) getView(holder, R.id.tv_orderMoney)).setText(String.format("%s元", item.getOrderMoney()));
                ((TextView) getView(holder, R.id.tv_orderPayMoney)).setText(String.format("%s元", item.getOrderPayMoney()));
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading dialog stays up until onSucess or onFailure hides it.
        DialogUtil.getInstance().loadingShow(this, "查询中...");
        hjzxBiz.getDeliveryInfo(HttpHelper.url_domain, REQUEST_INFO, HttpHelper.getInstance().getToken(), tv_time_begin.getText().toString().trim(), tv_time_end.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                finish();
                break;
            case R.id.btn_query:
                DialogUtil.getInstance().loadingShow(this, "查询中...");
                hjzxBiz.getDeliveryInfo(HttpHelper.url_domain, REQUEST_INFO, HttpHelper.getInstance().getToken(), tv_time_begin.getText().toString().trim(), tv_time_end.getText().toString().trim());
                break;
            case R.id.tv_time_begin:
                // This check callback always returns true, so any date in the picker's range is
                // accepted; the Calendar it builds is not stored anywhere.
                openDateDialog(tv_time_begin, beginCalendar, date -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return true;
                });
                break;
            case R.id.tv_time_end:
                openDateDialog(tv_time_end, endCalendar, date -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return true;
                });
                break;
        }
    }

    /**
     * Opens a picker bounded by the fixed start date set below and by today, starting on
     * calendar's date. When a pick passes checkBack, it writes the formatted date into tv_date and
     * moves calendar to that day.
     */
    private void openDateDialog(TextView tv_date, Calendar calendar, CheckBack checkBack) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months count from 0, so 0 means January; the time fields set here do not matter
        // because the picker hides them.
        startDate.set(2020, 0, 1);
        // The upper bound is today, so future dates cannot be chosen.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        TimePickerView.Builder pvTimeBuilder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (!checkBack.check(date)) return;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                String datestr = simpleDateFormat.format(date);
                tv_date.setText(datestr);
                try {
                    // Setting calendar from the parsed string keeps it at midnight and in step
                    // with the label, so the next time the picker opens it starts on the chosen
                    // day.
                    calendar.setTime(simpleDateFormat.parse(datestr));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setRangDate(startDate, endDate);

        // Only the year, month and day wheels are shown; the last three flags hide hour, minute
        // and second.
        boolean[] type = {true, true, true, false, false, false};
        //年月日时分秒 的显示与否，不设置则默认全部显示
        pvTimeBuilder.setType(type);
        TimePickerView pvTime = pvTimeBuilder.build();
        pvTime.setDate(calendar);//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
        pvTime.show();
    }

    @Override
    public void onSucess(Object result, int methid, long time) {
        if (methid == REQUEST_INFO) {
            DialogUtil.getInstance().loadingHide();
            // The cast expects HjzxBiz to deliver a List<DeliveryDataBean> for REQUEST_INFO; the
            // new list replaces the rows already shown.
            List<DeliveryDataBean> list = (List<DeliveryDataBean>) result;
            adapter.setDataItems(list);
        }
    }

    @Override
    public void onFailure(Object failure, int method, long time) {
        // Hides the dialog for a failure of any method id, then shows the failure's text.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(failure.toString());
    }

    /**
     * Lets a caller reject a picked date: returning false leaves both the label and the calendar
     * unchanged.
     */
    private interface CheckBack {
        boolean check(java.util.Date date);
    }
}
