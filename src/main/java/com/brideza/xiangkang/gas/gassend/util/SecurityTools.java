/*
 * Builds Android input widgets for inspection items described by SecurityItem: text fields, radio
 * groups, check boxes, spinners and date buttons. Each answer is kept in the caller's postData map
 * under the item key, as a ResultItem holding a list of strings. Most builders first seed postData
 * from the item's default value when no answer exists, then restore the widget from postData, and
 * only then attach a listener that writes each user change back through setResultData. Check boxes
 * are also registered in checkBoxMap, so that createCheckBoxByOnlyOne can uncheck boxes of other
 * items in the same group. Radio and check-box changes are reported to static methods of
 * SecurityActivity.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckItems;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperateManage;
import com.brideza.xiangkang.gas.gassend.hb.bean.Options;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultItem;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor only stores references, and the create methods can be called in any order; each
 * one reads and writes the shared maps passed in here.
 */
public class SecurityTools {
    private Context context;
    /**
     * Corrective-note views keyed by item key. It may be null, in which case radio changes only
     * update postData and skip the visibility and SecurityActivity updates.
     */
    private Map<String, TextView> textViewCorrectMap;
    /**
     * Answers keyed by item key. Every value written into a ResultItem here is a List<String>,
     * which the builders cast back when restoring a widget.
     */
    private Map<String, ResultItem> postData;
    /**
     * Check boxes registered by the two check-box builders under the item key plus a position
     * suffix; createCheckBoxByOnlyOne looks boxes up here to uncheck them.
     */
    private Map<String, CheckBox> checkBoxMap;
    /**
     * Supplies the check items and operate-manage entries used by the exclusion and linkage logic
     * in createCheckBoxByOnlyOne; no other method reads it.
     */
    private Security.Groups group;

    public SecurityTools(Context context, Map<String, TextView> textViewCorrectMap, Map<String, ResultItem> postData,
                         Map<String, CheckBox> checkBoxMap, Security.Groups group) {
        // The maps are stored by reference, so answers written later land in the caller's own map
        // instances.
        this.context = context;
        this.textViewCorrectMap = textViewCorrectMap;
        this.postData = postData;
        this.checkBoxMap = checkBoxMap;
        this.group = group;
    }

