/*
 * Walks the T60 delivery path: find the customer by phone, confirm, then move through the index,
 * cylinder and scan screens. Scans are fed through ScanDecode.scanBarcode. The first scan of a
 * barcode leads to the weight screen, where continuing saves it. The same barcode scanned again
 * must raise the repeat toast and start no screen. Each Host.launch picks up the activity the
 * previous step started, so the steps must keep this order.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputWeightActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyGasCylindersActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyIndexActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.ScanActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.scandecode.ScanDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The delivery worker at the customer's door (送气工上门配送, customer chosen): 扫码配钢瓶 on a T60 PDA, whose
 * scan head delivers the scans; a cylinder scanned a second time is reported and not recorded again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryRepeatScanTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        // Set before login and before any screen opens, so every screen of the test sees a T60
        // device.
        ShadowBuild.setModel("T60");
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aCylinderScannedTwiceIsReported() {
        JhySelectUserActivity select = Host.open(JhySelectUserActivity.class, env.tile("送气工上门配送"));
        ((Spinner) select.findViewById(R.id.sp_codetype)).setSelection(1); // by phone
        ((EditText) select.findViewById(R.id.edit_coustemId)).setText("13900000001");
        Tap.after(320, select.findViewById(R.id.bt_check));
        View confirm = select.findViewById(R.id.tv_selectuser_jhy_confirm);
        // The confirm view becomes visible only once the phone lookup has found the customer.
        Wait.forIt("customer found", () -> confirm.getVisibility() == View.VISIBLE);
        Tap.after(1100, confirm);
        JhyIndexActivity index = Host.launch(JhyIndexActivity.class);
        Tap.on(index.findViewById(R.id.ll_zpfc)); // 扫码配钢瓶: no cylinders yet, so straight on to scanning
        Host.launch(JhyGasCylindersActivity.class);
        Host.launch(ScanActivity.class);

        ScanDecode.scanBarcode("440199000001");
        // The first scan of a new barcode starts the weight input screen. Continuing there saves
        // the cylinder and finishes that screen.
        InputWeightActivity weight = Host.launch(InputWeightActivity.class);
        Tap.after(1100, weight.findViewById(R.id.bt_continue)); // saved; back to scanning
        assertTrue(weight.isFinishing());

        // Cleared so that the toast awaited next can only come from the second scan.
        ShadowToast.reset();
        ScanDecode.scanBarcode("440199000001");
        Wait.forIt("repeat reported", () -> "条码440199000001已扫描，请勿重复扫描".equals(ShadowToast.getTextOfLatestToast()));
        // The repeat is refused before any weight screen would start, so nothing further has been
        // started.
        assertNull(Host.peekNext());
    }
}
