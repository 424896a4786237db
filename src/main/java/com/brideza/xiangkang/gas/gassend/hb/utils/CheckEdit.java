/*
 * Two helpers that constrain an EditText in place. setEditText sets a decimal number input type
 * and attaches a watcher that corrects the text while it changes, trimming extra decimals,
 * prefixing a leading point with 0 or dropping a leading zero; each correction calls setText,
 * which runs the watcher again on the new text. setOnlyLettersAndNumber limits typing with a key
 * listener and appends a filter that strips other characters from any inserted text, keeping the
 * filters already on the field.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * 输入框格式限制。
 */
public class CheckEdit {

    /**
     * 数字输入框：只能输入数字和一个小数点，小数点后最多两位，以小数点开头时补 0。
     */
    public static void setEditText(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Example: "3.456" has the point at 1 and 5-1-1=3 decimals, so it is cut to
                // "3.45".
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    // setText inside onTextChanged re-enters this watcher; the return ends this
                    // pass, and the nested call checks the corrected text.
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    // The cursor lands after "0.", at index 2.
                    editText.setSelection(2);
                    return;
                }
                // 不允许 "00" 之类的开头
                if (text.startsWith("0") && text.length() > 1 && !text.substring(1, 2).equals(".")) {
                    editText.setText(text.substring(1));
                    // Cursor moves to the end once the zero is removed.
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 只允许输入字母和数字。
     */
    public static void setOnlyLettersAndNumber(EditText editText) {
        editText.setKeyListener(DigitsKeyListener.getInstance(
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        // Existing filters are copied and one appended, so a length limit already on the field
        // stays in effect.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        sb.append(c);
                    }
                }
                // Null keeps the source untouched when every character passed; otherwise the kept
                // characters replace it, e.g. "a-b" becomes "ab".
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        editText.setFilters(filters);
    }
}
