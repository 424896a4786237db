/*
 * Checks rules behind the delivery jobs: which screen a delivery row opens, how a completed order
 * appears on the dispatch screen, what the barcode screen refuses before contacting the server,
 * and binding a customer's QR code. Each test puts a sales order for C0001 straight into the
 * records with env.order, dispatched to P1001 so its status is 5. It then drives the screens.
 * tapFirstOrder is the shared path: it opens the delivery list and returns the Intent of whatever
 * screen the first row started.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CompleteOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.PipelineActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList3Activity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** Rules the order jobs rest on: the checks before a delivery opens, completed orders, scans, QR binding. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Taps the first order of the uncompleted tab and answers the screen it starts. */
    private Intent tapFirstOrder() {
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        // SalesOrderTest.uncompleted gives the list of the uncompleted tab. Tapping its first
        // row's content view acts as opening that order.
        Tap.on(OrderEnv.row(SalesOrderTest.uncompleted(list), 0).findViewById(R.id.content));
        // The row may first make a request, such as IsNeedCheck, before starting a screen. The
        // test peeks without taking the Intent until one exists.
        Wait.forIt("a screen opened", () -> shadowOf(list).peekNextStartedActivity() != null);
        // Taking the Intent here means a second call to tapFirstOrder sees only the screen its own
        // tap started.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void anOrderOfAnotherTypeForAResidentFirstAsksForAPendingVentilationCheck() {
        JsonObject o = env.order("SO-T2", "C0001", "P1001");
        // orderType 2 is the type that asks whether a check is pending before the delivery opens.
        o.addProperty("orderType", 2);
        assertEquals(SalesOrderDetailsActivity.class.getName(), tapFirstOrder().getComponent().getClassName());
        // Even when no check is pending, the app asked the server about C0001, as the recorded
        // request URLs show.
        assertEquals(true, env.server.requests().stream().anyMatch(q -> q.contains("IsNeedCheck") && q.contains("customerId=C0001")));

        // With the customer marked as pending, the same tap starts PipelineActivity and passes the
        // customer id as the CustomerId extra.
        env.store().find("customers", "customerId", "C0001").addProperty("needSafetyCheck", true);
        Intent i = tapFirstOrder();
        assertEquals(PipelineActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("C0001", i.getStringExtra("CustomerId"));
    }

    @Test
    public void aCompletedOrderShowsAmongTheCompletedWithItsCylinders() {
        JsonObject o = env.order("SO-DONE", "C0001", "P1001");
        o.addProperty("status", 3);
        o.addProperty("finishTime", "2024-05-06T11:00:00");
        JsonArray cyl = new JsonArray();
        for (String b : new String[]{"440199000001", "440199000002"}) {
            JsonObject c = new JsonObject();
            c.addProperty("barcode", b);
            cyl.add(c);
        }
        o.add("cylinders", cyl);
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        // rb4 selects the tab where this status 3 order is listed.
        Tap.on(d.findViewById(R.id.rb4));
        Tap.on(OrderEnv.row(d.findViewById(R.id.recycler_view), 0).findViewById(R.id.content));
        CompleteOrderDetailActivity c = OrderEnv.next(d, CompleteOrderDetailActivity.class);
        TextView cylinders = c.findViewById(R.id.tv_delivery_cylinder);
        // The cylinder text is filled after the detail request, so the test waits for a barcode
        // prefix before comparing the full value.
        Wait.forIt("detail", () -> cylinders.getText().toString().startsWith("4401"));
        assertEquals("440199000001,440199000002", cylinders.getText().toString());
        // The totalFee of 120 set by env.order is shown with a currency sign and one decimal
        // place.
        assertEquals("￥120.0", ((TextView) c.findViewById(R.id.tv_total_fee)).getText().toString());
    }

    @Test
    public void theScanScreenRefusesBadAndRepeatedBarcodesBeforeAsking() {
        env.order("SO-S", "C0001", "P1001");
        Intent i = tapFirstOrder();
        SalesOrderDetailsActivity d = Host.open(SalesOrderDetailsActivity.class, i);
        Wait.forIt("detail", () -> ((TextView) d.findViewById(R.id.tv_order_num)).getText().toString().startsWith("SO-"));
        Tap.on(d.findViewById(R.id.iv_scan_1));
        SalesOrderBarcodeList3Activity s = OrderEnv.next(d, SalesOrderBarcodeList3Activity.class);
        EditText code = s.findViewById(R.id.edit_barcode);
        // Recording the request count lets the test show that refused codes never reach the
        // server.
        int asked = env.server.requests().size();
        // Four digits is below the accepted 5 to 15 digit length, so a toast refuses it.
        code.setText("1234");
        Tap.on(s.findViewById(R.id.tv_add));
        assertEquals("条码长度需在5~15位之间", OrderEnv.toast());
        // Sixteen digits is also out of range; no toast is checked, but after 300 ms no request
        // has been made.
        code.setText("4401990000000001");
        Tap.on(s.findViewById(R.id.tv_add));
        Wait.idle(300);
        assertEquals(asked, env.server.requests().size());

        // A valid 12-digit code is accepted, and the quantity becomes 1 only after that.
        code.setText("440199000002");
        Tap.on(s.findViewById(R.id.tv_add));
        Wait.forIt("added", () -> "1".equals(((TextView) s.findViewById(R.id.tv_quantity)).getText().toString()));
        code.setText("440199000002");
        // The same code again is refused with a toast, and the quantity stays at 1.
        Tap.on(s.findViewById(R.id.tv_add));
        assertEquals("已存在相同气瓶条码号", OrderEnv.toast());
        assertEquals("1", ((TextView) s.findViewById(R.id.tv_quantity)).getText().toString());
    }

    @Test
    public void theCustomersQrCodeIsBoundFromTheDelivery() {
        env.order("SO-Q", "C0001", "P1001");
        SalesOrderDetailsActivity d = Host.open(SalesOrderDetailsActivity.class, tapFirstOrder());
        Wait.forIt("detail", () -> ((TextView) d.findViewById(R.id.tv_order_num)).getText().toString().startsWith("SO-"));
        // iv_bind starts the capture screen, and its result is handed back with receiveResult
        // under the result extra.
        Tap.on(d.findViewById(R.id.iv_bind));
        Intent scan = shadowOf(d).getNextStartedActivity();
        assertEquals(MyCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The pkid query parameter of the scanned text, PK42, becomes the pkId of C0001.
        shadowOf(d).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://qr.example/c?pkid=PK42"));
        // The current dialog is kept so the wait below can tell when a new result dialog replaces
        // it.
        Dialog result = ShadowDialog.getLatestDialog();
        Wait.forIt("bound", () -> "PK42".equals(str(env.store().find("customers", "customerId", "C0001"), "pkId")));
        Wait.forIt("result dialog", () -> ShadowDialog.getLatestDialog() != result);

        // a code already bound to another customer is refused, and the user is asked to scan again
        env.store().find("customers", "customerId", "C0002").addProperty("pkId", "PK7");
        // PK7 already belongs to C0002, so binding it for this order's customer must fail.
        shadowOf(d).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://qr.example/c?pkid=PK7"));
        Wait.forIt("refused", () -> OrderEnv.shown("该二维码已绑定其他客户"));
        // The refusal leaves the earlier binding of C0001 unchanged.
        assertEquals("PK42", str(env.store().find("customers", "customerId", "C0001"), "pkId"));
    }
}
