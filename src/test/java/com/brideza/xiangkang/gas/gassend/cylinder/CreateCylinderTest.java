/*
 * Creates a cylinder record through CreateCylinderActivity, opened directly, using the CylinderEnv
 * helpers. The maker is chosen in a child screen, which fills the spec list, and the text fields
 * and four dates are filled before the barcode is scanned by camera. Saving must toast 新建成功,
 * finish the screen and store a cylinder with the spec, maker, station and this month's
 * manufacture date. The second test types barcodes by hand: one already recorded and one outside
 * the company's range are each refused with the app's message, and the field stays empty.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseManufactureCompanyActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CreateCylinderActivity;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.brideza.xiangkang.gas.gassend.cylinder.CylinderEnv.*;
import static com.brideza.xiangkang.gas.gassend.support.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.str;

/** Creating the record of a new cylinder. */
@RunWith(RobolectricTestRunner.class)
public class CreateCylinderTest {
    private CylinderEnv env;
    private CreateCylinderActivity a;

    @Before
    public void setUp() {
        env = new CylinderEnv();
        a = open(CreateCylinderActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateCylinderActivity.class));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void workerCreatesCylinderRecordWithScannedBarcode() {
        // The maker chooser is reached from the company field, and control returns to a once a row
        // is tapped.
        Child<ChooseManufactureCompanyActivity> m = child(a.findViewById(R.id.tv_company_name), ChooseManufactureCompanyActivity.class);
        RecyclerView vendors = m.activity.findViewById(R.id.recyclerView);
        // One vendor row is expected before the tap.
        rows(vendors, 1);
        click(row(vendors, 0));
        m.returnTo(a);
        // items_spec is filled from the chosen maker, so the size picker is opened only after it
        // is set; pick(0) takes the first spec, which is 15kg.
        Wait.forIt("specs", () -> a.items_spec != null);
        click(a.findViewById(R.id.tv_cylinder_size));
        pick(0);
        ((EditText) a.findViewById(R.id.edit_ccbh)).setText("CC2024001");
        ((EditText) a.findViewById(R.id.edit_zybh)).setText("ZY001");
        ((EditText) a.findViewById(R.id.edit_weight)).setText("15.5");
        ((EditText) a.findViewById(R.id.edit_check_time)).setText("4");
        ((EditText) a.findViewById(R.id.edit_use_time)).setText("8");
        // Each of the four date fields is opened and confirmed with its default value; for the
        // make date this is the current month, as checked below.
        for (int id : new int[]{R.id.tv_make_date, R.id.tv_last_date, R.id.tv_next_date, R.id.tv_last_change_date}) {
            click(a.findViewById(id));
            confirm();
        }
        // The barcode comes back from the camera screen and is then checked by the app before it
        // shows in the field.
        cameraScan(a, a.findViewById(R.id.iv_barcode), "440199000100");
        Wait.forIt("barcode checked", () -> "440199000100".equals(text(a, R.id.tv_barcode)));
        click(a.findViewById(R.id.tv_save));
        toast("新建成功");
        assertTrue(a.isFinishing());

        JsonObject c = env.cylinder("440199000100");
        assertEquals("15kg", str(c, "specName"));
        assertEquals("示范气瓶制造厂", str(c, "manufactureName"));
        assertEquals("S001", str(c, "stationId"));
        // The expected date is the current month in yyyy-MM form, computed when the assert runs.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), str(c, "manufactureDate"));
    }

    @Test
    public void barcodeMustBeNewAndInTheCompanysRange() {
        click(a.findViewById(R.id.tv_barcode));
        enter("440199000001");
        toast("条码已存在：440199000001");
        click(a.findViewById(R.id.tv_barcode));
        enter("330100000001");
        toast("条码不在本公司条码段内：330100000001");
        // After both refusals the barcode text is empty, so neither rejected code was kept.
        assertEquals("", text(a, R.id.tv_barcode));
    }
}
