/*
 * Drives the cylinder record screen from start to finish under Robolectric. Each test builds a
 * CylinderEnv in setUp and stops it in tearDown, so no server state carries over between tests.
 * recordFor示范气瓶制造厂 taps the 建档 tile, waits for the downloaded manufacturer list and opens
 * InputInfoActivity for that entry. fill then sets the spec, numbers and barcode, and picks two
 * months through the date dialogs. Each test taps upload, waits on the latest toast, then looks
 * the barcode up in the server's cylinders collection: a full record for an accepted code, nothing
 * for a refused one.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCompanyActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SortModel;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * 建档: the worker picks the cylinder's manufacturer from the downloaded list and records the
 * cylinder with its barcode (ten digits on this screen), its numbers and its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class CylinderArchiveTest {
    /**
     * A fresh environment for every test; its constructor sets the device model, starts the server
     * and logs in, so it must exist before any screen is opened.
     */
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's CylinderEnv start again from the seed.
        env.stop();
    }

    /** The manufacturer chosen from the list the 建档 tile downloads: the record screen. */
    private InputInfoActivity recordFor示范气瓶制造厂() {
        ChooseCompanyActivity units = env.tile("建档", ChooseCompanyActivity.class);
        Tap.on(units.findViewById(R.id.bt_choosecompany_choose));
        ListView list = units.findViewById(R.id.lv_choosecompany_show);
        // The count must be exactly 2 before the search runs; any other count makes the wait time
        // out rather than search a partly loaded list.
        Wait.forIt("manufacturers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A linear search by name with no bound check: it relies on the entry being in the list,
        // though its position may vary.
        int at = 0;
        while (!"示范气瓶制造厂".equals(((SortModel) list.getAdapter().getItem(at)).getName())) at++;
        Tap.item(list, at);
        // The tap starts the record screen through an Intent; Host.open builds that screen from
        // it, so the extras it carries reach InputInfoActivity.
        Intent next = shadowOf(units).getNextStartedActivity();
        return Host.open(InputInfoActivity.class, next);
    }

    /** A month chosen in the date dialog the field opens. */
    private static void month(InputInfoActivity a, int fieldId, int year, int month) {
        // Tapping the field shows a DatePickerDialog, taken here as the latest dialog shown.
        Tap.on(a.findViewById(fieldId));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 3 is passed as 2. The day is fixed at 1
        // because only year and month are checked; 2020, 3 is read back as 2020-03.
        d.getDatePicker().updateDate(year, month - 1, 1);
        Tap.on(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void fill(InputInfoActivity a, String barcode) {
        ((Spinner) a.findViewById(R.id.sp_inputinfo_gas_type)).setSelection(4); // YSP35.5: its pressure, volume, wall fill in
        ((EditText) a.findViewById(R.id.et_inputinfo_number)).setText("CC2020001");
        ((EditText) a.findViewById(R.id.et_inputinfo_own)).setText("ZY2020001");
        ((EditText) a.findViewById(R.id.et_inputinfo_bar_code)).setText(barcode);
        // The manufacture month, then the last-check month.
        month(a, R.id.tv_inputinfo_click_date, 2020, 3);
        month(a, R.id.tv_inputinfo_click_lasttime, 2024, 3);
    }

    @Test
    public void aNewCylinderIsRecordedWithItsManufacturerAndDates() {
        InputInfoActivity a = recordFor示范气瓶制造厂();
        fill(a, "4401990100");
        // Waiting 1100 ms keeps clear of the 1 s window in which a repeated submit is dropped.
        Tap.after(1100, a.findViewById(R.id.bt_inputinfo_upload));
        Wait.forIt("uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject c = env.cylinder("4401990100");
        assertEquals("示范气瓶制造厂", str(c, "manufactureName"));
        assertEquals("YSP35.5", str(c, "specName"));
        assertEquals("CC2020001", str(c, "serialNum"));
        assertEquals("2020-03", str(c, "manufactureDate"));
        // Expected four years after the 2024-03 last-check month entered in fill.
        assertEquals("2028-03", str(c, "nextCheckDate"));
        // S001 is never typed on this screen, so the record's station does not come from fill.
        assertEquals("S001", str(c, "stationId"));
        assertEquals("", ((EditText) a.findViewById(R.id.et_inputinfo_bar_code)).getText().toString()); // ready for the next one
    }

    @Test
    public void aBarcodeOutsideTheCompanysRangesIsRefused() {
        InputInfoActivity a = recordFor示范气瓶制造厂();
        // The same data as the accepted case except for the leading 55 instead of 44, so the
        // refusal rests on the barcode alone.
        fill(a, "5501990100");
        Tap.after(1100, a.findViewById(R.id.bt_inputinfo_upload));
        Wait.forIt("refused", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Checks that the server stored nothing, not only that the failure toast appeared.
        assertNull(env.cylinder("5501990100"));
    }
}
