/*
 * Checks the stock and count screens against records written straight into the store, with no
 * upload screens involved. The hold helper marks cylinders as held by sender P1001. The move
 * helper adds today's cylinderMoves records with a per-cylinder full/empty and out/in flag. Each
 * screen is then opened, and the test waits for its asynchronous load before reading counts. The
 * last test calls the static range check shared by both query screens and reads the toast it
 * leaves.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.EmptyFullDetailedActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.EmptyFullInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasSenderRemainActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.StoreStatisticsActivity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.brideza.xiangkang.gas.gassend.cylinder.CylinderEnv.*;
import static com.brideza.xiangkang.gas.gassend.support.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Empty/full stock of the sender, a shop's send/receive statistics and the sender's send/receive counts. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryTest {
    private CylinderEnv env;
    /**
     * Records are stamped with the current date, so the screens' default query ranges cover them.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void senderSeesEmptyAndFullCylindersHeldAndTheirBarcodes() {
        // Two full cylinders and one empty, all held by P1001.
        hold("440199000001", true);
        hold("440199000002", true);
        hold("440199000003", false);
        EmptyFullInfoActivity a = env.tile("送气工气瓶结存", EmptyFullInfoActivity.class);
        ListView list = a.findViewById(R.id.listview);
        // One row per state: the empty row shows 1 and the full row shows 2, in that order.
        Wait.forIt("stock rows", () -> list.getAdapter().getCount() == 2);
        assertEquals("空瓶 1", line(list, 0));
        assertEquals("满瓶 2", line(list, 1));

        Tap.item(list, 1);
        // Tapping the full row starts the detail screen; its intent is taken here and opened.
        Intent i = shadowOf(a).getNextStartedActivity();
        EmptyFullDetailedActivity d = open(EmptyFullDetailedActivity.class, i);
        ListView rows = d.findViewById(R.id.listview);
        // The detail lists the barcodes of the two full cylinders only.
        Wait.forIt("detail rows", () -> rows.getAdapter().getCount() == 2);
        View r = rows.getAdapter().getView(0, null, rows);
        assertEquals("气瓶条码:440199000001", ((TextView) r.findViewById(R.id.tv_barcode)).getText().toString());
        assertEquals("规格:15kg", ((TextView) r.findViewById(R.id.tv_spc)).getText().toString());
    }

    @Test
    public void storeStatisticsCountTodaysSendAndReceiveOfTheShop() {
        // Shop S001 YSSF moves: FO,FO,EO gives 2 full out and 1 empty out, and nothing full came
        // in.
        move("supplyStationYSSF", "S001", "FO,FO,EO");
        // S001 sender moves: FO,EI,EI gives 1 full out and 2 empty in.
        move("supplyStationOperator", "S001", "FO,EI,EI");
        // This record belongs to shop S002 and must not be counted; if it were, tv_mpfs2 would
        // read 2 instead of 1.
        move("supplyStationOperator", "S002", "FO");
        StoreStatisticsActivity a = open(StoreStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreStatisticsActivity.class));
        // Waits on the first count, since the statistics load asynchronously.
        Wait.forIt("statistics", () -> text(a, R.id.tv_mpfs).equals("2"));
        assertEquals("1", text(a, R.id.tv_kpfs));
        assertEquals("0", text(a, R.id.tv_mphs));
        assertEquals("1", text(a, R.id.tv_mpfs2));
        assertEquals("0", text(a, R.id.tv_kpfs2));
        assertEquals("2", text(a, R.id.tv_kphs2));
    }

    @Test
    public void senderRemainCountsWhatTheSenderGotAndGaveBack() {
        // P1001 got two full cylinders from station S003, which tv_full_send counts as 2.
        move("fillingStationOperator", "S003", "FO,FO").addProperty("holderId", "P1001");
        // P1001 returned one empty and one full to shop S001, counted as 1 and 1.
        move("supplyStationOperator", "S001", "EI,FI").addProperty("holderId", "P1001");
        // Another sender's record; if it were counted, tv_full_send would read 3.
        move("supplyStationOperator", "S001", "FO").addProperty("holderId", "P2001");
        GasSenderRemainActivity a = open(GasSenderRemainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GasSenderRemainActivity.class));
        assertEquals("张送气", text(a, R.id.tv_sender));
        click(a.findViewById(R.id.btn_query));
        Wait.forIt("counts", () -> text(a, R.id.tv_full_send).equals("2"));
        assertEquals("1", text(a, R.id.tv_empty_recycle));
        assertEquals("1", text(a, R.id.tv_full_recycle));
    }

    @Test
    public void senderRemainCountsEmptyCylindersSent() {
        // An empty cylinder sent out to the sender counts under tv_empty_send, not tv_full_send.
        move("supplyStationOperator", "S001", "EO").addProperty("holderId", "P1001");
        GasSenderRemainActivity a = open(GasSenderRemainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GasSenderRemainActivity.class));
        click(a.findViewById(R.id.btn_query));
        Wait.forIt("counts", () -> text(a, R.id.tv_full_send).equals("0"));
        assertEquals("1", text(a, R.id.tv_empty_send));
    }

    @Test
    public void queryRangeMustStartBeforeItEndsAndSpanAtMostThirtyDays() {
        // A start before the end with a 30-day span passes.
        assertTrue(StoreStatisticsActivity.timeCompare("2024-05-01", "2024-05-31"));
        assertFalse(StoreStatisticsActivity.timeCompare("2024-05-02", "2024-05-01"));
        // The toast is posted to the main looper; idle lets it run before reading.
        idle();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // A 31-day span fails with the range toast; GasSenderRemainActivity applies the same rule.
        assertFalse(GasSenderRemainActivity.timeCompare("2024-05-01", "2024-06-01"));
        idle();
        assertEquals("时间范围不能超过30天", ShadowToast.getTextOfLatestToast());
    }

    /** The worker holds that cylinder (as a send to him would leave it). */
    private void hold(String barcode, boolean full) {
        // Sets holder fields on the store's cylinder entry, so the stock screen reads it as held
        // by P1001.
        JsonObject c = env.cylinder(barcode);
        c.addProperty("holderType", "operator");
        c.addProperty("holderId", "P1001");
        c.addProperty("isFull", full);
        // A timestamp of today, inside the screen's default range.
        c.addProperty("lastMoveTime", today + " 08:00:00");
    }

    /** A send/receive record of today at that station with a sender: per cylinder F/E full or empty, O/I out of or into the station. */
    private JsonObject move(String kind, String station, String cylinders) {
        // Every record gets holderType operator and a timestamp of today. The caller adds holderId
        // on the returned record where the screen filters by sender.
        JsonObject m = new JsonObject();
        m.addProperty("kind", kind);
        m.addProperty("stationId", station);
        m.addProperty("holderType", "operator");
        m.addProperty("operationTime", today + " 09:30:00");
        JsonArray cs = new JsonArray();
        // Each comma-separated code is read by its two letters. For example, "EI" gives isFull
        // false and out false, and "FO" gives isFull true and out true.
        for (String c : cylinders.split(",")) {
            JsonObject o = new JsonObject();
            o.addProperty("isFull", c.charAt(0) == 'F');
            o.addProperty("out", c.charAt(1) == 'O');
            cs.add(o);
        }
        m.add("cylinders", cs);
        return env.store().add("cylinderMoves", m);
    }

    /**
     * Builds a row from the adapter rather than the screen, joining type and count with a single
     * space, e.g. "满瓶 2".
     */
    private static String line(ListView l, int i) {
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(R.id.tv_type)).getText() + " " + ((TextView) v.findViewById(R.id.tv_count)).getText();
    }
}
