/*
 * An EditText whose every constructor appends one extra InputFilter to the filters it already has.
 * Length limits or other filters set in XML therefore keep working. The added filter removes each
 * typed or pasted character that isIllegal rejects and keeps the rest in order.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 不能输入表情和特殊字符（' " \ < > | ` ^ ~ 与换行）的输入框。
 */
public class EditTextNoIllegalChar extends AppCompatEditText {

    private static final String ILLEGAL_CHARS = "'\"\\<>|`^~\r\n";

    public EditTextNoIllegalChar(Context context) {
        super(context);
        init();
    }

    public EditTextNoIllegalChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextNoIllegalChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        // The array is copied and extended rather than replaced. A later setFilters call from
        // outside would replace the whole array and drop this filter.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isIllegal(c)) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                // Returning null tells the framework to accept the source unchanged. A returned
                // string replaces the inserted text instead. Example: pasting a<b inserts "ab".
                return changed ? sb.toString() : null;
            }
        };
        setFilters(filters);
    }

    private static boolean isIllegal(char c) {
        if (ILLEGAL_CHARS.indexOf(c) >= 0) {
            return true;
        }
        // 表情（代理对）和其他符号
        int type = Character.getType(c);
        // Each half of a surrogate pair is rejected on its own, so a character outside the basic
        // plane is dropped whole.
        return type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
    }
}
