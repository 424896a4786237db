/*
 * Drives AddCustomerDeliveryActivity opened with the extras the customer screen passes: TYPE 2 for
 * home delivery, TYPE 1 for pick-up at the station. scan() opens the scan screen of one row (rl2
 * for the full cylinder to the customer, rl3 for the empty one back), adds a barcode and saves. It
 * then hands the scan screen's result back by hand, because Robolectric does not deliver results
 * between activities. Submitting uploads one record to "deliveries" with a Head and a Barcodes
 * array. The tests check that record, the cylinder's holder, which fields are cleared or kept, and
 * the worker's send details.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brideza.xiangkang.gas.gassend.hb.activity.AddCustomerDeliveryActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.DeliveryInfoDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.DeliveryInfoNewActivity;
import com.brideza.xiangkang.gas.gassend.hb.fragment.DeliveryInfoDetailFragment;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList3Activity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the worker delivers cylinders to a customer's home, and records a customer's pick-up at the
 * station. The screen opens as the customer screen (JhySelectUserActivity) opens it for the
 * customer chosen there: TYPE 2 home delivery, TYPE 1 pick-up at the station.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Opens the screen for 王居民 (C0001) and returns only after the station has loaded. Its code
     * S001 later shows up as BelongTo in the upload.
     */
    private AddCustomerDeliveryActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddCustomerDeliveryActivity.class)
                .putExtra("TYPE", type).putExtra("customerName", "王居民")
                .putExtra("customerId", "C0001").putExtra("customerNum", "440199100001");
        AddCustomerDeliveryActivity a = Host.open(AddCustomerDeliveryActivity.class, i);
        TextView station = a.findViewById(R.id.tv_station);
        Wait.forIt("own station chosen", () -> "示范一号供应站".equals(station.getText().toString()));
        return a;
    }

    /** Scans one barcode on the row's scan screen and brings the list back. */
    private static void scan(AddCustomerDeliveryActivity a, int rowId, String code) {
        Tap.on(a.findViewById(rowId));
        SalesOrderBarcodeList3Activity s = OrderEnv.next(a, SalesOrderBarcodeList3Activity.class);
        ((EditText) s.findViewById(R.id.edit_barcode)).setText(code);
        Tap.on(s.findViewById(R.id.tv_add));
        // A quantity of "1" shows that the barcode was accepted before save is tapped.
        Wait.forIt("barcode added", () -> "1".equals(((TextView) s.findViewById(R.id.tv_quantity)).getText().toString()));
        Tap.on(s.findViewById(R.id.btn_save));
        // The scan screen's own intent serves as the request, so the delivery screen receives its
        // result as if it had returned normally.
        shadowOf(a).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
    }

    private List<JsonObject> deliveries() {
        // Each successful upload adds one record here, so the list's size counts the uploads.
        return env.store().list("deliveries");
    }

    @Test
    public void deliversAFullCylinderAndTakesTheEmptyOneBack() {
        AddCustomerDeliveryActivity a = open(2);
        assertEquals("送气工上门配送", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        scan(a, R.id.rl2, "440199000001"); // full, to the customer
        scan(a, R.id.rl3, "440199000002"); // empty, back to the station
        assertEquals("440199000001", ((TextView) a.findViewById(R.id.tv_barcode2)).getText().toString());
        OrderEnv.guardedTap(a.findViewById(R.id.btn_submit));
        Wait.forIt("uploaded", () -> OrderEnv.shown("上传成功"));

        // One submit of two scans gives one record carrying both barcodes, not one record per
        // cylinder.
        assertEquals(1, deliveries().size());
        JsonObject head = deliveries().get(0).getAsJsonObject("Head");
        assertEquals(2, head.get("DeliveryType").getAsInt());
        assertEquals("S001", head.get("BelongTo").getAsString());
        assertEquals(2, deliveries().get(0).getAsJsonArray("Barcodes").size());
        // Delivering the full cylinder makes the customer C0001 its holder in the store.
        assertEquals("C0001", env.store().find("cylinders", "barcode", "440199000001").get("holderId").getAsString());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_barcode2)).getText().toString()); // cleared for the next one
    }

    @Test
    public void theDeliveredCylinderShowsInTheWorkersSendDetails() {
        AddCustomerDeliveryActivity a = open(2);
        scan(a, R.id.rl2, "440199000001");
        OrderEnv.guardedTap(a.findViewById(R.id.btn_submit));
        Wait.forIt("uploaded", () -> OrderEnv.shown("上传成功"));

        DeliveryInfoNewActivity stats = Host.open(DeliveryInfoNewActivity.class, env.tile("送气工收发统计"));
        // Gives the statistics time to load before the send row is tapped.
        Wait.idle(300);
        Tap.on(stats.findViewById(R.id.rl_send));
        DeliveryInfoDetailActivity detail = OrderEnv.next(stats, DeliveryInfoDetailActivity.class);
        RecyclerView full = null;
        // The full-cylinder list is the fragment whose "isFull" argument is true. If none matches,
        // full stays null and the row lookup fails.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeliveryInfoDetailFragment && f.getArguments().getBoolean("isFull")) full = f.getView().findViewById(R.id.recycler_view);
        }
        View row = OrderEnv.row(full, 0);
        // The info line is the barcode, four spaces and the weight. The phone is shown masked.
        assertEquals("440199000001    15kg", ((TextView) row.findViewById(R.id.tv_cylinder_info)).getText().toString());
        assertEquals("王居民", ((TextView) row.findViewById(R.id.tv_contact)).getText().toString());
        assertEquals("139****0001", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void recordsAPickUpAtTheStation() {
        AddCustomerDeliveryActivity a = open(1);
        assertEquals("来站换气", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        scan(a, R.id.rl2, "440199000003");
        OrderEnv.guardedTap(a.findViewById(R.id.btn_submit));
        Wait.forIt("uploaded", () -> OrderEnv.shown("上传成功"));
        JsonObject d = deliveries().get(0);
        assertEquals(1, d.getAsJsonObject("Head").get("DeliveryType").getAsInt());
        assertEquals("440199000003", d.getAsJsonArray("Barcodes").get(0).getAsJsonObject().get("Barcode").getAsString());
        // On a pick-up too, a barcode scanned on rl2 is sent with ToCustomer true.
        assertTrue(d.getAsJsonArray("Barcodes").get(0).getAsJsonObject().get("ToCustomer").getAsBoolean());
    }

    @Test
    public void anUnknownBarcodeIsRefusedWithTheServersReason() {
        AddCustomerDeliveryActivity a = open(1); // the pick-up screen checks no barcode before the upload
        scan(a, R.id.rl3, "440199999999");
        OrderEnv.guardedTap(a.findViewById(R.id.btn_submit));
        // The server's refusal text is shown as it comes, and no delivery is stored.
        Wait.forIt("refused", () -> OrderEnv.shown("气瓶条码440199999999不存在"));
        assertTrue(deliveries().isEmpty());
        assertEquals("440199999999", ((TextView) a.findViewById(R.id.tv_barcode3)).getText().toString()); // kept to correct
    }

    @Test
    public void submitNeedsABarcode() {
        AddCustomerDeliveryActivity a = open(2);
        OrderEnv.guardedTap(a.findViewById(R.id.btn_submit));
        // Read with no wait, so the refusal comes from the screen before any upload is attempted.
        assertEquals("请先扫描条码", OrderEnv.toast());
        assertTrue(deliveries().isEmpty());
    }
}
