/*
 * A TextWatcher that, after each change, holds an EditText's number to at most six integer digits
 * and two decimals. It does this by deleting the character just before the cursor.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * EditText数字输入检测类
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {

    private EditText editText;

    public EditTextJudgeNumberWatcher(EditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judgeNumber(s,editText);
    }


    /**
     * 判断小数点后2位的数字的监听器
     *
     * @param editable
     */
    public static void judgeNumber(Editable editable, EditText editText) {
        //删除“.”后面超过2位后的数据
        String temp = editable.toString();
        //如果第一个输入的是"."删除此次输入的数据
        int posDot = temp.indexOf(".");
        int index = editText.getSelectionStart();
        if (posDot == 0) {
            editable.delete(0, temp.length());
            return;
        }
        //如果没有出现小数点
        if (posDot < 0) {
            // Without a point, up to six characters pass; typing a seventh removes the character
            // just before the cursor.
            if (temp.length() <= 6) {
                return;
            } else {
                editable.delete(index - 1, index);
                return;
            }
        }
        //如果整数位数超过了6位
        if (posDot > 6) {
            editable.delete(index - 1, index);
            return;
        }

        //如果小数位大于2
        if (temp.length() - posDot - 1 > 2) {
            editable.delete(index - 1, index);
        }
    }
}
