/*
 * Drives the cylinder record form reached from the 建档 tile. setUp logs in, opens the maker
 * chooser, waits for its two makers, picks the first and opens the form that the chooser starts.
 * It then clears toasts, so the test reads only the form's own messages. The test checks the maker
 * and volume the form fills in. It also checks that 上传 stops with a toast on a missing number and
 * on a bad barcode, and that the server's request count is the same after both taps as it was
 * before them.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCompanyActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputInfoActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A cylinder's record (menu tile 建档 -> the maker -> the record form): the model presets the
 * cylinder's figures, and 上传 checks the form with the app's messages before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CylinderRecordTest {
    private CustomerEnv env;
    private InputInfoActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        ChooseCompanyActivity choose = Host.open(ChooseCompanyActivity.class, env.tile("建档"));
        CustomerEnv.click(choose.findViewById(R.id.bt_choosecompany_choose));
        ListView makers = choose.findViewById(R.id.lv_choosecompany_show);
        // The maker list fills asynchronously, so the tap below waits until the adapter exists and
        // holds exactly two rows.
        Wait.forIt("makers", () -> makers.getAdapter() != null && makers.getAdapter().getCount() == 2);
        Tap.item(makers, 0);
        a = Host.open(InputInfoActivity.class, CustomerEnv.started(choose, InputInfoActivity.class));
        // Cleared after setup, so a toast raised while the screens were opening can't be mistaken
        // for the answer to 上传.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theModelPresetsItsFiguresAndUploadChecksTheForm() {
        assertEquals("北方钢瓶有限公司", ((EditText) a.findViewById(R.id.et_inputinfo_make)).getText().toString());
        ((Spinner) a.findViewById(R.id.sp_inputinfo_gas_type)).setSelection(4);
        // Lets the spinner's selection callback run before the volume is read; spinner position 4
        // is the model whose volume is filled in as 35.5.
        Wait.idle(100);
        assertEquals("35.5", ((EditText) a.findViewById(R.id.et_inputinfo_volume)).getText().toString());
        // Counted once earlier requests have settled, so the equality at the end shows that
        // neither tap on 上传 sent anything.
        int before = env.settledRequests();
        CustomerEnv.click(a.findViewById(R.id.bt_inputinfo_upload));
        assertEquals("出厂编号不能为空或0", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_inputinfo_number)).setText("F2024001");
        ((EditText) a.findViewById(R.id.et_inputinfo_own)).setText("Z001");
        ((EditText) a.findViewById(R.id.et_inputinfo_bar_code)).setText("44019900");
        // The second tap goes through Tap.after with 1100, the same call these tests use elsewhere
        // to get past the app's one-second guard against repeat taps.
        Tap.after(1100, a.findViewById(R.id.bt_inputinfo_upload));
        // With the number, own code and barcode filled, the check reaches the barcode, and
        // 44019900 is refused for its length.
        assertEquals("请检查条形码长度", ShadowToast.getTextOfLatestToast());
        assertEquals(before, env.server.requests().size());
    }
}
