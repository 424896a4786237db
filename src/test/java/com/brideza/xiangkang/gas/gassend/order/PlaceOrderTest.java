/*
 * Drives PlaceOrderActivity, which is opened from the dispatch screen. openPlaceOrder taps
 * tv_right and takes the form it starts. findCustomer picks a lookup type by spinner position,
 * types the search text and queries. Tests then fill the price fields and submit. They check both
 * the form, which finishes or stays open with a toast, and the customer's salesOrders records
 * through env.ordersOf.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.PlaceOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a worker at a supply station places an order for a customer found by phone. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private PlaceOrderActivity openPlaceOrder(DispatchOrderActivity d) {
        Tap.on(d.findViewById(R.id.tv_right));
        // next fails unless the tap started the place-order form.
        return OrderEnv.next(d, PlaceOrderActivity.class);
    }

    /**
     * type is a spinner position: the tests use 1 with phone numbers and 3 for cylinder barcodes,
     * which shows the scan icon.
     */
    private void findCustomer(PlaceOrderActivity p, int type, String text) {
        ((Spinner) p.findViewById(R.id.spinner)).setSelection(type);
        ((EditText) p.findViewById(R.id.editText)).setText(text);
        Tap.on(p.findViewById(R.id.bt_check));
    }

    @Test
    public void placesAnOrderThatWaitsForDispatch() {
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        PlaceOrderActivity p = openPlaceOrder(d);
        findCustomer(p, 1, "13900000001");
        TextView name = p.findViewById(R.id.tv_user_name);
        // The name appears only after the lookup answers, so the test waits for it before filling
        // prices.
        Wait.forIt("customer shown", () -> "王居民".equals(name.getText().toString()));
        ((EditText) p.findViewById(R.id.et_price)).setText("120");
        ((EditText) p.findViewById(R.id.et_delivery_price)).setText("5");
        Tap.on(p.findViewById(R.id.btn_submit));
        // The form finishes only once the order has been saved.
        Wait.forIt("order saved", p::isFinishing);

        List<JsonObject> orders = env.ordersOf("C0001");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0);
        // The order number is the one the form generated into its sales_order field.
        assertEquals(((EditText) p.findViewById(R.id.sales_order)).getText().toString(), o.get("orderNo").getAsString());
        // No worker is assigned yet, so the order waits for dispatch at status 1.
        assertEquals(1, o.get("status").getAsInt());
        assertEquals("S001", o.get("stationId").getAsString());
        // Unit price 120 plus delivery fee 5 gives a totalFee of 125.
        assertEquals(125.0, o.get("totalFee").getAsDouble(), 0.001);
        assertEquals("订单创建成功，请在派单页面把订单指派给送气工", OrderEnv.toast());

        // the dispatch screen's first tab lists it again
        DispatchOrderActivity again = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        RecyclerView list = again.findViewById(R.id.recycler_view);
        // A fresh dispatch screen lists the new order as the first row of its first tab.
        TextView num = OrderEnv.row(list, 0).findViewById(R.id.tv_order_num);
        assertEquals(o.get("orderNo").getAsString(), num.getText().toString());
    }

    @Test
    public void findsTheCustomerByScanningACylinderTheCustomerHolds() {
        // Linking cylinder 440199000003 to C0002 lets a scan of it find that customer.
        env.store().find("cylinders", "barcode", "440199000003").addProperty("customerId", "C0002");
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        PlaceOrderActivity p = openPlaceOrder(d);
        ((Spinner) p.findViewById(R.id.spinner)).setSelection(3);
        // The scan icon shows only after the selection of position 3 takes effect, so the test
        // waits for it.
        Wait.forIt("scan icon", () -> p.findViewById(R.id.iv_scan).getVisibility() == android.view.View.VISIBLE);
        Tap.on(p.findViewById(R.id.iv_scan));
        BaseScanActivity scan = OrderEnv.next(p, BaseScanActivity.class);
        // The code is fed to the scanner view, after which the scan screen finishes with a result.
        QRCodeView.showCode("440199000003");
        Wait.forIt("scanned", scan::isFinishing);
        // The scan screen's result Intent is delivered to the form by hand, as the form would
        // receive it from the closed screen.
        shadowOf(p).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        TextView name = p.findViewById(R.id.tv_user_name);
        Wait.forIt("customer shown", () -> "示范餐馆".equals(name.getText().toString()));
        // The scanned barcode also fills the search field.
        assertEquals("440199000003", ((EditText) p.findViewById(R.id.editText)).getText().toString());

        // a scanned text that is not all digits is refused
        shadowOf(p).receiveResult(scan.getIntent(), Activity.RESULT_OK, new Intent().putExtra("result", "https://x/1"));
        // A scanned text that is not all digits is refused before any lookup.
        assertEquals("扫描结果必须为纯数字", OrderEnv.toast());
    }

    @Test
    public void submitNeedsAQueryAndAPrice() {
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        PlaceOrderActivity p = openPlaceOrder(d);
        Tap.on(p.findViewById(R.id.btn_submit));
        // Submitting before any customer query is refused.
        assertEquals("请先查询", OrderEnv.toast());

        findCustomer(p, 1, "13900000002");
        TextView name = p.findViewById(R.id.tv_user_name);
        Wait.forIt("customer shown", () -> "示范餐馆".equals(name.getText().toString()));
        // C0002 is shown with its customer type from the lookup.
        assertEquals("非居民", ((TextView) p.findViewById(R.id.tv_user_type)).getText().toString());
        Tap.on(p.findViewById(R.id.btn_submit));
        assertEquals("单价不能为空", OrderEnv.toast());
        assertFalse(p.isFinishing());
        // Without a unit price nothing is saved, and the form stays open.
        assertTrue(env.ordersOf("C0002").isEmpty());
    }

    @Test
    public void aNumberAlreadyUsedIsRefusedAndTheFormStays() {
        // The number is already held by an undispatched order of C0002.
        env.order("240506090000001", "C0002", null);
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        PlaceOrderActivity p = openPlaceOrder(d);
        findCustomer(p, 1, "13900000001");
        TextView name = p.findViewById(R.id.tv_user_name);
        Wait.forIt("customer shown", () -> "王居民".equals(name.getText().toString()));
        ((EditText) p.findViewById(R.id.sales_order)).setText("240506090000001");
        ((EditText) p.findViewById(R.id.et_price)).setText("120");
        Tap.on(p.findViewById(R.id.btn_submit));
        // The submit button is enabled again only after the server answers, so waiting on it waits
        // for the reply.
        Wait.forIt("answer", () -> p.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(p.isFinishing());
        assertEquals("具有相同单号240506090000001的订单已存在", OrderEnv.toast());
        // The clashing number blocks the save, so C0001 still has no order.
        assertTrue(env.ordersOf("C0001").isEmpty());
    }
}
