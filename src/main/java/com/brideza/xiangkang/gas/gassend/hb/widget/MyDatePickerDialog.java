/*
 * Builds the platform date dialog in the Holo light theme and hides the picker's day column. The
 * title is kept in the form year年month月, set once from the starting date and again on every date
 * change.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年、月的日期对话框（滚轮样式，隐藏“日”一列，标题显示所选年月）。
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
        hideDay();
        DatePicker picker = getDatePicker();
        // Picker months run from 0 to 11, so 1 is added: month 0 shows as 1月.
        setTitle(picker.getYear() + "年" + (picker.getMonth() + 1) + "月");
    }

    private void hideDay() {
        // Looks up the platform's id for the day spinner. If the id is 0 or no view is found, the
        // day column stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            View day = getDatePicker().findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle(year + "年" + (month + 1) + "月");
    }
}
