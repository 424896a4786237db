/*
 * Covers 押瓶/退瓶: heavy-mode pledges made on AddCylinderMortgageActivity with a bill number and
 * scanned barcodes, partial returns started from a pledge's row, the light-mode
 * MortgagedCylinderActivity with counts only, and refusals for a reused bill, a barcode outside
 * the pledge, and the customer's limit. Earlier pledges are posted straight to the server through
 * pledge() or env.post, so a test starts from a known state without driving the screens twice.
 * Screens open from the tile, and page() finds the fragment whose view holds the list and buttons.
 * Assertions read both the screens and the store's cylinderPledges, cylinderPledgeReturns and
 * customerMortgages collections.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderMortgageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.BarcodeListActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageReturnActivtiy;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderReturnDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MortgagedCylinderActivity;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderMortgageFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderReturnFragment;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brideza.xiangkang.gas.gassend.cylinder.CylinderEnv.*;
import static com.brideza.xiangkang.gas.gassend.support.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** Pledging cylinders for a customer (heavy mode with its bills, light mode as counts) and taking a pledge back. */
@RunWith(RobolectricTestRunner.class)
public class PledgeTest {
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void workerPledgesScannedCylindersForCustomerAndTheListShowsIt() {
        CylinderMortgageReturnActivtiy m = env.tile("押瓶/退瓶", CylinderMortgageReturnActivtiy.class);
        // The pledge list and its add button live in the CylinderMortgageFragment's view, not
        // directly in the activity.
        View page = pledgePage(m);
        click(page.findViewById(R.id.rl_add));
        AddCylinderMortgageActivity a = open(AddCylinderMortgageActivity.class, shadowOf(m).getNextStartedActivity());
        fillPledge(a, "YP-0001", "440199000001", "440199000002");
        submit(a.findViewById(R.id.tv_save));
        // Two cylinders give 300.0, or 150.0 each, the same deposit that pledge() posts.
        assertTrue(dialogMessage(), dialogMessage().contains("合计押瓶2个，押金总额300.0元"));
        confirm();
        toast("押瓶成功");
        assertTrue(a.isFinishing());

        JsonObject p = env.store().find("cylinderPledges", "BillNum", "YP-0001");
        assertEquals("C0001", str(p, "CustomerId"));
        // Both barcodes land in the first detail row in scan order, serialised as a JSON array.
        assertEquals("[\"440199000001\",\"440199000002\"]", p.getAsJsonArray("DetailModel").get(0).getAsJsonObject().get("CylinderBarcodes").toString());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        rows(list, 1);
        View item = row(list, 0);
        assertEquals("押瓶单号：YP-0001", ((TextView) item.findViewById(R.id.tv_order_num)).getText().toString());
        click(item.findViewById(R.id.tv_detail));
        CylinderMortgageDetailActivity d = open(CylinderMortgageDetailActivity.class, shadowOf(m).getNextStartedActivity());
        // The detail screen loads after opening; the bill number is awaited before the other
        // fields are read.
        Wait.forIt("detail", () -> "YP-0001".equals(text(d, R.id.tv_order_num)));
        assertEquals("押瓶", text(d, R.id.tv_type));
        assertEquals("300.0元", text(d, R.id.tv_total_price));
    }

    @Test
    public void workerTakesBackPartOfAPledge() {
        // A type 1 pledge of two barcodes exists before the screen opens.
        pledge("YP-0002", 1, "440199000001", "440199000002");
        CylinderMortgageReturnActivtiy m = env.tile("押瓶/退瓶", CylinderMortgageReturnActivtiy.class);
        View page = pledgePage(m);
        // Tapping search loads the pledge posted above into the list.
        click(page.findViewById(R.id.iv_search));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        rows(list, 1);
        click(row(list, 0).findViewById(R.id.tv_return));
        AddCylinderReturnActivity a = open(AddCylinderReturnActivity.class, shadowOf(m).getNextStartedActivity());
        // The return screen shows the pledge's count of 2 before anything is scanned.
        assertEquals("2个", text(a, R.id.tv_quantity));
        RecyclerView sizes = a.findViewById(R.id.recyclerView);
        click(row(sizes, 0).findViewById(R.id.tv_gas_size));
        pick(0);
        // Only the second of the two pledged barcodes is returned.
        scanBarcodes(a, row(sizes, 0).findViewById(R.id.iv_scan), "440199000002");
        submit(a.findViewById(R.id.tv_save));
        // One cylinder at the 150 deposit.
        assertTrue(dialogMessage(), dialogMessage().contains("合计退瓶1个，退瓶总额150.0元"));
        confirm();
        toast("退瓶成功");

        JsonObject p = env.store().find("cylinderPledges", "BillNum", "YP-0002");
        // Status 2 after the partial return; the refused return in a later test leaves its pledge
        // at 1.
        assertEquals("2", str(p, "PledgeReturnStatus"));
        // CurrentCount drops from 2 to 1.
        assertEquals(1, p.getAsJsonArray("PledgeDetail").get(0).getAsJsonObject().get("CurrentCount").getAsInt());
        // The single return record is tied to the pledge through its Id.
        assertEquals(1, env.store().where("cylinderPledgeReturns", "PledgeId", str(p, "Id")).size());
        // The return page's view is taken before the tab tap; both pages are found by class among
        // the activity's fragments.
        View returnsPage = page(m, CylinderReturnFragment.class);
        Tap.tab(m.findViewById(R.id.tv_tui));
        click(returnsPage.findViewById(R.id.iv_search));
        RecyclerView returns = returnsPage.findViewById(R.id.recyclerView);
        rows(returns, 1);
        click(row(returns, 0).findViewById(R.id.tv_detail));
        CylinderReturnDetailActivity d = open(CylinderReturnDetailActivity.class, shadowOf(m).getNextStartedActivity());
        Wait.forIt("return detail", () -> "YP-0002".equals(text(d, R.id.tv_order_num)));
        assertEquals("150.0元", text(d, R.id.tv_total_price));
    }

