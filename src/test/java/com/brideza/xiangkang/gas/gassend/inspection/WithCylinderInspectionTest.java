/*
 * Covers the older fixed with-cylinder forms for residents, non-residents and catering customers,
 * each opened with the extras the sales-order list uses. answerAll taps one radio button per
 * numbered group, found by resource name. photo taps a spot and waits for that spot's URL list to
 * grow by one. signBoth takes the operator signature and then the customer's. setUp makes photos
 * camera-only before logging in; one test allows phone photos again and logs in anew. The tests
 * check the conclusion text, the order of missing-item messages, the stored record, and what
 * happens to the order after a pass or a fail.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CateringWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.NonResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ResidentWithCylinderCheckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * The inspection made while delivering cylinders (随瓶安检, the older fixed forms): opened from a
 * sales order for a resident or a non-resident customer; items, photos of the named spots, both
 * signatures; the answer decides whether the delivery goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class WithCylinderInspectionTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Inspect.start();
        // this company takes the photos with the camera only
        server.store().company(com.brideza.xiangkang.gas.gassend.support.Login.COMPANY)
                .getAsJsonObject("householdInspection").addProperty("allowToTakePhotosFromPhone", false);
        // The photo setting is changed before the login, so the login already sees camera-only
        // photos.
        Inspect.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the sales order list opens it (SalesOrderUncompleteFragment.checkBottleSecurity). */
    private static <T extends Activity> T open(Class<T> form, String customerId, String name, int type, String orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), form)
                .putExtra("CustomerId", customerId).putExtra("CustomerName", name).putExtra("IsResident", type)
                .putExtra("order_no", orderId).putExtra("status", 5).putExtra("which", 99);
        return Robolectric.buildActivity(form, i).setup().get();
    }

    private static void answerAll(Activity a, int groups, int value) {
        for (int g = 1; g <= groups; g++) {
            // Ids are looked up by name: groups 11 and value 1 give group1_rb_value1 through
            // group11_rb_value1, and a name with no matching id yields 0.
            int id = a.getResources().getIdentifier("group" + g + "_rb_value" + value, "id", a.getPackageName());
            Tap.on(a.findViewById(id));
        }
    }

    private static void photo(Activity a, int slotButton, String list) {
        // The list is the activity's own field, held by reference; its size is recorded before the
        // tap, so the wait checks for exactly one new photo.
        List<String> urls = Inspect.field(a, list);
        int before = urls.size();
        Tap.on(a.findViewById(slotButton));
        Inspect.photo(a);
        Wait.forIt("photo of " + list, () -> urls.size() == before + 1);
    }

    private static void signBoth(Activity a) {
        Tap.on(a.findViewById(R.id.iv_sign1));
        Inspect.sign(a, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        // Each sign_state view becomes visible once its signature has been taken.
        Wait.forIt("operator signature", () -> a.findViewById(R.id.sign_state1).getVisibility() == android.view.View.VISIBLE);
        Tap.on(a.findViewById(R.id.iv_sign2));
        Inspect.sign(a, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("customer signature", () -> a.findViewById(R.id.sign_state2).getVisibility() == android.view.View.VISIBLE);
    }

    private JsonObject lastRecord() {
        List<JsonObject> all = server.store().list("inspectionRecords");
        // The newest record is returned; an empty store makes get throw IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    @Test
    public void residentPassesAndTheDeliveryGoesOn() {
        ResidentWithCylinderCheckActivity a = open(ResidentWithCylinderCheckActivity.class, "C0001", "王居民", 1, "SO-R1");
        // Value 1 in all 11 groups gives the conclusion 合格.
        answerAll(a, 11, 1);
        assertEquals("合格", ((TextView) a.findViewById(R.id.tv_conclusion)).getText().toString());
        photo(a, R.id.iv_photo1, "list_iv1");
        photo(a, R.id.iv_photo2, "list_iv2");
        photo(a, R.id.iv_photo3, "list_iv3");
        signBoth(a);
        Inspect.tap(a.findViewById(R.id.btn_submit));

        // A pass opens the order details for the same order number and finishes the form.
        Intent next = Host.waitFor(SalesOrderDetailsActivity.class);
        assertEquals("SO-R1", next.getStringExtra("order_no"));
        assertTrue(a.isFinishing());
        JsonObject r = lastRecord();
        assertTrue(r.get("withBottle").getAsBoolean());
        assertTrue(r.get("isResident").getAsBoolean());
        assertEquals("C0001", str(r, "customerId"));
        assertEquals("1", str(r, "validity"));
        assertFalse(r.get("stopGasSupply").getAsBoolean());
        // Three spot photos give three URLs; itemDetails is a JSON string, parsed here, with 11
        // entries, the first being GasLeak with value 1.
        assertEquals(3, r.getAsJsonArray("imageUrls").size());
        JsonArray items = JsonParser.parseString(str(r, "itemDetails")).getAsJsonArray();
        assertEquals(11, items.size());
        assertEquals("GasLeak", str(items.get(0).getAsJsonObject(), "title"));
        assertEquals("1", str(items.get(0).getAsJsonObject(), "value"));
    }

    @Test
    public void nonResidentLeakStopsGasAndEndsTheOrder() {
        // The order is seeded with status 5, so the test can see it change to 2 when the failed
        // inspection ends it.
        JsonObject order = new JsonObject();
        order.addProperty("id", "SO-N1");
        order.addProperty("orderNo", "XS-N1");
        order.addProperty("customerGuid", "C0002");
        order.addProperty("status", 5);
        server.store().add("salesOrders", order);

        NonResidentWithCylinderCheckActivity a = open(NonResidentWithCylinderCheckActivity.class, "C0002", "示范餐馆", 2, "SO-N1");
        answerAll(a, 11, 1);
        Tap.on(a.findViewById(R.id.group1_rb_value2)); // 漏气
        // One leak answer is enough to change the conclusion to 不合格.
        assertEquals("不合格", ((TextView) a.findViewById(R.id.tv_conclusion)).getText().toString());
        photo(a, R.id.iv_photo1, "list_iv1");
        photo(a, R.id.iv_photo2, "list_iv2");
        photo(a, R.id.iv_photo3, "list_iv3");
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("炉具未拍照"); // a non-resident needs the fourth spot too
        photo(a, R.id.iv_photo4, "list_iv4");
        signBoth(a);
        Inspect.tap(a.findViewById(R.id.btn_submit));

        // Status 2 on the seeded order shows that the delivery was ended.
        Wait.forIt("order ended", () -> order.get("status").getAsInt() == 2);
        JsonObject r = lastRecord();
        assertTrue(r.get("stopGasSupply").getAsBoolean());
        assertEquals("0", str(r, "validity"));
        assertFalse(r.get("isResident").getAsBoolean());
        // The notice comes after the upload; its positive button finishes the form with RESULT_OK.
        Wait.forIt("notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前安检结论为不合格，不能进行配送".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Wait.idle(30);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void everyAnswerSpotAndSignatureIsAskedFor() {
        ResidentWithCylinderCheckActivity a = open(ResidentWithCylinderCheckActivity.class, "C0001", "王居民", 1, "SO-R2");
        answerAll(a, 10, 1); // the last question is left open
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("尚有检验项未完成");

        // a resident's first question (leak) may stay open; the others may not
        ((android.widget.RadioGroup) a.findViewById(R.id.radioGroup1)).clearCheck();
        // Group 1 is cleared and group 11 answered, which shows that an open leak question does
        // not block a resident's form; the next message is about the first spot photo.
        Tap.on(a.findViewById(R.id.group11_rb_value1));
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("大门未拍照");

        photo(a, R.id.iv_photo1, "list_iv1");
        photo(a, R.id.iv_photo2, "list_iv2");
        photo(a, R.id.iv_photo3, "list_iv3");
        // With all three spots photographed, the operator's signature is asked for next, and
        // nothing has reached the server.
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("请操作工签名");
        assertTrue(server.store().list("inspectionRecords").isEmpty());
    }

    @Test
    public void aPictureTakenFromTheSheetGoesToTheSpotTapped() {
        // the seed's company lets photos come from the phone too: each spot opens the sheet
        server.store().company(com.brideza.xiangkang.gas.gassend.support.Login.COMPANY)
                .getAsJsonObject("householdInspection").addProperty("allowToTakePhotosFromPhone", true);
        // The login is repeated, so the form opens with phone photos allowed.
        Inspect.login();
        CateringWithCylinderCheckActivity a = open(CateringWithCylinderCheckActivity.class, "C0002", "示范餐馆", 2, "SO-C1");
        List<String> door = Inspect.field(a, "list_iv1");
        Tap.on(a.findViewById(R.id.iv_photo1));
        // With phone photos allowed, the spot tap opens a popup sheet; its camera item is tapped
        // next.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(sheet.getContentView().findViewById(R.id.item_popupwindows_camera));
        Inspect.photo(a);
        Wait.forIt("photo of the door", () -> door.size() == 1);
        // The other list, list_iv, stays empty, so the picture was filed under the spot that was
        // tapped.
        assertTrue(Inspect.<List<String>>field(a, "list_iv").isEmpty());
    }
}