    public EditText createEditText(final SecurityItem securityItem) {
        ResultItem resultItem = postData.get(securityItem.getKey());
        // A default is applied only when no answer exists yet, so a restored answer is never
        // overwritten; an empty default list stores an empty string.
        if (resultItem == null && securityItem.getDefaultValue() != null) {
            String value = "";
            if (securityItem.getDefaultValue().size() > 0) {
                value = securityItem.getDefaultValue().get(0);
            }
            setResultData(securityItem.getKey(), value);
        }
        EditText editText = new EditText(context);
        // Reads postData again because the seeding step above may have just created the entry.
        ResultItem resultData = postData.get(securityItem.getKey());
        // The text is set before the watcher is attached, so restoring a value does not trigger a
        // write.
        if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
            editText.setText(((List<String>) resultData.getValue()).get(0));
        }
        // Data type 2 limits input to decimal numbers; any other type gets plain text.
        if (2 == securityItem.getDataType()) {
            //只能输入数字和小数点
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editText.setBackgroundResource(R.drawable.input_text_normal_style);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke replaces the stored answer with the full current text as a
                // one-element list.
                setResultData(securityItem.getKey(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return editText;
    }

    public RadioGroup createRadioGroup(final SecurityItem securityItem) {
        ResultItem resultItem = postData.get(securityItem.getKey());
        // Unlike the text field, an item with no default still gets an empty answer. The
        // corrective action is stored alongside it through the three-argument overload.
        if (resultItem == null) {
            if (securityItem.getDefaultValue() != null) {
                String value = "";
                if (securityItem.getDefaultValue().size() > 0) {
                    value = securityItem.getDefaultValue().get(0);
                }
                setResultData(securityItem.getKey(), value, securityItem.getCorrectiveAction());
            } else {
                //无默认值时放入空值
                setResultData(securityItem.getKey(), "", securityItem.getCorrectiveAction());
            }
        }
        RadioGroup rg = new RadioGroup(context);
        if (securityItem.getOptions() != null) {
            for (Options options : securityItem.getOptions()) {
                RadioButton tempButton = new RadioButton(context);
                tempButton.setText(options.getName());
                // The option value is kept in the tag, and the change listener reads it back from
                // there instead of from the label.
                tempButton.setTag(options.getValue());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 20, 0, 0);
                tempButton.setLayoutParams(params);
                rg.addView(tempButton);
                // The button whose value equals the first stored value is checked. This runs
                // before the listener is attached, so restoring does not report to
                // SecurityActivity.
                ResultItem resultData = postData.get(securityItem.getKey());
                if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
                    String value = ((List<String>) resultData.getValue()).get(0);
                    if (options.getValue().equals(value)) {
                        tempButton.setChecked(true);
                    }
                }
                tempButton.setButtonDrawable(R.drawable.checkbox_bg);
            }
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is not used; the value comes from the tag of the first checked child.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                    if (rb.isChecked()) {
                        String value = rb.getTag().toString();
                        // Only the value is replaced. The existing ResultItem is reused, so the
                        // corrective action stored at seeding is kept.
                        setResultData(securityItem.getKey(), value);
                        if (textViewCorrectMap != null) {
                            TextView textView = textViewCorrectMap.get(securityItem.getKey());
                            //value==2：问题
                            if ("2".equals(value)) {
                                if (textView != null) {
                                    textView.setVisibility(View.VISIBLE);
                                }
                                SecurityActivity.refreshResult(securityItem.getCorrectiveType(), securityItem.getKey(), 2);
                            } else {
                                SecurityActivity.refreshResult(securityItem.getCorrectiveType(), securityItem.getKey(), 1);
                                if (textView != null) {
                                    textView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // A RadioGroup holds at most one checked button, so the scan stops at the
                        // first hit.
                        break;
                    }

                }
            }
        });
        return rg;
    }