    @Test
    public void aBillNumberCanBePledgedOnlyOnce() {
        pledge("YP-0003", 1, "440199000001");
        AddCylinderMortgageActivity a = addPledge();
        // The same bill YP-0003 is used for a second pledge.
        fillPledge(a, "YP-0003", "440199000002");
        submit(a.findViewById(R.id.tv_save));
        confirm();
        toast("押瓶单号已存在");
        // Still one pledge: the reused bill number stored nothing.
        assertEquals(1, env.store().list("cylinderPledges").size());
    }

    @Test
    public void pledgingBeyondTheCustomersLimitAsksBeforeGoingOn() {
        // the seed company allows a resident 2 pledged cylinders and only warns (promptOfBottlesInExcess 1)
        pledge("YP-0004", 1, "440199000001");
        AddCylinderMortgageActivity a = addPledge();
        fillPledge(a, "YP-0005");
        // The quantity is typed rather than scanned: 2 on top of the 1 already pledged makes 3.
        click(row(a.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_quantity));
        enter("2");
        submit(a.findViewById(R.id.tv_save));
        // The first confirm answers the summary dialog; the limit warning appears only after it.
        confirm();
        Wait.forIt("limit warning", () -> "押瓶已经超上限，是否继续押瓶".equals(dialogMessage()));
        // Nothing is stored while the warning is open.
        assertEquals(1, env.store().list("cylinderPledges").size());
        // Confirming the warning goes on and stores the second pledge.
        confirm();
        toast("押瓶成功");
        assertEquals(2, env.store().list("cylinderPledges").size());
    }

    @Test
    public void returningACylinderThatIsNotInThePledgeIsRefused() {
        pledge("YP-0006", 1, "440199000001");
        CylinderMortgageReturnActivtiy m = env.tile("押瓶/退瓶", CylinderMortgageReturnActivtiy.class);
        View page = pledgePage(m);
        click(page.findViewById(R.id.iv_search));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        rows(list, 1);
        click(row(list, 0).findViewById(R.id.tv_return));
        AddCylinderReturnActivity a = open(AddCylinderReturnActivity.class, shadowOf(m).getNextStartedActivity());
        RecyclerView sizes = a.findViewById(R.id.recyclerView);
        click(row(sizes, 0).findViewById(R.id.tv_gas_size));
        pick(0);
        // 440199000002 was never part of YP-0006.
        scanBarcodes(a, row(sizes, 0).findViewById(R.id.iv_scan), "440199000002");
        submit(a.findViewById(R.id.tv_save));
        confirm();
        toast("气瓶条码不在押瓶单中：440199000002");
        // The status stays 1: the refused return changed nothing.
        assertEquals("1", str(env.store().find("cylinderPledges", "BillNum", "YP-0006"), "PledgeReturnStatus"));
    }

    @Test
    public void lightModePledgeRecordsTheCustomersCylinders() {
        MortgagedCylinderActivity a = lightPledge();
        click(a.findViewById(R.id.et_cylinder_spec));
        // Entry 4 is expected to be YSP35.5.
        pick(4);
        assertEquals("YSP35.5", text(a, R.id.et_cylinder_spec));
        ((EditText) a.findViewById(R.id.et_deposit)).setText("150");
        ((EditText) a.findViewById(R.id.et_cylinder_count)).setText("2");
        click(a.findViewById(R.id.btn_ok));
        toast("提交成功");
        assertTrue(a.isFinishing());

        // Found under the CustomerId passed in lightPledge's Intent; BelongTo S001 is not typed on
        // the screen.
        JsonObject m = env.store().find("customerMortgages", "CustomerGuid", "C0001");
        assertEquals("YSP35.5", str(m, "CylinderSpec"));
        assertEquals("2", str(m, "CylinderCount"));
        assertEquals("S001", str(m, "BelongTo"));
    }

