/*
 * Opens 入户安检 with a PdaScanner created before login and taps the scan button. A customer code is
 * then fed through the scanner rather than typed. The customer's name must appear, the code must
 * fill the search field, and the customer's guid must be saved in SPForHBUtil for the later steps.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.PdaScanner;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The customer step of household inspection on the ww808 PDA: its own scan head finds the customer. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomerScanTest {
    private CustomerEnv env;
    private PdaScanner scanner;

    @Before
    public void setUp() {
        env = new CustomerEnv();
        // Created between building CustomerEnv and logging in, so the scanner exists before any
        // screen opens.
        scanner = new PdaScanner();
        env.login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static String text(JhySelectUserActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedCustomerCardIsSearchedAndShown() {
        JhySelectUserActivity a = Host.open(JhySelectUserActivity.class, env.tile("入户安检"));
        Tap.after(320, a.findViewById(R.id.scan_but));
        // The code arrives through the scanner, not the keyboard, so the scan itself starts the
        // search.
        scanner.scanned("440199100002");
        Wait.forIt("customer found", () -> "示范餐馆".equals(text(a, R.id.cpjhy_name)));
        assertEquals("440199100002", text(a, R.id.edit_coustemId));
        assertEquals("C0002", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2));
    }
}