    public void createCheckBox(final SecurityItem securityItem, LinearLayout layout) {
        ResultItem resultItem = postData.get(securityItem.getKey());
        if (resultItem == null) {
            if (securityItem.getDefaultValue() != null) {
                // Seeds a copy of the default list, so later edits to the answer list do not touch
                // the item's default list.
                List<String> valueList = new ArrayList<String>();
                valueList.addAll(securityItem.getDefaultValue());
                setResultData(securityItem.getKey(), valueList);
            }
        }
        //选中框列表
        final List<CompoundButton> cbList = new ArrayList<CompoundButton>();
        // Counts options from 1; the count feeds the checkBoxMap key and the top-margin rule
        // below.
        int i = 0;
        for (Options options : securityItem.getOptions()) {
            i++;
            CheckBox cb = new CheckBox(context);
            cb.setText(options.getName());
            //设置标记
            Map<String, String> map = new HashMap<String, String>();
            map.put("value", options.getValue());
            map.put("tag", securityItem.getKey());
            cb.setTag(map);
            // Registered as the item key plus a position from 1; for key k with two options this
            // gives k1 and k2.
            checkBoxMap.put(securityItem.getKey() + i, cb);
            ResultItem resultData = postData.get(securityItem.getKey());
            // Restored boxes are checked and added to cbList before the listener is attached, so
            // cbList starts out matching the stored answer.
            if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
                for (String value : (List<String>) resultData.getValue()) {
                    if (value.equals(options.getValue())) {
                        cb.setChecked(true);
                        cbList.add(cb);
                    }
                }
            }

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The answer is rebuilt from cbList in the order the boxes were checked, not
                    // in option order. Example: checking option B and then A stores [B, A].
                    List<String> list = new ArrayList<String>();
                    if (isChecked) {
                        cbList.add(buttonView);
                    } else {
                        cbList.remove(buttonView);
                    }

                    for (CompoundButton cb : cbList) {
                        Map<String, String> cbMap = (Map<String, String>) cb.getTag();
                        list.add(cbMap.get("value"));
                    }
                    setResultData(securityItem.getKey(), list);
                }
            });
            //除第一个复选框外，其余设置上边距
            if (i != 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                cb.setLayoutParams(params);
            }

            cb.setButtonDrawable(R.drawable.checkbox_bg);
            layout.addView(cb);
        }
    }

    //判断此项是否存在互斥选项，为了解决多选项
    public void createCheckBoxByOnlyOne(final SecurityItem securityItem, LinearLayout layout) {
        // Built the same way as createCheckBox, but its listener also enforces exclusion between
        // the group's items, records linked operate-manage values and reports problem options to
        // SecurityActivity.
        ResultItem resultItem = postData.get(securityItem.getKey());
        if (resultItem == null) {
            if (securityItem.getDefaultValue() != null) {
                List<String> valueList = new ArrayList<String>();
                valueList.addAll(securityItem.getDefaultValue());
                setResultData(securityItem.getKey(), valueList);
            }
        }
        //选中框列表
        final List<CompoundButton> cbList = new ArrayList<CompoundButton>();
        int i = 0;
        for (Options options : securityItem.getOptions()) {
            i++;
            CheckBox cb = new CheckBox(context);
            cb.setText(options.getName());
            //设置标记
            Map<String, String> map = new HashMap<>();
            map.put("value", options.getValue());
            map.put("tag", securityItem.getKey());
            cb.setTag(map);
            // The first box is registered under the bare item key and later ones under the key
            // plus position (k, k2, k3). The listener rebuilds this same naming in keyList to find
            // boxes to uncheck.
            checkBoxMap.put(securityItem.getKey() + (i == 1 ? "" : i), cb);
            ResultItem resultData = postData.get(securityItem.getKey());
            if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
                for (String value : (List<String>) resultData.getValue()) {
                    if (value.equals(options.getValue())) {
                        cb.setChecked(true);
                        cbList.add(cb);
                    }
                }
            }
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    List<String> list = new ArrayList<String>();
                    if (isChecked) {
                        cbList.add(buttonView);
                    } else {
                        cbList.remove(buttonView);
                    }

                    for (CompoundButton cb : cbList) {
                        Map<String, String> cbMap = (Map<String, String>) cb.getTag();
                        list.add(cbMap.get("value"));
                    }
                    setResultData(securityItem.getKey(), list);
                    // keyTag is the item key stored on every box of this item, not the per-box
                    // checkBoxMap key.
                    Map<String, String> cbMap = (Map<String, String>) buttonView.getTag();
                    //点击项所属的key
                    String keyTag = cbMap.get("tag");
                    //操作管理模块中与此项关联的项
                    OperateManage operateManage = null;
                    //关联的操作管理选项值
                    String operateManageKey = null;
                    //关联选项在操作管理模块中的位置
                    int resultOperateDataKey = -1;
                    //点击项在检查项中的位置
                    int resultCheckItemDataKey = -1;
                    //选中的选项是否视为有问题
                    boolean isSelectCheckItem = false;
                    //以下key不做互斥处理
                    if (!"tfjc_mpfss_Key".equals(keyTag)
                            && !"tfjc_mybckqtc_Key".equals(keyTag)
                            && !"aqxq_aqxq_Key".equals(keyTag)) {
                        //按顺序收集组内所有复选框的key
                        List<String> keyList = new ArrayList<>();
                        // keyList lists every box in the group, in item order and then option
                        // order. Example: item A with two options and item B with one give [A, A2,
                        // B].
                        for (CheckItems items : group.getCheckItems()) {
                            //正常情况下，第一个复选框是key，之后的复选框为key拼上该单号的顺序（从2开始）
                            for (int i = 0; i < items.getOptions().size(); i++) {
                                keyList.add(items.getKey() + (i == 0 ? "" : i + 1));
                            }
                        }
                        //找出点击的项在列表中处第几个，由于item是按顺序排序的，故用该方法做排序定位
                        int keyPosition = -1;
                        // keyTag is an item key, so it matches that item's first entry, and the
                        // search keeps the first match.
                        for (int i = 0; i < keyList.size(); i++) {
                            if (keyList.get(i).equals(keyTag)) {
                                keyPosition = i;
                                break;
                            }
                        }
                        //如果选中的是key值中的最后一项则，如果选中设置除最后一项外别的项为false,如果取消则不处理
                        if (keyPosition == keyList.size() - 1) {
                            //如果选中
                            if (isChecked) {
                                // With [A, A2, B], checking a B box (position 2, the last)
                                // unchecks A and A2, while checking an A box (position 0) unchecks
                                // B. Each setChecked(false) fires that box's own listener, which
                                // rewrites its item's answer. With an empty keyList, -1 equals
                                // size - 1, so this branch runs and the loop does nothing.
                                for (int i = 0; i < keyList.size() - 1; i++) {
                                    String clearKey = keyList.get(i);
                                    CheckBox clearBox = checkBoxMap.get(clearKey);
                                    if (null != clearBox && clearBox.isChecked()) {
                                        clearBox.setChecked(false);
                                    }
                                }
                            }
                        } else {
                            //如果选中非最后一项，则将最后一项置为false
                            if (isChecked) {
                                // Only a check clears the other side; unchecking a box leaves
                                // every other box as it is.
                                String no2Key = keyList.get(keyList.size() - 1);
                                CheckBox no2CheckBox = checkBoxMap.get(no2Key);
                                if (null != no2CheckBox && no2CheckBox.isChecked()) {
                                    no2CheckBox.setChecked(false);
                                }
                            }
                        }
                    }
                    // The labelled loop stops at the first check item whose operate-manage value
                    // is null. Items after it are never matched, even if they have a value.
                    operateGroup:
                    for (CheckItems items : group.getCheckItems()) {
                        if (items.getOperateManageValue() == null) {
                            break operateGroup;//无关联的操作管理项，不需要后续操作
                        } else {
                            //如果此时选中是此项，则获取此项的情况
                            if (keyTag.equals(items.getKey())) {
                                if (items.getOperateManageValue() != null) {
                                    // The clicked item's operate-manage value is searched among
                                    // the options of every OperateManage entry. The last matching
                                    // option wins and sets operateManage and its option index.
                                    operateManageKey = items.getOperateManageValue();
                                }
                                //循环此项基表中的选项的第几个与此项的情况符合
                                for (int j = 0; j < group.getOperateManage().size(); j++) {
                                    OperateManage operateManageTemp = group.getOperateManage().get(j);
                                    for (int tempOperateKeyLoop = 0; tempOperateKeyLoop < operateManageTemp.getOptions().size();
                                         tempOperateKeyLoop++) {
                                        if (operateManageTemp.getOptions().get(tempOperateKeyLoop).getValue().equals(operateManageKey)) {
                                            operateManage = operateManageTemp;
                                            resultOperateDataKey = tempOperateKeyLoop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //找出点击项在检查项中的位置
                    int i = 0;
                    // Finds the clicked item's position among the check items; if a key repeats,
                    // the last match is kept.
                    for (CheckItems tempCheckItems : group.getCheckItems()) {
                        if (keyTag.equals(tempCheckItems.getKey())) {
                            resultCheckItemDataKey = i;
                        }
                        i++;
                    }
                    //如果选中此项是添加，是取消则为删除
                    if (operateManage != null) {
                        // Checking adds the linked value to the operate-manage answer list only if
                        // it is absent, so repeated checks add no duplicates. Unchecking removes
                        // one occurrence through delResultData.
                        if (isChecked) {
                            List<String> operateManageValueList = null;
                            // An existing stored list is edited in place; a new list is created
                            // only when none is stored.
                            ResultItem tempResult = postData.get(operateManage.getKey());
                            if (tempResult != null && tempResult.getValue() != null) {
                                operateManageValueList = (List<String>) tempResult.getValue();
                            }
                            if (operateManageValueList == null) {
                                operateManageValueList = new ArrayList<>();
                            }
                            //如果里面的值中没有找到当前值才进行添加
                            boolean notFind = true;
                            for (String value : operateManageValueList) {
                                if (value.equals(operateManageKey)) {
                                    notFind = false;
                                }
                            }
                            if (notFind) {
                                operateManageValueList.add(operateManageKey);
                                setResultData(operateManage.getKey(), operateManageValueList);
                            }
                        } else {
                            delResultData(operateManage.getKey(), operateManageKey);
                        }
                        // Reported as the group id, a dash and the option position from 1.
                        // Example: group 3 with the linked option at index 0 gives "3-1".
                        SecurityActivity.setResultOperateData(group.getGroupId() + "-" + (resultOperateDataKey + 1), isChecked);
                    }
                    if (resultCheckItemDataKey != -1) {
                        // Looks up the clicked box's value among the clicked item's options, to
                        // read whether that option counts as a problem.
                        for (Options tempOptions : group.getCheckItems().get(resultCheckItemDataKey).getOptions()) {
                            if (tempOptions.getValue().equals(cbMap.get("value"))) {
                                isSelectCheckItem = tempOptions.isHasProblem();
                                break;
                            }
                        }
                    }
                    // Only problem options are reported, as the group id, a dot and the item
                    // position from 1; the second item of group 3 gives "3.2". Only the aqxq key
                    // is excluded here, while the other two keys excluded from the exclusion logic
                    // above are still reported.
                    if (!"aqxq_aqxq_Key".equals(keyTag)) {
                        if (resultCheckItemDataKey != -1) {
                            if (isSelectCheckItem) {
                                SecurityActivity.setResultCheckItemData(group.getGroupId() + "." + (resultCheckItemDataKey + 1), isChecked);
                            }
                        }
                    }
                }
            });
            //除第一个复选框外，其余设置上边距
            if (i != 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                cb.setLayoutParams(params);
            }
            cb.setButtonDrawable(R.drawable.checkbox_bg);
            layout.addView(cb);
        }
    }

    public Spinner createSpinner(final SecurityItem securityItem) {
        Spinner spinner = new Spinner(context);
        // list is the item's own option list. The placeholder is inserted into it, so spinner
        // positions and list indices match one to one.
        final List<Options> list = securityItem.getOptions();
        //数据第一项设置空和提示
        Options firstOptions = new Options();
        firstOptions.setValue("");
        firstOptions.setName("请选择");
        // A placeholder with an empty value at position 0; selecting it stores an empty answer.
        list.add(0, firstOptions);
        List<String> spinnerValueList = new ArrayList<>();
        for (Options opt : list) {
            spinnerValueList.add(opt.getName());
        }
        // The adapter gets labels only; the listener looks up values from list by position.
        SpinnerAdapter adp = new SpinnerAdapter(context, spinnerValueList);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adp);
        // No default is seeded here. The stored answer selects the first option whose value
        // matches it; an unmatched value leaves the placeholder selected.
        ResultItem resultData = postData.get(securityItem.getKey());
        if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
            String savedValue = ((List<String>) resultData.getValue()).get(0);
            for (int i = 0; i < list.size(); i++) {
                if (savedValue != null && savedValue.equals(list.get(i).getValue())) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so position 0 stores the placeholder's empty
                // value.
                setResultData(securityItem.getKey(), list.get(position).getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return spinner;
    }

    /***
     * @param securityItem 对应的设置详情
     * @param type 0日，1时分，其他全部
     */
    public Button createDate(final SecurityItem securityItem, final int type) {
        final Button btn = new Button(context);
        ResultItem resultItem = postData.get(securityItem.getKey());
        // With no answer and a default, the default is shown and stored. Otherwise a prompt is
        // shown, which the next step replaces when an answer exists.
        if (resultItem == null && securityItem.getDefaultValue() != null) {
            String value = "";
            if (securityItem.getDefaultValue().size() > 0) {
                value = securityItem.getDefaultValue().get(0);
            }
            btn.setText(value);
            setResultData(securityItem.getKey(), value);
        } else {
            btn.setText("选择时间");
        }
        ResultItem resultData = postData.get(securityItem.getKey());
        if (resultData != null && resultData.getValue() != null && ((List<String>) resultData.getValue()).size() > 0) {
            String value = ((List<String>) resultData.getValue()).get(0);
            btn.setText(value != null ? value : "");
        }
        btn.setBackgroundResource(R.drawable.btn_clicked);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView.Builder builder = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选择时间回调
                        String format;
                        // The format follows type. Example: type 1 with a pick at 9:05 a.m. stores
                        // "09:05", and type 0 stores only the year, month and day.
                        if (type == 0) {
                            format = "yyyy-MM-dd";
                        } else if (type == 1) {
                            format = "HH:mm";
                        } else {
                            format = "yyyy-MM-dd HH:mm";
                        }
                        // SimpleDateFormat built from a pattern alone uses the device's default
                        // locale and time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat(format);
                        setResultData(securityItem.getKey(), formatter.format(date));
                        btn.setText(formatter.format(date));
                    }
                });
                if (type == 0) {
                    // The six flags choose which picker columns appear (year, month, day, hour,
                    // minute, second), matching the format chosen for the same type.
                    builder.setType(new boolean[]{true, true, true, false, false, false});
                } else if (type == 1) {
                    builder.setType(new boolean[]{false, false, false, true, true, false});
                } else {
                    builder.setType(new boolean[]{true, true, true, true, true, false});
                }
                TimePickerView pvTime = builder.build();
                //设置当前时间
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        });

        return btn;
    }

    // 放入数据
    private void setResultData(String key, Object value) {
        // Reuses an existing ResultItem so that its other fields, such as the corrective action,
        // survive. A String becomes a one-element list; any other value, which the callers pass as
        // lists, replaces the value as it is.
        ResultItem item = postData.get(key);
        if (item == null) {
            item = new ResultItem();
            item.setKey(key);
        }
        List<String> list = new ArrayList<String>();
        if (value instanceof String) {
            list.add(value.toString());
            item.setValue(list);
        } else {
            item.setValue(value);
        }
        // The put is needed for a newly created item; for an existing one it rewrites the same
        // entry.
        postData.put(key, item);
    }

    private void setResultData(String key, Object value, String correctiveAction) {
        // Same as the two-argument version but also overwrites the corrective action; only the
        // seeding step in createRadioGroup calls it.
        ResultItem item = postData.get(key);
        if (item == null) {
            item = new ResultItem();
            item.setKey(key);
        }
        item.setCorrectiveAction(correctiveAction);
        List<String> list = new ArrayList<String>();
        if (value instanceof String) {
            list.add(value.toString());
            item.setValue(list);
        } else {
            item.setValue(value);
        }
        postData.put(key, item);
    }

    // 去除数据
    private void delResultData(String key, String value) {
        // A missing key is ignored.
        ResultItem item = postData.get(key);
        if (item == null) {
            return;
        }
        // The value is cast to List<String> and edited in place.
        List<String> listPost = (List<String>) item.getValue();
        //记录值里的位置，在下面用于移除此项
        int tag = -1;
        // The scan keeps the last matching index, so only the last occurrence is removed, through
        // remove(int) by index.
        for (int i = 0; i < listPost.size(); i++) {
            if (listPost.get(i).equals(value)) {
                tag = i;
            }
        }
        if (tag != -1) {
            listPost.remove(tag);
        }
        item.setValue(listPost);
        postData.put(key, item);
    }

    /***
     * Description:
     * 自定义适配器
     */

    class SpinnerAdapter extends ArrayAdapter<String> {
        private Context context;

        /**
         * Resource 0 is passed because getView builds its own row; drop-down rows come from the
         * resource set with setDropDownViewResource.
         */
        public SpinnerAdapter(Context ctx, List<String> objects) {
            super(ctx, 0, objects);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The layout must
            // contain a TextView with id android.R.id.text1, or the next line fails.
            View view = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView label = (TextView) view.findViewById(android.R.id.text1);
            label.setText(getItem(position));
            label.setTextSize(15);
            return view;
        }
    }

}
