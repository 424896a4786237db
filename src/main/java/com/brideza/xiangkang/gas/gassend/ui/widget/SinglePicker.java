/*
 * Shows the items' area names in a platform NumberPicker inside an AlertDialog. The setters only
 * store options, and show() applies them each time it builds a fresh picker and dialog. On the
 * positive button, the picker's value is the index into items and is passed to the listener with
 * that item. Cancelling only closes the dialog.
 */
package com.brideza.xiangkang.gas.gassend.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

import cn.qqtheme.framework.entity.Area;

/**
 * 单项滚轮选择（如街道）：显示各项的名称，确定时把所选位置和对象交给 OnItemPickListener。
 */
public class SinglePicker<T extends Area> {

    private final Activity activity;
    private final List<T> items;
    private int selectedIndex = 0;
    private boolean cycleDisable = true;
    private boolean canceledOnTouchOutside = true;
    private OnItemPickListener<T> onItemPickListener;

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 初始选中的位置，超出范围时选第一项。
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 是否禁止循环滚动（false 时首尾相接）。
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(activity);
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getAreaName();
        }
        picker.setMinValue(0);
        // With no items, the range is 0..0 and no labels are set, so the wheel shows a bare 0.
        picker.setMaxValue(Math.max(0, names.length - 1));
        // NumberPicker needs at least max - min + 1 labels, and a non-empty names array has
        // exactly that many.
        picker.setDisplayedValues(names.length > 0 ? names : null);
        // Blocking the inner edit field keeps the keyboard from opening, so the value changes only
        // by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(selectedIndex >= 0 && selectedIndex < names.length ? selectedIndex : 0);
        picker.setWrapSelectorWheel(!cycleDisable);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index = picker.getValue();
                        // With an empty list the value is still 0, and this check stops items.get
                        // from failing. Without a listener the choice is dropped.
                        if (onItemPickListener != null && index < items.size()) {
                            onItemPickListener.onItemPicked(index, items.get(index));
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
