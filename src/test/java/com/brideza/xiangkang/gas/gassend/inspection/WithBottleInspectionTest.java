/*
 * Drives WithBottleInspectionActivity on the newer template through its checks and its upload.
 * open starts the form with order extras and waits for a template or a disabled submit button.
 * submit waits out the button's 600 ms guard before tapping. choose picks an option in a nested
 * list by its label. The full test meets each missing-item message in turn before the confirm
 * dialog and the upload. The other tests check that a risky answer gives an unqualified,
 * gas-stopping record, that a missing template blocks submit, and that an optional signature can
 * be skipped.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignLandActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.InspectionGroupDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WithBottleInspectionActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.InspectionCheckItems;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonElement;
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

/**
 * The inspection with cylinders on the company's newer template (随瓶安检,
 * WithBottleInspectionActivity): item groups edited on their own screen, loose items, the required
 * spot photo, the customer's signature, the conclusion the answers give, and the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class WithBottleInspectionTest {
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

    private static WithBottleInspectionActivity open(int type, String customerId, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WithBottleInspectionActivity.class)
                .putExtra("CustomerId", customerId).putExtra("CustomerName", name).putExtra("IsResident", type)
                .putExtra("order_no", "SO-W1").putExtra("status", 5).putExtra("which", 99);
        WithBottleInspectionActivity a = Robolectric.buildActivity(WithBottleInspectionActivity.class, i).setup().get();
        // Either condition ends the wait: a loaded templateId, or a disabled submit when no
        // template came, which the missing-template test relies on.
        Wait.forIt("template", () -> Inspect.field(a, "templateId") != null || !a.findViewById(R.id.btSubmit).isEnabled());
        return a;
    }

    /** Lets a frame pass, so that the screen's lists lay out the rows they were given. */
    private static void layout(Activity a) {
        // Running the main looper for 20 ms lets a frame lay out the RecyclerViews;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Wait.idle(20);
    }

    /** Taps option `option` of the choice row `row` of that list. */
    private static void choose(Activity a, int listId, int row, String option) {
        layout(a);
        RecyclerView list = a.findViewById(listId);
        // The row must already be laid out, which the layout call above ensures.
        View rowView = list.findViewHolderForAdapterPosition(row).itemView;
        RecyclerView options = rowView.findViewById(R.id.lv);
        // Only laid-out children of the nested list are searched, so an option that is not on
        // screen ends in the no-option error.
        for (int i = 0; i < options.getChildCount(); i++) {
            View o = options.getChildAt(i);
            // Options are matched by their tvName text rather than by position.
            if (option.equals(((android.widget.TextView) o.findViewById(R.id.tvName)).getText().toString())) {
                Tap.on(o);
                Wait.idle(20);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void submit(WithBottleInspectionActivity a) {
        try {
            Thread.sleep(650); // the button drops a second tap within 600 ms
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Tap.on(a.findViewById(R.id.btSubmit));
        Wait.idle(30);
    }

    @Test
    public void residentWithBottleInspectionIsFilledSignedAndUploaded() {
        WithBottleInspectionActivity a = open(1, "C0001", "王居民");
        // An empty form reports its first missing item; the messages then come in the order
        // flameout, leak, door photo, signature.
        submit(a);
        Inspect.toast("请选择灶具--熄火保护");

        // the group 灶具 is answered on its own screen
        layout(a);
        // Group row 0 starts the detail screen for a result; the test builds that screen from the
        // same intent, answers it, and passes its result back with receiveResult.
        Tap.on(((RecyclerView) a.findViewById(R.id.lvGroup)).findViewHolderForAdapterPosition(0).itemView);
        Intent req = Host.waitFor(InspectionGroupDetailActivity.class);
        // The started intent is taken off the queue, so later checks of that queue see only newer
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InspectionGroupDetailActivity group = Robolectric.buildActivity(InspectionGroupDetailActivity.class, req).setup().get();
        choose(group, R.id.lvGroup, 0, "有");
        Tap.on(group.findViewById(R.id.btSubmit));
        // Submitting the group screen finishes it with its result set, which is then handed to the
        // form.
        assertTrue(group.isFinishing());
        shadowOf(a).receiveResult(req, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());

        submit(a);
        Inspect.toast("请选择是否漏气");
        choose(a, R.id.lvNoKeyGroup, 0, "无");
        submit(a);
        Inspect.toast("请上传门头照片");

        layout(a);
        Tap.on(((RecyclerView) a.findViewById(R.id.lvLivePic)).findViewHolderForAdapterPosition(0).itemView);
        Inspect.chooseInDialog(0);
        Inspect.photo(a);
        // livePicList is read by reference; the wait below holds until its first item has a
        // non-empty URL.
        List<InspectionCheckItems> live = Inspect.field(a, "livePicList");
        Wait.forIt("spot photo", () -> live.get(0).getUrl() != null && !live.get(0).getUrl().isEmpty());

        submit(a);
        Inspect.toast("请上传用户签名");
        Tap.on(a.findViewById(R.id.rlCusSignGo));
        Inspect.sign(a, CustomerSignLandActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("customer signature", () -> a.findViewById(R.id.rlCusSign).getVisibility() == View.VISIBLE);

        submit(a);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.ok));
        Wait.forIt("uploaded", a::isFinishing);
        // The caller receives RESULT_OK with spaj set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("spaj", false));

        List<JsonObject> all = server.store().list("inspectionRecords");
        JsonObject r = all.get(all.size() - 1);
        assertTrue(r.get("withBottle").getAsBoolean());
        // NT-1-2 is the seeded template's id, and the spot photo's URL is sent as the first image
        // URL.
        assertEquals("NT-1-2", str(r, "TemplateId"));
        assertEquals("C0001", str(r, "customerId"));
        assertEquals("1", str(r, "validity"));
        assertFalse(r.get("stopGasSupply").getAsBoolean());
        assertFalse(str(r, "signatureImageUrl").isEmpty());
        assertEquals(live.get(0).getUrl(), r.getAsJsonArray("imageUrls").get(0).getAsString());
        // Each Value is compared as JSON text, so the checks below expect an array holding the
        // string "1".
        String flameout = null, leak = null;
        for (JsonElement e : r.getAsJsonArray("ItemDetail")) {
            JsonObject d = e.getAsJsonObject();
            if ("Flameout".equals(str(d, "Key"))) flameout = d.get("Value").toString();
            if ("GasLeak".equals(str(d, "Key"))) leak = d.get("Value").toString();
        }
        assertEquals("[\"1\"]", flameout);
        assertEquals("[\"1\"]", leak);
    }

    @Test
    public void hazardThatForbidsDeliveryIsUploadedAsUnqualified() {
        WithBottleInspectionActivity a = open(2, "C0002", "示范餐馆");
        choose(a, R.id.lvNoKeyGroup, 0, "未安装");
        // the answer's risk sets the conclusion
        List<com.brideza.xiangkang.gas.gassend.hb.bean.SafelyBean> results = Inspect.field(a, "safelyBeanList");
        // Index 1 of safelyBeanList is the conclusion that this answer selects; the upload then
        // carries validity 0 and stopGasSupply true.
        assertTrue(results.get(1).isChecked());
        submit(a);
        // After this one answer, the next thing asked for is the signature, with no group, leak or
        // photo message before it.
        Inspect.toast("请上传用户签名");
        Tap.on(a.findViewById(R.id.rlCusSignGo));
        Inspect.sign(a, CustomerSignLandActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("customer signature", () -> a.findViewById(R.id.rlCusSign).getVisibility() == View.VISIBLE);
        submit(a);
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Wait.forIt("uploaded", a::isFinishing);

        List<JsonObject> all = server.store().list("inspectionRecords");
        JsonObject r = all.get(all.size() - 1);
        assertEquals("0", str(r, "validity"));
        assertTrue(r.get("stopGasSupply").getAsBoolean());
        // Type 2 in the IsResident extra is uploaded as isResident false.
        assertFalse(r.get("isResident").getAsBoolean());
    }

    @Test
    public void missingTemplateShowsTheMessageAndBlocksSubmit() {
        // Every template is removed before the form opens, so its template request finds none.
        server.store().list("inspectionTemplatesNew").forEach(t -> server.store().remove("inspectionTemplatesNew", t));
        WithBottleInspectionActivity a = open(1, "C0001", "王居民");
        Inspect.toast("获取安检模板数据失败");
        assertFalse(a.findViewById(R.id.btSubmit).isEnabled());
    }

    @Test
    public void anOptionalSignatureMayBeLeftOut() {
        // this company asks for the customer's signature but lets it be skipped
        server.store().company(com.brideza.xiangkang.gas.gassend.support.Login.COMPANY)
                .getAsJsonObject("householdInspection").addProperty("customerSign", 1);
        // The login is repeated after the setting change, so the app works with the updated
        // company data.
        Inspect.login();
        WithBottleInspectionActivity a = open(2, "C0002", "示范餐馆");
        choose(a, R.id.lvNoKeyGroup, 0, "未安装");
        submit(a);
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.cancel)); // 请上传用户签名: 取消
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.ok)); // 是否上传数据: 确定
        Wait.forIt("uploaded", a::isFinishing);

        List<JsonObject> all = server.store().list("inspectionRecords");
        // The record is still uploaded, with an empty signature URL.
        assertTrue(str(all.get(all.size() - 1), "signatureImageUrl").isEmpty());
    }
}
