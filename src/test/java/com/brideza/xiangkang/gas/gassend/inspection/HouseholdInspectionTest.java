/*
 * Robolectric tests that drive SecurityActivity through a household inspection against the
 * StandInServer, then check what the server stored. setUp starts the server and logs the inspector
 * in. Each test opens the screen with intent extras, answers items by tapping group titles and
 * choices, and supplies photos, scans and signatures through the helpers here and in Inspect. The
 * first two tests submit and then read the newest stored record. The last test submits after each
 * missing piece and checks that the toasts ask for data, photo and signature in that order without
 * storing anything.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.content.Intent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoActivity;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * The household inspection (入户安检, without cylinders): SecurityActivity as the customer search
 * opens it for a resident (IsResident 1) or a non-resident (2), with the company's template, items,
 * hazards, a scanned cylinder, photos and the customer's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdInspectionTest {
    /**
     * Started fresh for each test and stopped last in tearDown, so no record or order state
     * carries over between tests.
     */
    private StandInServer server;
    /**
     * Set by open() so that tearDown can take the screen down.
     */
    private ActivityController<SecurityActivity> screen;

    @Before
    public void setUp() {
        // Inspect.start copies config.xml and resets the toast shadow, so it has to run before the
        // login screen is built.
        server = Inspect.start();
        Inspect.login();
    }

    @After
    public void tearDown() {
        // The null check covers a test that fails before open() assigns the controller; the screen
        // is taken down before the server stops.
        if (screen != null) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * ENTRYSTATE is always 0 here, and isResident is 1 or 2 as the tests pass it. The method
     * returns only once btn_sign exists, which the wait treats as the template having loaded;
     * callers then expect the item groups under layout_content.
     */
    private SecurityActivity open(int isResident, String customerId, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SecurityActivity.class)
                .putExtra("CustomerId", customerId).putExtra("CustomerName", name)
                .putExtra("ENTRYSTATE", 0).putExtra("IsResident", isResident);
        screen = Robolectric.buildActivity(SecurityActivity.class, i).setup();
        SecurityActivity a = screen.get();
        Wait.forIt("template", () -> a.findViewById(R.id.btn_sign) != null);
        return a;
    }

    /** Taps the title row of that group, which opens its items. */
    private static void openGroup(SecurityActivity a, String title) {
        // A missing title makes withText return null, and the next line then fails; the tap goes
        // to the label's parent, the row.
        TextView t = Inspect.withText(a.findViewById(R.id.layout_content), TextView.class, title);
        Tap.on((android.view.View) t.getParent());
    }

    /** The choices of that text, in the form's order. */
    private static List<CompoundButton> choices(SecurityActivity a, String text) {
        // The walk is depth-first, so the list follows layout order: get(0) is the first matching
        // choice in the form.
        List<CompoundButton> out = new ArrayList<>();
        collect(a.findViewById(R.id.layout_content), text, out);
        return out;
    }

    private static void collect(android.view.View v, String text, List<CompoundButton> out) {
        // Unlike Inspect.withText, this keeps every match instead of stopping at the first.
        if (v instanceof CompoundButton && text.equals(((CompoundButton) v).getText().toString())) out.add((CompoundButton) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /**
     * Taps the photo button and plays the PhotoActivity that opens: rl1, dialog entry 0, then a
     * picture from the camera. It waits until K_IMG1_URL in shared preferences is non-empty, the
     * sign that the upload finished, and then finishes the photo screen.
     */
    private static void photo(SecurityActivity a) {
        Tap.on(a.findViewById(R.id.take_phone_imgbut));
        PhotoActivity p = Host.launch(PhotoActivity.class);
        Tap.on(p.findViewById(R.id.rl1));
        Inspect.chooseInDialog(0);
        Inspect.photo(p);
        Wait.forIt("photo uploaded", () -> !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL, "").isEmpty());
        p.finish();
    }

    private static void customerSigns(SecurityActivity a) {
        Button sign = a.findViewById(R.id.btn_sign); // the first of the two: 客户签名
        Tap.on(sign);
        Inspect.sign(a, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        // The button's text turning to 已签名 is the only sign that the signature has uploaded.
        Wait.forIt("signature uploaded", () -> "已签名".equals(sign.getText().toString()));
    }

    /**
     * Takes the last entry of inspectionRecords as the one just submitted, or null when none has
     * been stored.
     */
    private JsonObject lastRecord() {
        List<JsonObject> all = server.store().list("inspectionRecords");
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Returns the matching ItemDetail value as JSON text, so an array holding the string 1 reads
     * as ["1"]; it returns null when no entry has that key.
     */
    private static String value(JsonObject record, String key) {
        for (JsonElement e : record.getAsJsonArray("ItemDetail")) {
            if (key.equals(str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject().get("value").toString();
        }
        return null;
    }

    @Test
    public void residentInspectionWithAScannedCylinderIsKept() {
        SecurityActivity a = open(1, "C0001", "王居民");
        openGroup(a, "燃气设施");
        // Taps every 正常 in the open group so that no item in it is left unanswered.
        for (CompoundButton ok : choices(a, "正常")) Tap.on(ok);
        openGroup(a, "用气环境");
        Inspect.check(a.findViewById(R.id.layout_content), "灶具");
        assertEquals("合格", ((TextView) a.findViewById(R.id.tv_jg)).getText().toString());

        // The scan icon starts MyCaptureActivity, and Inspect.scan plays its part and returns the
        // code.
        Tap.on(a.findViewById(R.id.im_er_wei_ma_send_icon));
        Inspect.scan(a, "440199000001");
        // Each scanned code is followed by a comma, the last one too.
        assertEquals("气瓶条码:440199000001,", ((TextView) a.findViewById(R.id.tv_barcodes)).getText().toString());

        photo(a);
        customerSigns(a);
        // Inspect.tap waits past the button's one-second guard, so the tap is not dropped.
        Inspect.tap(a.findViewById(R.id.btn_submit));
        // The screen finishing is the sign that the submit went through; the toast is checked
        // after it.
        Wait.forIt("submitted", a::isFinishing);
        Inspect.toast("提交成功");

        JsonObject r = lastRecord();
        assertEquals("C0001", str(r, "customerId"));
        assertEquals("1", str(r, "IsResident"));
        assertEquals("1", str(r, "validity"));
        // Barcodes are stored as a JSON array even when there is only one.
        assertEquals("[\"440199000001\"]", r.get("barcodes").toString());
        assertEquals("[\"1\"]", value(r, "GasLeak"));
        assertEquals("[\"1\"]", value(r, "Appliances"));
        assertEquals(1, r.getAsJsonArray("inspectionImageUrls").size());
        assertFalse(str(r, "signatureImageUrl").isEmpty());
        assertFalse(r.get("stopGasSupply").getAsBoolean());
        // the customer's open inspection order is among the completed now
        assertEquals("3", str(server.store().find("inspectionOrders", "orderNo", "AJ202405060001"), "status"));
    }

    /**
     * Non-resident case: 未安装 under 报警器 turns the result to 不合格, and the stored record carries
     * validity "0" and stopGasSupply true.
     */
    @Test
    public void nonResidentHazardThatStopsGasMakesItUnqualified() {
        SecurityActivity a = open(2, "C0002", "示范餐馆");
        openGroup(a, "报警器");
        Inspect.check(a.findViewById(R.id.layout_content), "未安装");
        openGroup(a, "经营场所");
        Inspect.check(a.findViewById(R.id.layout_content), "良好");
        assertEquals("不合格", ((TextView) a.findViewById(R.id.tv_jg)).getText().toString());
        photo(a);
        customerSigns(a);
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Wait.forIt("submitted", a::isFinishing);

        JsonObject r = lastRecord();
        assertEquals("C0002", str(r, "customerId"));
        // The screen was opened with IsResident 2, but the record holds "0".
        assertEquals("0", str(r, "IsResident"));
        assertEquals("0", str(r, "validity"));
        assertEquals("[\"2\"]", value(r, "Alarm"));
        assertTrue(r.get("stopGasSupply").getAsBoolean());
    }

    /**
     * Opens PhotoActivity by hand so that the test holds its controller and can recreate it while
     * the camera intent is out. The photo is then delivered to the rebuilt instance.
     */
    @Test
    public void aPhotoTakenWhileThePhotoScreenIsRebuiltReachesItsSpot() {
        SecurityActivity a = open(1, "C0001", "王居民");
        Tap.on(a.findViewById(R.id.take_phone_imgbut));
        Intent toPhotos = Host.waitFor(PhotoActivity.class);
        // Removes the PhotoActivity start from the started queue, so that Inspect.camera finds the
        // camera intent next.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotoActivity> photos = Robolectric.buildActivity(PhotoActivity.class, toPhotos).setup();
        Tap.on(photos.get().findViewById(R.id.rl1));
        Inspect.chooseInDialog(0);
        Intent cam = Inspect.camera();
        photos.recreate(); // short of memory, the system rebuilds the screen while the camera runs
        // photos.get() now returns the rebuilt instance, so the result and the file path come from
        // it.
        Inspect.deliverPhoto(photos.get(), cam);
        Wait.forIt("photo uploaded", () -> !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL, "").isEmpty());
        // tearDown only takes down screen, so this controller is taken down here.
        photos.pause().stop().destroy();
    }

    /**
     * Each submit supplies one more missing piece and expects the next toast in turn: 燃气设施 data,
     * then 用气环境 data, the photo and the signature.
     */
    @Test
    public void submitAsksForWhatIsMissingInTurn() {
        SecurityActivity a = open(1, "C0001", "王居民");
        openGroup(a, "燃气设施");
        // Only the first 正常 is tapped, which leaves the group incomplete.
        Tap.on(choices(a, "正常").get(0));
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("请完善燃气设施数据");

        // After this tap the screen stops asking for 燃气设施, and the result reads 需整改 instead of 合格.
        Tap.on(choices(a, "老化").get(0));
        assertEquals("需整改", ((TextView) a.findViewById(R.id.tv_jg)).getText().toString());
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("请完善用气环境数据");

        Inspect.check(a.findViewById(R.id.layout_content), "热水器");
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("至少上传1张照片");

        photo(a);
        Inspect.tap(a.findViewById(R.id.btn_submit));
        Inspect.toast("请上传客户签名");
        // Four refused submits leave the store without any record and the screen still open.
        assertTrue(server.store().list("inspectionRecords").isEmpty());
        assertFalse(a.isFinishing());
    }
}
