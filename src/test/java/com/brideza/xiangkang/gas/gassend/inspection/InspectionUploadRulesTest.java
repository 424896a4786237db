/*
 * Drives two inspection uploads that the server refuses, and each test starts from a fresh server
 * and login made in setUp. The first fills a with-bottle inspection for C0002, deletes every
 * stored session, then submits. It checks that exactly one record with validity 1 arrives and that
 * a session exists again afterwards. The second seeds an order for a customer the server does not
 * know and adds a photo and both signatures. It checks that the screen stays open, the order keeps
 * status 1, and the upload is kept in the Room offline store.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.db.room.AppDatabase;
import com.brideza.xiangkang.gas.gassend.db.room.Offline;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignLandActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WithBottleInspectionActivity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** What an inspection upload does when the server turns it away: an expired session, a rejected record. */
@RunWith(RobolectricTestRunner.class)
public class InspectionUploadRulesTest {
    /**
     * Assigned anew in setUp and stopped in tearDown, so no stored records or sessions carry over
     * from one test to the next.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Inspect.start();
        Inspect.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The records waiting in the app's offline store (Room answers off the main thread only). */
    private static List<Offline> offline() {
        // The DAO query runs on its own thread and is joined, so the caller blocks until the list
        // is read; the AtomicReference carries the result back, and join makes the worker's write
        // visible here.
        java.util.concurrent.atomic.AtomicReference<List<Offline>> out = new java.util.concurrent.atomic.AtomicReference<>();
        Thread t = new Thread(() -> out.set(AppDatabase.getInstance(ApplicationGas.getContext()).offlineDao().getAll()));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // An interrupt during the join is rethrown unchecked, so offline() can be called
            // inside a lambda passed to Wait.forIt.
            throw new IllegalStateException(e);
        }
        return out.get();
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheSameInspectionIsSent() throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WithBottleInspectionActivity.class)
                .putExtra("CustomerId", "C0002").putExtra("CustomerName", "示范餐馆").putExtra("IsResident", 2);
        WithBottleInspectionActivity a = Robolectric.buildActivity(WithBottleInspectionActivity.class, i).setup().get();
        // The option rows only exist once the template has loaded, so the test waits for
        // templateId before looking for them.
        Wait.forIt("template", () -> Inspect.field(a, "templateId") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the screen out
        // Row 0 of lvNoKeyGroup holds a nested option list under R.id.lv; child 0 of that nested
        // list is the first option.
        RecyclerView options = ((RecyclerView) a.findViewById(R.id.lvNoKeyGroup)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv);
        Tap.on(options.getChildAt(0)); // 正常
        Tap.on(a.findViewById(R.id.rlCusSignGo));
        Inspect.sign(a, CustomerSignLandActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("customer signature", () -> a.findViewById(R.id.rlCusSign).getVisibility() == View.VISIBLE);

        // Every session is dropped on the server side while the app still holds its own, so the
        // next request is made with a session the server no longer knows.
        for (JsonObject s : server.store().list("sessions")) server.store().remove("sessions", s); // the server forgot the session
        // 650 ms outlasts the 600 ms window in which the submit button drops a second tap, so the
        // tap below is not ignored.
        Thread.sleep(650);
        Tap.on(a.findViewById(R.id.btSubmit));
        // Submit first asks for confirmation; the upload starts only after ok in that dialog.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Wait.forIt("uploaded after the new login", a::isFinishing);
        Inspect.toast("提交成功");
        List<JsonObject> records = server.store().list("inspectionRecords");
        // Exactly one record shows the inspection was sent once after the new login, not twice.
        assertEquals(1, records.size());
        assertEquals("1", str(records.get(0), "validity"));
        // A session present again means a new login took place before the retry.
        assertFalse(server.store().list("sessions").isEmpty());
    }

    @Test
    public void aRejectedOrderInspectionStaysOpenAndIsKeptForLater() {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "AJ-X1");
        order.addProperty("operatorId", "P2001");
        order.addProperty("customerGuid", "C9999"); // no longer a customer of the company
        order.addProperty("customerName", "已销户");
        order.addProperty("customerType", 1);
        order.addProperty("status", 1);
        // The order is seeded with status 1 so the test can check that a failed upload leaves it
        // unchanged.
        server.store().add("inspectionOrders", order);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SecurityBJDetailActivity.class)
                .putExtra("order_no", "AJ-X1").putExtra("status", 1).putExtra("customer_id", "C9999")
                .putExtra("customer_name", "已销户").putExtra("customer_type", 1);
        SecurityBJDetailActivity a = Robolectric.buildActivity(SecurityBJDetailActivity.class, i).setup().get();
        Tap.on(a.findViewById(R.id.iv_photo));
        Inspect.photo(a);
        // list_iv is the activity's own list, read by reference, so its size grows once the photo
        // lands.
        List<String> photos = Inspect.field(a, "list_iv");
        Wait.forIt("photo", () -> photos.size() == 1);
        Tap.on(a.findViewById(R.id.iv_sign1));
        Inspect.sign(a, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Tap.on(a.findViewById(R.id.iv_sign2));
        Inspect.sign(a, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        // Both signature paths must be non-empty before the submit below.
        Wait.forIt("signatures", () -> !Inspect.<String>field(a, "imagePath2").isEmpty() && !Inspect.<String>field(a, "imagePath1").isEmpty());

        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("获取数据失败客户不存在");
        // The screen stays open and the seeded order still has status 1, so the rejection did not
        // close the order.
        assertFalse(a.isFinishing());
        assertEquals("1", str(order, "status"));
        // The offline row may be written after the toast, so the test waits until a row appears
        // before reading it.
        Wait.forIt("kept offline", () -> !offline().isEmpty());
        Offline kept = offline().get(0);
        // The kept row names the upload method, and its bean params contain the order number
        // AJ-X1.
        assertEquals("uploadHouseholdInspectionRecord", kept.method);
        assertTrue(kept.beanParams.contains("AJ-X1"));
    }
}
