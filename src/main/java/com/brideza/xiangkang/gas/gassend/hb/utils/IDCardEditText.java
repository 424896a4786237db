/*
 * Restricts an EditText to an 18-character identity number. Positions 1 to 17 accept only digits,
 * the 18th accepts a digit or X, a lowercase x becomes X, and longer text is cut to 18 characters.
 * Each change is checked on its last character only and corrected with setText, which re-enters
 * onTextChanged with the corrected text.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class IDCardEditText extends EditText {
    public IDCardEditText(Context context) {
        super(context);
    }

    public IDCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        try {
            // Deletions (lengthAfter 0) are never checked, so removing characters is always
            // allowed.
            if (lengthAfter != 0) {
                String fullText = text.toString();

                if (fullText.length() <= 17) {
                    {
                        // Only the final character is tested: typing 'a' after "12345" resets the
                        // text to "12345" and puts the cursor at position 5.
                        String change = fullText.substring(fullText.length() - 1);
                        if (!change.matches("^[0-9]*$")) {
                            setText((fullText.substring(0, fullText.length() - 1)));
                            setSelection(fullText.substring(0, fullText.length() - 1).length());
                        }
                    }
                } else if (fullText.length() == 18) {
                    String change = fullText.substring(fullText.length() - 1);
                    if (!change.matches("[0-9]|x|X")) {
                        setText((fullText.substring(0, fullText.length() - 1)));
                        setSelection(fullText.substring(0, fullText.length() - 1).length());
                    } else {
                        if (change.matches("x")) {// 小写x转为大写X
                            setText(fullText.replace("x", "X"));
                            setSelection(length());
                        }
                    }

                } else {
                    // Pasting 20 characters keeps the first 18 and moves the cursor to the end.
                    setText(fullText.subSequence(0, 18));
                    setSelection(length());

                }

            }
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
        } catch (Exception e) {
            // Any exception during a correction clears the field, and super.onTextChanged is then
            // skipped.
            setText("");
        }
    }
}
