/*
 * Checks static helpers that take text or numbers in and return text, numbers or flags: date
 * cutting and parsing in TimeUtils and TimeUtil, encoding, rounding and JSON flattening in
 * StringUtil, licence numbers, scanned customer cards, repeated barcodes, and company-code rules.
 * Each test calls the helpers directly and asserts their outputs, including the values returned on
 * unparseable or null input. Only the company-code test depends on stored state, so it alone
 * resets StandIn and saves company ids through SPForHBUtil before each StationCodeUtils check.
 */
package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.gassend.hb.bean.ScanReceiveBottleBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.LicenseNumberUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanReceiveUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.support.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Date, string and number-format rules of the core utils. */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void serverTimesAreCutAndReformatted() {
        // The server's T-separated times are reformatted to seconds, to the day, to the month or
        // to the minute.
        assertEquals("2023-05-06 12:34:56", TimeUtils.getTimeFormat2("2023-05-06T12:34:56"));
        assertEquals("2023-05-06", TimeUtils.getTimeFormat3("2023-05-06T12:34:56.123"));
        assertEquals("2023-05", TimeUtils.getTimeFormat4("2023-05-06T12:34:56"));
        assertEquals("2023-05-06 12:34", TimeUtils.getTimeFormat5("2023-05-06T12:34:56"));
        // A month and day without leading zeros are reparsed and written back in the given
        // pattern.
        assertEquals("2023/05/06", TimeUtils.getTimeFormat6("2023/5/6 08:00", "yyyy/MM/dd"));
        // Unparseable and null input both give an empty string rather than an exception.
        assertEquals("", TimeUtils.stringFormat("not a date", null));
        assertEquals("", TimeUtils.getTimeFormat3(null));
        // Parsed with the pattern, so the missing zeros are added. Text that does not parse comes
        // back unchanged.
        assertEquals("09:05", TimeUtil.getTime("9:5", "HH:mm"));
        assertEquals("abc", TimeUtil.getTime("abc", "HH:mm"));
    }

    @Test
    public void timestampsParseWithTheirFailureValues() {
        long t = TimeUtils.dateToStamp("2023-05-06 12:34:56");
        assertEquals(t, TimeUtils.date2TimeStamp("2023-05-06 12:34:56", "yyyy-MM-dd HH:mm:ss"));
        // The minute-only pattern drops the 56 seconds, so this stamp is 56,000 ms earlier.
        assertEquals(t - 56_000, TimeUtils.date2TimeStamp("2023-05-06 12:34", "yyyy-MM-dd HH:mm"));
        // The two parsers report failure differently: dateToStamp returns 0 and date2TimeStamp
        // returns -1.
        assertEquals(0, TimeUtils.dateToStamp("2023/05/06"));
        assertEquals(-1, TimeUtils.date2TimeStamp("x", "yyyy"));
    }

    @Test
    public void stringHelpers() throws Exception {
        // The space becomes + and then %2B, so the text is URL-encoded twice. The second line
        // shows the same thing as each % from the first pass turned into %25.
        assertEquals("a%2Bb", StringUtil.encodeString("a b"));
        assertEquals("%25E6%25B0%2594", StringUtil.encodeString("气"));
        // The literal text "null" is treated like a missing value.
        assertEquals("", StringUtil.encodeString("null"));
        assertEquals("\\u6c14\\u0041", StringUtil.toUnicode("气A"));
        // The characters & ' " < > ? are removed and the spaces are kept.
        assertEquals("ab c", StringUtil.checkIllegalChar("a&b'\" c<>?"));
        // Only the first run of digits is returned. Digits after the dash are dropped.
        assertEquals("12", StringUtil.getNumberOnly("NO.12-34"));
        assertEquals(3.14, StringUtil.double2Two(3.14159), 0);
        // Rounding is to two decimals, and 2.675001 rounds up to 2.68. A delta of 0 demands an
        // exact double match.
        assertEquals(2.68, StringUtil.double2Two(2.675001), 0);
        assertEquals("1.50", StringUtil.doubleRtTwo(1.5));
        // The string always has two decimals, except NaN, which gives "0.0".
        assertEquals("0.0", StringUtil.doubleRtTwo(Double.NaN));
        // The cast to Object selects that overload. null gives an empty string.
        assertEquals("", StringUtil.trimString((Object) null));
        assertEquals("x", StringUtil.trimString("  x "));
    }

    @Test
    public void jsonGroupsComeOutFlatInReverseKeyOrder() throws Exception {
        // Each key comes out before its rows, the keys in reverse order, and every object row
        // becomes a map whose numbers read back as strings.
        List<Object> out = StringUtil.dressingJsontoList(new JSONObject(
                "{\"2023-05-01\":[{\"n\":1}],\"2023-05-03\":[{\"n\":2},5,{\"n\":3}]}"));
        // Two keys plus three object rows make five entries.
        assertEquals(5, out.size()); // the 5 that is no row is left out
        assertEquals("2023-05-03", out.get(0));
        assertEquals("2", ((Map<?, ?>) out.get(1)).get("n"));
        assertEquals("3", ((Map<?, ?>) out.get(2)).get("n"));
        assertEquals("2023-05-01", out.get(3));
        assertEquals("1", ((Map<?, ?>) out.get(4)).get("n"));
    }

    @Test
    public void businessLicenceNumbersAreChecked() {
        // 15-character numbers must be all digits with a matching last digit.
        assertTrue(LicenseNumberUtils.isLicense("320581000000016"));
        assertTrue(LicenseNumberUtils.isLicense("320581000000090")); // check digit 0
        assertFalse(LicenseNumberUtils.isLicense("320581000000091"));
        assertFalse(LicenseNumberUtils.isLicense("320581000000017"));
        assertFalse(LicenseNumberUtils.isLicense("32058100000A016"));
        // 18-character numbers may end in a letter. A changed last or first character fails, as do
        // 16 characters and null.
        assertTrue(LicenseNumberUtils.isLicense("913205810000000004"));
        assertTrue(LicenseNumberUtils.isLicense("91320581000000002a"));
        assertFalse(LicenseNumberUtils.isLicense("913205810000000005"));
        assertFalse(LicenseNumberUtils.isLicense("813205810000000004"));
        assertFalse(LicenseNumberUtils.isLicense("9132058100000000"));
        assertFalse(LicenseNumberUtils.isLicense(null));
    }

    @Test
    public void scannedCustomerCardGivesItsLastNumber() {
        // The trailing digits after ID= are returned.
        assertEquals("345", ScanResultUtils.customerIdResult("http://x/q?ID=12ab345"));
        // Input without that query, such as "card", comes back unchanged.
        assertEquals("card", ScanResultUtils.customerIdResult("card"));
    }

    @Test
    public void repeatedBarcodeInTheReceiveListIsFound() {
        ScanReceiveBottleBean.DetailsBean d = new ScanReceiveBottleBean.DetailsBean();
        d.setBarcode("QP123");
        List<ScanReceiveBottleBean.DetailsBean> list = Arrays.asList(d);
        assertTrue(ScanReceiveUtils.isBarcodeRepeat(list, "QP123"));
        // The barcode comparison is case-sensitive, and a null list reports no repeat.
        assertFalse(ScanReceiveUtils.isBarcodeRepeat(list, "qp123"));
        assertFalse(ScanReceiveUtils.isBarcodeRepeat(null, "QP123"));
    }

    @Test
    public void companyCodeSelectsTheRegionalRules() {
        StandIn.freshProcess();
        // Each StationCodeUtils check reads the company id saved here, so the later saves switch
        // the rules between checks.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "32058101002");
        assertTrue(StationCodeUtils.isSuZhou());
        assertTrue(StationCodeUtils.isChangeShu());
        assertFalse(StationCodeUtils.isCommonSecurity());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "44060001");
        assertFalse(StationCodeUtils.isSuZhou());
        assertTrue(StationCodeUtils.isCommonSecurity());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "32041201049");
        assertTrue(StationCodeUtils.isChangYe());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "320412010490");
        // One extra trailing digit stops the match, so this check needs the exact code.
        assertFalse(StationCodeUtils.isChangYe());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "32013001703");
        assertTrue(StationCodeUtils.isRanBo());
        // isAllowNJ judges the code it is given, not the stored company id.
        assertTrue(StationCodeUtils.isAllowNJ("320130"));
        assertFalse(StationCodeUtils.isAllowNJ("320530"));
    }
}
