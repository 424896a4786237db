/*
 * Exercises resident and non-resident household security checks through the classic module's
 * screens, starting each flow from the to-do tab's security entry on Act_Main. ClassicEnv logs in
 * and binds the data-loading service before each test. The helpers then build each next activity
 * from the intent the previous screen started, so screens are chained by hand one after another.
 * Results are read from the server's householdInspections list, its request log and the latest
 * toast. Choice 0 in the entry's dialog leads to a customer query for a resident check, and choice
 * 1 goes straight to the non-resident form.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Check_Customer_Security;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Non_Resident_Security_Check;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer_Security;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Resident_Security_Check;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.google.gson.JsonObject;
import com.scandecode.ScanDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resident and non-resident household security checks of the classic module. */
@RunWith(RobolectricTestRunner.class)
public class ClassicSecurityCheckTest {
    /**
     * The inspectorId expected on the reports in the resident and non-resident tests.
     */
    private static final String GUID = "6f1c2a10-0000-4000-8000-000000001001";
    private ClassicEnv env;

    @Before
    public void setUp() {
        // Logs in before the data-loading service is bound.
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
        // Clears toasts from login and setup, so getTextOfLatestToast sees only this test's
        // messages.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * The to-do tab's security entry, then the kind chosen in its dialog. TabFmTodo hides the entry
     * whatever the settings (安检隐藏); it is shown here to reach the dialog it opens.
     */
    private Intent chooseCheck(int which) {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        View entry = main.findViewById(R.id.ll_security);
        entry.setVisibility(View.VISIBLE);
        ClassicEnv.click(entry);
        // which is 0 for the resident path and 1 for the non-resident form; the returned intent is
        // the one Act_Main started after the choice.
        Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), which);
        return ClassicEnv.next(main);
    }

    private List<JsonObject> inspections() {
        // Read again on every call, so sizes count everything stored up to that moment.
        return env.server.store().list("householdInspections");
    }

    private Act_Resident_Security_Check openResidentCheckOf(String name) {
        // Resident path: query screen, then customer confirmation, then the form, each built from
        // the intent the previous screen started.
        Act_Query_Customer_Security q = Robolectric.buildActivity(Act_Query_Customer_Security.class, chooseCheck(0)).setup().get();
        ((EditText) q.findViewById(R.id.et_query_input)).setText(name);
        ClassicEnv.click(q.findViewById(R.id.btn_query));
        // The query answer arrives asynchronously, so the next intent is taken only once the query
        // screen has started an activity.
        ClassicEnv.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
        Act_Check_Customer_Security check = Robolectric.buildActivity(Act_Check_Customer_Security.class, ClassicEnv.next(q)).setup().get();
        // The confirmation screen must show the queried name before the form is opened.
        assertEquals("客户姓名：" + name, ((TextView) check.findViewById(R.id.tv_customer_name)).getText().toString());
        ClassicEnv.click(check.findViewById(R.id.btn_confirm));
        return Robolectric.buildActivity(Act_Resident_Security_Check.class, ClassicEnv.next(check)).setup().get();
    }

    @Test
    public void residentCheckOfAQueriedCustomerIsReported() {
        Act_Resident_Security_Check form = openResidentCheckOf("王居民");
        ((EditText) form.findViewById(R.id.et_barcode)).setText("440199000001");
        // The barcode is typed straight into et_barcode before confirming.
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        ClassicEnv.waitFor(form::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // One submission stores exactly one record: kind resident, customer C0001 found by the
        // name, the inspector GUID, the typed barcode and validity 1.
        assertEquals(1, inspections().size());
        JsonObject r = inspections().get(0);
        assertEquals("resident", r.get("kind").getAsString());
        assertEquals("C0001", r.get("customerId").getAsString());
        assertEquals(GUID, r.get("inspectorId").getAsString());
        assertEquals("440199000001", r.get("barcode").getAsString());
        assertEquals(1, r.get("validity").getAsInt());
    }

    @Test
    public void aBarcodeReadByThePdasScanHeadIsReportedWithTheResidentCheck() {
        // The model is set before the form opens, so the form is built with it in place.
        ShadowBuild.setModel("T60"); // a scan head, no serial scanner
        Act_Resident_Security_Check form = openResidentCheckOf("王居民");
        ScanDecode.scanBarcode("440199000001");
        // The read arrives asynchronously; 200 ms of settling lets it reach et_barcode before the
        // assertion.
        ClassicEnv.settle(200);
        assertEquals("440199000001", ((EditText) form.findViewById(R.id.et_barcode)).getText().toString());
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        ClassicEnv.waitFor(form::isFinishing);
        assertEquals("440199000001", inspections().get(0).get("barcode").getAsString());
    }

    @Test
    public void aReportedLeakNeedsItsPlaceBeforeAnythingIsSent() {
        Act_Resident_Security_Check form = openResidentCheckOf("王居民");
        ClassicEnv.click(form.findViewById(R.id.ll_checkleakage));
        // Opening the leak section and choosing rb_shifoulouqi0 reports a leak, which makes the
        // leak location field required.
        Tap.on(form.findViewById(R.id.rb_shifoulouqi0));
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        assertEquals("漏气部位未填写", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());
        assertTrue(env.server.requests().stream().noneMatch(q -> q.contains("/HouseholdInspection"))); // nothing sent

        ((EditText) form.findViewById(R.id.et_checkleakage)).setText("角阀");
        // With 角阀 filled in, the same confirm now submits.
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        ClassicEnv.waitFor(form::isFinishing);
        // The leak answer is nested under detail.leakInspection, with hasLeak true and the typed
        // location.
        JsonObject leak = inspections().get(0).getAsJsonObject("detail").getAsJsonObject("leakInspection");
        assertTrue(leak.get("hasLeak").getAsBoolean());
        assertEquals("角阀", leak.get("leakPoint").getAsString());
    }

    @Test
    public void emptyOrUnknownCustomerQueriesShowTheAppsMessage() {
        Act_Query_Customer_Security q = Robolectric.buildActivity(Act_Query_Customer_Security.class, chooseCheck(0)).setup().get();
        // The request count is taken first, so the check below proves the empty query never
        // reached the server.
        int before = env.server.requests().size();
        ClassicEnv.click(q.findViewById(R.id.btn_query));
        assertEquals("查询条件不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, env.server.requests().size());
        ((EditText) q.findViewById(R.id.et_query_input)).setText("查无此人");
        ClassicEnv.click(q.findViewById(R.id.btn_query));
        // An unknown name does reach the server and the message comes after its reply, so the test
        // waits rather than asserting at once.
        ClassicEnv.waitFor(() -> "未查询到客户信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBarcodeReadByThePdasScanHeadIsReportedWithTheNonResidentCheck() {
        ShadowBuild.setModel("T60"); // a scan head, no serial scanner
        Act_Non_Resident_Security_Check form = Robolectric.buildActivity(Act_Non_Resident_Security_Check.class, chooseCheck(1)).setup().get();
        ScanDecode.scanBarcode("440199000002");
        ClassicEnv.settle(200);
        // Each scanned code is added to tv_barcodes after the 气瓶条码: prefix, followed by a comma.
        assertEquals("气瓶条码:440199000002,", ((TextView) form.findViewById(R.id.tv_barcodes)).getText().toString());
        ((EditText) form.findViewById(R.id.et_inspectedCorpName)).setText("示范餐馆");
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        ClassicEnv.waitFor(form::isFinishing);
        assertEquals("440199000002", inspections().get(0).getAsJsonArray("barcodes").get(0).getAsString());
    }

    @Test
    public void nonResidentCheckNeedsTheInspectedUnitAndIsReported() {
        Intent toForm = chooseCheck(1);
        // Choice 1 leads straight to the non-resident form, with no query step.
        assertEquals(Act_Non_Resident_Security_Check.class.getName(), toForm.getComponent().getClassName());
        Act_Non_Resident_Security_Check form = Robolectric.buildActivity(Act_Non_Resident_Security_Check.class, toForm).setup().get();
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        assertEquals("请选择被检查单位名称", ShadowToast.getTextOfLatestToast());
        // Without a unit name nothing is stored.
        assertEquals(0, inspections().size());

        ((EditText) form.findViewById(R.id.et_inspectedCorpName)).setText("示范餐馆");
        ClassicEnv.click(form.findViewById(R.id.ll_btn_confirm));
        ClassicEnv.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = inspections().get(0);
        assertEquals("nonResident", r.get("kind").getAsString());
        assertEquals("示范餐馆", r.get("inspectedCorpName").getAsString());
        assertEquals(GUID, r.get("inspectorId").getAsString());
        // Here detail is an array of five entries, while the resident report keeps detail as an
        // object.
        assertEquals(5, r.getAsJsonArray("detail").size());
    }

    /**
     * The camera screen of a non-resident check opens its barcode list, which has no order bill behind
     * it; as the deployment at url_zt a worker with workCheck (2001) has a typed barcode checked by the server.
     */
    @Test
    public void aBarcodeTypedIntoTheCheckScanListIsCheckedByTheServer() {
        // asZtDeployment returns its own undo step, and the finally block runs it even when a wait
        // fails, so later tests don't inherit the url_zt setup.
        Runnable leaveZt = ClassicEnv.asZtDeployment();
        try {
            // Logs in again as worker 2001, replacing the setUp login for this test.
            Login.as(ClassicEnv.COMPANY, "2001", "654321");
            Act_Non_Resident_Security_Check form = Robolectric.buildActivity(Act_Non_Resident_Security_Check.class, chooseCheck(1)).setup().get();
            AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
            // The ringer is set to silent before the scan screen opens.
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT); // the phone is on silent: the scan screen plays no beep
            // Chain: form camera icon, then the capture screen, then its barcode list screen from
            // tv_show_barcode.
            ClassicEnv.click(form.findViewById(R.id.im_er_wei_ma_send_icon));
            MyCaptureActivity scan = Robolectric.buildActivity(MyCaptureActivity.class, ClassicEnv.next(form)).setup().get();
            ClassicEnv.click(scan.findViewById(R.id.tv_show_barcode));
            Act_Delete_BarCode codes = Robolectric.buildActivity(Act_Delete_BarCode.class, ClassicEnv.next(scan)).setup().get();
            ((EditText) codes.findViewById(R.id.et_barcode)).setText("12345678");
            ClassicEnv.click(codes.findViewById(R.id.btn_add));
            // The server's refusal arrives as a toast after the round trip, so the test waits for
            // the exact text.
            ClassicEnv.waitFor(() -> "该条码非本单位所有，不会录入！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            leaveZt.run();
        }
    }
}
