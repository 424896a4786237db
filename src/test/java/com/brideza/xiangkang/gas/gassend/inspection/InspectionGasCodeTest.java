/*
 * Robolectric tests of InspectionGasCodeActivity, which is opened with a "codes" list extra and
 * returns the edited list. The first test turns forceScan off in the company's delivery settings
 * before logging in. It then types a code, has a duplicate and a blank rejected, deletes a row and
 * submits. The second test logs in with the seed unchanged and checks that the typing row is
 * hidden and the empty state shows.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.InspectionGasCodeActivity;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gas codes of an inspection (InspectionGasCodeActivity): the list handed in, codes typed in, removed, returned. */
@RunWith(RobolectricTestRunner.class)
public class InspectionGasCodeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Login is left to each test, so a test can change the company settings before it logs in.
        server = Inspect.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The codes are wrapped into an ArrayList extra; called with none, the screen gets an empty
     * list.
     */
    private static InspectionGasCodeActivity open(String... codes) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InspectionGasCodeActivity.class)
                .putStringArrayListExtra("codes", new ArrayList<>(Arrays.asList(codes)));
        return Robolectric.buildActivity(InspectionGasCodeActivity.class, i).setup().get();
    }

    /**
     * Sets the text and taps Add without checking the outcome; callers read the count or the
     * toast.
     */
    private static void add(InspectionGasCodeActivity a, String code) throws InterruptedException {
        ((EditText) a.findViewById(R.id.edCode)).setText(code);
        Thread.sleep(620); // the button drops a tap within 600 ms of the last
        Tap.on(a.findViewById(R.id.btnAdd));
    }

    /**
     * The header reads 气瓶列表(n) for n codes and a bare 气瓶列表 when the list is empty, as the tests
     * show.
     */
    private static String count(InspectionGasCodeActivity a) {
        return ((TextView) a.findViewById(R.id.tvSendCount)).getText().toString();
    }

    @Test
    public void codesAreTypedInOnceRemovedAndHandedBack() throws InterruptedException {
        // Switches forced scanning off for the seed company, so that llCode shows and codes can be
        // typed.
        server.store().company(Login.COMPANY).getAsJsonObject("delivery").addProperty("forceScan", false);
        Inspect.login();
        InspectionGasCodeActivity a = open("440199000001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCode).getVisibility());
        assertEquals("气瓶列表(1)", count(a));

        add(a, "440199000002");
        assertEquals("气瓶列表(2)", count(a));
        assertEquals("", ((EditText) a.findViewById(R.id.edCode)).getText().toString());
        // A code already in the list is refused with 条码重复, and one of only spaces with 条码有误; the
        // count stays at 2.
        add(a, "440199000002");
        assertEquals("条码重复", Inspect.toast());
        add(a, "   ");
        assertEquals("条码有误", Inspect.toast());
        assertEquals("气瓶列表(2)", count(a));

        RecyclerView list = a.findViewById(R.id.lvSend);
        // Without this laid-out frame, findViewHolderForAdapterPosition(0) would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the screen out
        // Position 0 holds the code handed in, 440199000001, so 440199000002 is what is left.
        Tap.on(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        Wait.idle(20);
        assertEquals("气瓶列表(1)", count(a));

        Tap.on(a.findViewById(R.id.btnSubmit));
        assertTrue(a.isFinishing());
        // The result goes out under the key codes_list, not under codes as it came in.
        assertEquals(1210, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("440199000002"), shadowOf(a).getResultIntent().getStringArrayListExtra("codes_list"));
    }

    @Test
    public void forcedScanningHidesTheTypingRowAndAnEmptyListSaysSo() {
        Inspect.login(); // the seed company forces scanning
        InspectionGasCodeActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.llCode).getVisibility());
        assertEquals("气瓶列表", count(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvSendEmpty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lvSend).getVisibility());
    }
}
