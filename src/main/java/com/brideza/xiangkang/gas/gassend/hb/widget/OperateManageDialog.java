/*
 * Builds a form dialog from a group's OperateManage entries and records the answers in the
 * postData map passed in by the caller. onCreate inflates one row per entry and picks a control by
 * data type. Text inputs and radio groups come from SecurityTools, which is given the same maps;
 * checkbox lists and date buttons are built here. These controls write through setResultData as
 * soon as they change, so postData is current when submit merely dismisses. The checkbox and date
 * controls start from any value already in postData, so reopening the form for the same group
 * shows earlier answers.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperateManage;
import com.brideza.xiangkang.gas.gassend.hb.bean.Options;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultItem;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityItem;
import com.brideza.xiangkang.gas.gassend.util.SecurityTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OperateManageDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout layout_content;
    private Button btn_submit;
    private List<OperateManage> operateManages;
    private Context context;
    private Map<String, ResultItem> postData;
    private SecurityTools securityTools;
    private TimePickerDialog timePickerDialog;
    private Security.Groups group;
    private Map<String, TextView> textViewCorrectMap;

    /**
     * group must be non-null because its OperateManage list is read here. postData is kept by
     * reference, so answers written here land in the caller's map.
     */
    public OperateManageDialog(Context context, Security.Groups group, Map<String, ResultItem> postData, Map<String, CheckBox> checkBoxMap, Map<String, TextView> textViewCorrectMap) {
        super(context);
        this.context = context;
        this.group = group;
        this.operateManages = group.getOperateManage();
        this.postData = postData;
        this.textViewCorrectMap = textViewCorrectMap;
        securityTools = new SecurityTools(context, textViewCorrectMap, postData, checkBoxMap, group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // showing for the text inputs added below. Clearing it lets the keyboard open.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_security);
        layout_content = findViewById(R.id.layout_content);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);


        // A null or empty list leaves only the submit button. An entry of any other data type gets
        // a titled row with no control.
        if (operateManages != null && operateManages.size() > 0) {
            for (OperateManage operateManage : operateManages) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.security_item_layout, null);
                TextView tv_title = itemView.findViewById(R.id.tv_title);
                tv_title.setText(operateManage.getName());
                LinearLayout layout_control = itemView.findViewById(R.id.layout_control);
                // 1/2: text input, 4: radio, 5: checkbox, 3: date
                if ((1 == operateManage.getDataType()) || (2 == operateManage.getDataType())) {
                    layout_control.addView(securityTools.createEditText(SecurityItem.getOperateManage(operateManage)));
                } else if (4 == operateManage.getDataType()) {
                    layout_control.addView(securityTools.createRadioGroup(SecurityItem.getOperateManage(operateManage)));
                } else if (5 == operateManage.getDataType()) {
                    createCheckBox(SecurityItem.getOperateManage(operateManage), layout_control);
                } else if (3 == operateManage.getDataType()) {
                    layout_control.addView(createDate(SecurityItem.getOperateManage(operateManage)));
                }
                layout_content.addView(itemView);

            }
        }

    }

    /**
     * Adds one CheckBox per option and keeps the stored answer as the list of checked option
     * values. With no entry in postData yet, it seeds one with a copy of the defaults, so later
     * edits to the stored list leave the item's defaults alone.
     */
    public void createCheckBox(SecurityItem item, LinearLayout layout) {
        int index = 0;
        if (postData.get(item.getKey()) == null && item.getDefaultValue() != null) {
            List<String> stringList = new ArrayList<>();
            stringList.addAll(item.getDefaultValue());
            setResultData(item.getKey(), stringList);
        }
        // cbList holds checked boxes in the order they became checked: boxes restored at build
        // time in option order, then later clicks appended. Its tags become the stored value. For
        // example, with options a, b, c and stored [b], checking c stores [b, c], and then
        // unchecking b stores [c].
        List<CompoundButton> cbList = new ArrayList<>();
        for (Options options : item.getOptions()) {
            index++;
            CheckBox cb = new CheckBox(context);
            cb.setText(options.getName());
            cb.setTag(options.getValue());
            ResultItem resultItem = postData.get(item.getKey());
            if (resultItem != null && resultItem.getValue() != null && ((List) resultItem.getValue()).size() > 0) {
                for (String value : (List<String>) resultItem.getValue()) {
                    if (value.equals(options.getValue())) {
                        // Set before the listener is attached, so restoring saved state does not
                        // fire onCheckedChanged or rewrite postData.
                        cb.setChecked(true);
                        cbList.add(cb);
                    }
                }
            }

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    List<String> stringList = new ArrayList<>();
                    if (isChecked) {
                        cbList.add(buttonView);
                    } else {
                        cbList.remove(buttonView);
                    }
                    for (CompoundButton compoundButton : cbList) {
                        stringList.add(compoundButton.getTag().toString());
                    }
                    setResultData(item.getKey(), stringList);
                    int check = 0;
                    // Finds the clicked option's zero-based position by value to build a one-based
                    // key. For example, group id 7 with the third option gives "7-3".
                    for (int i = 0; i < item.getOptions().size(); i++) {
                        if (item.getOptions().get(i).getValue().equals(buttonView.getTag().toString())) {
                            check = i;
                            break;
                        }
                    }
                    SecurityActivity.setResultOperateData(group.getGroupId() + "-" + (check + 1), isChecked);

                }
            });
            // Every box after the first gets a 20-pixel top margin; setMargins takes pixels, not
            // dp.
            if (index != 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                cb.setLayoutParams(params);
            }

            cb.setButtonDrawable(R.drawable.checkbox_bg);
            layout.addView(cb);
        }
    }

    /**
     * Returns a button that shows the stored date and opens a date picker when clicked. With no
     * stored entry, it seeds postData with the first default value. If the default list is empty
     * it uses an empty string, and if there is no default list it uses today's date as yyyy-MM-dd.
     */
    private Button createDate(SecurityItem item) {
        Button button = new Button(context);

        ResultItem resultItem = postData.get(item.getKey());
        if (resultItem == null && item.getDefaultValue() != null) {
            String defdate = "";
            if (item.getDefaultValue().size() > 0) {
                defdate = item.getDefaultValue().get(0);
            }
            button.setText(defdate);
            setResultData(item.getKey(), defdate);
        } else if (resultItem == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            String defdate = sdf.format(new Date());
            button.setText(defdate);
            setResultData(item.getKey(), defdate);
        }
        // Re-read because the branches above may have just created the entry; a null stored first
        // value is shown as an empty string.
        resultItem = postData.get(item.getKey());
        if (resultItem != null && resultItem.getValue() != null && ((List) resultItem.getValue()).size() > 0) {
            String date = (String) ((List) resultItem.getValue()).get(0);
            if (date == null) {
                date = "";
            }
            button.setText(date);
        }
        button.setBackgroundResource(R.drawable.btn_clicked);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The picker opens on today's date, not on the stored one.
                new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1. Month and day are not
                                // zero-padded, so month index 2 with day 5 gives "-3-5" rather
                                // than the "-03-05" of the yyyy-MM-dd default.
                                String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                button.setText(time);
                                setResultData(item.getKey(), time);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return button;
    }

    /**
     * Returns a button for a time chosen with a 24-hour TimePickerDialog that opens at the current
     * time. A picked time is stored as hour:minute without padding, e.g. 9 and 5 give "9:5".
     */
    private Button createTime(SecurityItem item) {
        if (postData.get(item.getKey()) == null && item.getDefaultValue() != null) {
            // The default list is stored as the same object, not wrapped, because setResultData
            // wraps only String values.
            setResultData(item.getKey(), item.getDefaultValue());
        }

        Button button = new Button(context);

        ResultItem resultItem = postData.get(item.getKey());
        if (resultItem != null && resultItem.getValue() != null && ((List) resultItem.getValue()).size() > 0) {
            String date = (String) ((List) resultItem.getValue()).get(0);
            if (date == null) {
                date = "";
            }
            button.setText(date);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// 设置日期格式
        String date = sdf.format(new Date());// new Date()为获取当前系统时间

        button.setText(date);
        setResultData(item.getKey(), date);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();

                new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                String time = hourOfDay + ":" + minute;
                                button.setText(time);
                                setResultData(item.getKey(), time);
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        });
        return button;
    }

    /**
     * Returns a button for a combined date and time. Clicking opens a date picker, and choosing a
     * date opens a 24-hour time picker. The result is stored as "year-month-day hour:minute"
     * without padding.
     */
    private Button createDateTime(SecurityItem item) {
        if (postData.get(item.getKey()) == null && item.getDefaultValue() != null) {
            setResultData(item.getKey(), item.getDefaultValue());
        }
        Button button = new Button(context);
        ResultItem resultItem = postData.get(item.getKey());
        if (resultItem != null && resultItem.getValue() != null && ((List) resultItem.getValue()).size() > 0) {
            String date = (String) ((List) resultItem.getValue()).get(0);
            if (date == null) {
                date = "";
            }
            button.setText(date);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
        String date = sdf.format(new Date());// new Date()为获取当前系统时间
        button.setText(date);
        setResultData(item.getKey(), date);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();

                new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                final String day = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                Calendar now = Calendar.getInstance();
                                // The timePickerDialog field stops a second time picker from
                                // opening while one is still showing; in that case the newly
                                // chosen date is dropped.
                                if (timePickerDialog != null && timePickerDialog.isShowing()) {

                                } else {
                                    timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            String date = day + " " + hourOfDay + ":" + minute;
                                            button.setText(date);
                                            setResultData(item.getKey(), date);
                                        }
                                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);

                                    timePickerDialog.show();
                                }

                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();


            }
        });
        return button;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit only dismisses, because the controls built here write into postData as they
            // change.
            case R.id.btn_submit:
                dismiss();
                break;
        }
    }


    /**
     * Reuses the existing ResultItem for key, or creates one, then replaces its value. A String is
     * wrapped in a one-element list, so "8:30" becomes ["8:30"], while any other object, such as a
     * default list, is stored unchanged. The item is always put back into postData, so a new key
     * becomes visible to the caller.
     */
    private void setResultData(String key, Object value) {
        ResultItem resultItem = postData.get(key);
        if (resultItem == null) {
            resultItem = new ResultItem();
            resultItem.setKey(key);
        }
        List<String> stringList = new ArrayList<>();
        if (value instanceof String) {
            stringList.add(value.toString());
            resultItem.setValue(stringList);
        } else {
            resultItem.setValue(value);
        }

        postData.put(key, resultItem);
    }
}