    @Test
    public void lightModePledgeStopsAtTheCustomersLimit() {
        // a resident may pledge 2 cylinders (the company's limit); one is pledged already
        env.post("CustomerMortgage/Insert", "{\"CustomerGuid\":\"C0001\",\"CylinderSpec\":\"YSP35.5\",\"CylinderCount\":1}");
        MortgagedCylinderActivity a = lightPledge();
        ((EditText) a.findViewById(R.id.et_deposit)).setText("150");
        ((EditText) a.findViewById(R.id.et_cylinder_count)).setText("2");
        click(a.findViewById(R.id.btn_ok));
        // Remaining 1 is the limit of 2 minus the 1 posted above, so asking for 2 is refused.
        Wait.forIt("limit", () -> "押瓶数量超过限制（剩余可押 1 瓶)".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Only the record posted through env.post exists.
        assertEquals(1, env.store().list("customerMortgages").size());
    }

    /** The light-mode pledge screen, as the customer search opens it for 王居民. */
    private static MortgagedCylinderActivity lightPledge() {
        // The Intent is built directly with the extras the customer search passes: an empty
        // barcode and OverstockSetting, and CustomerType 1.
        return open(MortgagedCylinderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MortgagedCylinderActivity.class)
                .putExtra("barcode", "").putExtra("CustomerId", "C0001").putExtra("CustomerNumber", "440199100001")
                .putExtra("OverstockSetting", "").putExtra("CustomerType", 1).putExtra("CustomerName", "王居民"));
    }

    /**
     * Opens a blank add-pledge screen through the tile and the pledge page's add button.
     */
    private AddCylinderMortgageActivity addPledge() {
        CylinderMortgageReturnActivtiy m = env.tile("押瓶/退瓶", CylinderMortgageReturnActivtiy.class);
        click(pledgePage(m).findViewById(R.id.rl_add));
        return open(AddCylinderMortgageActivity.class, shadowOf(m).getNextStartedActivity());
    }

    /** Customer 王居民, one row of 15kg cylinders (scanned, when barcodes are given), the bill number. */
    private void fillPledge(AddCylinderMortgageActivity a, String bill, String... barcodes) {
        Wait.forIt("prices", () -> a.items_size != null);
        chooseWangJuMin(a);
        assertEquals("王居民", text(a, R.id.tv_customer_info));

        RecyclerView sizes = a.findViewById(R.id.recyclerView);
        click(row(sizes, 0).findViewById(R.id.tv_gas_size));
        pick(0);
        // With no barcodes, scanning is skipped and the row's quantity is left to be typed, as the
        // limit test does.
        if (barcodes.length > 0) scanBarcodes(a, row(sizes, 0).findViewById(R.id.iv_scan), barcodes);
        ((EditText) a.findViewById(R.id.edit_bill_num)).setText(bill);
    }

    /** On the barcode list screen the scan head reads each code; the list goes back to the screen. */
    private static void scanBarcodes(android.app.Activity parent, View scanButton, String... codes) {
        // BarcodeListActivity is started for a result; returnTo hands its list back once finish
        // has been tapped.
        Child<BarcodeListActivity> b = child(scanButton, BarcodeListActivity.class);
        // Each scan only runs the main looper; unlike scanChecked, it does not wait for a server
        // check.
        for (String code : codes) scan(code);
        click(b.activity.findViewById(R.id.tv_finish));
        b.returnTo(parent);
    }

    /** A pledge of 15kg cylinders for 王居民 made through the stand-in (as another visit would have). */
    private void pledge(String bill, int type, String... barcodes) {
        StringBuilder codes = new StringBuilder();
        // Joins the codes as quoted, comma-separated strings without escaping, so a code must not
        // contain a quote; 440199000001 and 440199000002 become "440199000001","440199000002".
        for (String b : barcodes) codes.append(codes.length() == 0 ? "" : ",").append('"').append(b).append('"');
        // CylinderCount equals the number of barcodes, and DepositPrice is 150 per cylinder.
        env.post("CylinderPledge/AppCylinderPledgeCreate", "{\"PledgeType\":" + type + ",\"BillNum\":\"" + bill
                + "\",\"CustomerId\":\"C0001\",\"BelongTo\":\"S001\",\"OperationTime\":\"2024-05-01 00:00:00\",\"details\":[{"
                + "\"CylinderSpec\":\"15kg\",\"CylinderCount\":" + barcodes.length + ",\"DepositPrice\":150,\"CylinderBarcodes\":[" + codes + "]}]}");
    }

    private static View pledgePage(CylinderMortgageReturnActivtiy m) {
        return page(m, CylinderMortgageFragment.class);
    }

    private static View page(CylinderMortgageReturnActivtiy m, Class<? extends Fragment> c) {
        // The first fragment of that class is used; an AssertionError is thrown if no such page
        // has been created.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + c.getSimpleName());
    }
}
