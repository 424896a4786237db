// Stand-in for the 3.x time picker of the bigkoo Android-PickerView library (not served by the registry):
// a dialog with one number wheel per shown column (year, month, day, hour, minute, second, as setType
// says), limited to the range given, opening on setDate's date; "确定" reports the picked date to the
// OnTimeSelectListener, "取消" closes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private AlertDialog dialog;

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
    }

    public void show() {
        if (b.start != null && date.before(b.start)) date.setTimeInMillis(b.start.getTimeInMillis());
        if (b.end != null && date.after(b.end)) date.setTimeInMillis(b.end.getTimeInMillis());
        LinearLayout row = new LinearLayout(b.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            NumberPicker w = new NumberPicker(b.context);
            int f = FIELDS[i];
            int min = f == Calendar.YEAR ? (b.start != null ? b.start.get(Calendar.YEAR) : 1900)
                    : f == Calendar.DAY_OF_MONTH ? 1 : 0;
            int max = f == Calendar.YEAR ? (b.end != null ? b.end.get(Calendar.YEAR) : 2100)
                    : f == Calendar.DAY_OF_MONTH ? date.getActualMaximum(f) : date.getMaximum(f);
            w.setMinValue(min);
            w.setMaxValue(max);
            w.setValue(date.get(f));
            w.setWrapSelectorWheel(false);
            w.setOnValueChangedListener((p, o, n) -> fitDays());
            w.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = w;
            row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new AlertDialog.Builder(b.context)
                .setView(row)
                .setCancelable(b.outSideCancelable)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = picked();
                    if (b.start != null && picked.before(b.start)) picked.setTimeInMillis(b.start.getTimeInMillis());
                    if (b.end != null && picked.after(b.end)) picked.setTimeInMillis(b.end.getTimeInMillis());
                    date.setTimeInMillis(picked.getTimeInMillis());
                    if (b.listener != null) b.listener.onTimeSelect(picked.getTime(), row);
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }

    /** Keeps the day wheel within the picked month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            // Hidden columns keep the value of the date the picker opened on, except hidden time
            // columns, which are zero.
            int v = b.type[i] || i < 3 ? wheels[i].getValue() : 0;
            c.set(FIELDS[i], v);
        }
        return c;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private boolean outSideCancelable = true;
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
