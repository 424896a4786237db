/*
 * Checks input rules one unit at a time: the decimal filter and money watcher used on amount
 * fields, the ID-card field, DataCheckUtil's barcode checks and the toasts they raise, and
 * CalendarUtils' click throttling. StandIn.freshProcess runs before each test. The type helper
 * sends keys one by one so text watchers see each keystroke, and put calls a filter as if text
 * were typed at the end of existing text.
 */
package com.brideza.xiangkang.gas.gassend.core;

import android.text.InputFilter;
import android.text.SpannedString;
import android.widget.EditText;

import com.brideza.xiangkang.gas.gassend.hb.utils.IDCardEditText;
import com.brideza.xiangkang.gas.gassend.util.CalendarUtils;
import com.brideza.xiangkang.gas.gassend.util.DataCheckUtil;
import com.brideza.xiangkang.gas.gassend.util.DecimalDigitsInputFilter;
import com.brideza.xiangkang.gas.gassend.util.EditTextJudgeNumberWatcher;
import com.brideza.xiangkang.gas.gassend.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Input rules: money fields, ID-card field, barcode checks, double-click guard. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @org.junit.Before
    public void freshProcess() {
        StandIn.freshProcess();
    }

    private static void type(EditText et, String keys) {
        for (char c : keys.toCharArray()) {
            // Each key is inserted at the cursor on its own, so the watcher reacts per keystroke
            // as it would with real typing.
            et.getText().insert(et.getSelectionStart(), String.valueOf(c));
        }
    }

    private static CharSequence put(InputFilter f, String dest, String typed) {
        // dstart and dend both equal dest.length(), which models typing at the end of what is
        // already there.
        return f.filter(typed, 0, typed.length(), new SpannedString(dest), dest.length(), dest.length());
    }

    @Test
    public void decimalFilterKeepsTwoDecimalsAndNoLeadingDot() {
        DecimalDigitsInputFilter f = new DecimalDigitsInputFilter(2);
        // null means accept and an empty string means reject: 1.2 plus 3 is accepted, 1.23 plus 4
        // would make a third decimal, a second dot is rejected, and so is a dot on an empty field
        // or after a minus sign; 12 plus a dot is accepted.
        assertNull(put(f, "1.2", "3"));
        assertEquals("", put(f, "1.23", "4"));
        assertEquals("", put(f, "1.2", "."));
        assertEquals("", put(f, "", "."));
        assertEquals("", put(f, "-", "."));
        assertNull(put(f, "12", "."));
        // an edit before the separator is always let through
        assertNull(f.filter("9", 0, 1, new SpannedString("1.23"), 0, 0));
    }

    @Test
    public void moneyWatcherDropsWhatOverrunsSixIntegerOrTwoDecimalDigits() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new EditTextJudgeNumberWatcher(et));
        // 1234567 stops at 123456 (six integer digits), then .789 keeps two decimals, giving
        // 123456.78.
        type(et, "1234567");
        assertEquals("123456", et.getText().toString());
        type(et, ".789");
        assertEquals("123456.78", et.getText().toString());
        et.setText("");
        // A lone dot on an empty field is removed.
        type(et, ".");
        assertEquals("", et.getText().toString());
    }

    @Test
    public void idCardFieldTakesDigitsThenXAndCutsAt18() {
        IDCardEditText et = new IDCardEditText(RuntimeEnvironment.getApplication());
        // Nineteen characters are typed: the a is dropped and the final x becomes X, leaving 18.
        for (char c : "1a1010519491231002x".toCharArray()) et.append(String.valueOf(c));
        assertEquals("11010519491231002X", et.getText().toString());
        // At 18 characters further input is refused.
        et.append("5");
        assertEquals("11010519491231002X", et.getText().toString());
        et.setText("11010519491231002");
        // After 17 digits, a letter other than X is refused as the 18th character.
        et.append("y");
        assertEquals("11010519491231002", et.getText().toString());
    }

    @Test
    public void barcodeLengthAndCharacterChecks() {
        // Lengths 5 and 15 pass and 16 fails, and AB-123 fails for its hyphen even though its
        // length is in range.
        assertTrue(DataCheckUtil.isBarCodeLengthValid("AB123"));
        assertTrue(DataCheckUtil.isBarCodeLengthValid("123456789012345"));
        assertFalse(DataCheckUtil.isBarCodeLengthValid("1234567890123456"));
        assertEquals("条码长度需在5~15位之间", lastToast());
        assertFalse(DataCheckUtil.isBarCodeLengthValid("AB-123"));
        assertEquals("条码只能为数字和字母", lastToast());
        // The list form passes with A-B-C, so it reports lengths only; for 1234 the toast names
        // the 3rd position, counting from 1.
        assertTrue(DataCheckUtil.isBarCodeLengthValid(Arrays.asList("12345", "A-B-C")));
        assertFalse(DataCheckUtil.isBarCodeLengthValid(Arrays.asList("12345", "123456", "1234")));
        assertEquals("第3位条码存在问题，条码长度需在5~15位之间", lastToast());
        // An empty list fails with its own message.
        assertFalse(DataCheckUtil.isBarCodeLengthValid(Collections.<String>emptyList()));
        assertEquals("无条码数据", lastToast());
    }

    @Test
    public void secondClickWithinHalfASecondIsRefused() {
        // The first allowClick passes, isFastClick then reports false, and an allowClick right
        // after is refused.
        assertTrue(CalendarUtils.allowClick());
        assertFalse(CalendarUtils.isFastClick());
        assertFalse(CalendarUtils.allowClick());
    }

    private static String lastToast() {
        // Idles the main looper first so a toast shown from posted work is in place;
        // String.valueOf turns a missing toast into the text null.
        ShadowLooper.idleMainLooper();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
