/*
 * Reaches the classic module the way a worker does. It logs in through the launcher as the seed
 * worker, taps the menu's call-center tile, and takes over the screen Host.launch reports. One
 * test checks that the launcher's login also signed in the call-center account and that the
 * waiting bill shows in the count and the list. The others tap the version check on the "my" tab
 * and read its toast for a reachable and an unreachable version address. setUp removes the saved
 * user name so the login can be seen writing it back.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_List;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.upgrade.UpgradeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The classic module as a worker reaches it: the launcher's login (with its call-center account), the menu's tile. */
@RunWith(RobolectricTestRunner.class)
public class ClassicMenuTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv();
        SharedPreferencesUtil.getInstance().remove(SharedPreferencesUtil.K_UserName);
        ClassicEnv.bindLoadDataService();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theCallCenterTileOpensTheModuleWithTheWorkersBills() {
        // One waiting bill for the worker, which the count and the list below must both show.
        env.addBill("DD930001", "王居民", 120, 1);
        MenuActivity menu = Login.asSeedWorker();
        // the launcher logged the worker's call-center account in as well
        assertEquals(ClassicEnv.USER, SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_UserName));
        // A live session on the server for the app's token proves the call-center login happened
        // during the launcher's login.
        assertNotNull(env.server.store().session(HttpHelper.getInstance().getToken()));

        Tiles.tap(menu, "呼叫中心订单");
        Act_Main main = Host.launch(Act_Main.class);
        // Advances the main looper 1.1 s so work the main screen posted with a delay runs before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView waiting = main.findViewById(R.id.tv_orderbillcount_waitsend);
        // The waiting-send counter must reach 1, the single seeded bill.
        ClassicEnv.waitFor(() -> "1".equals(waiting.getText().toString()));
        ClassicEnv.click(main.findViewById(R.id.ll_orderbill_receive));
        Act_OrderBill_List list = Host.launch(Act_OrderBill_List.class);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The received-bills list must load exactly that one bill.
        ClassicEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
    }

    /** Opens the module from the menu's tile and taps the version check of its "my" tab. */
    private static void checkTheVersion() {
        // Each call logs in again through the launcher and opens a fresh Act_Main.
        Tiles.tap(Login.asSeedWorker(), "呼叫中心订单");
        Act_Main main = Host.launch(Act_Main.class);
        ClassicEnv.click(main.findViewById(R.id.nav_me));
        ClassicEnv.click(main.findViewById(R.id.ll_upgrade));
    }

    @Test
    public void theVersionCheckOfTheMyTabAnswers() {
        checkTheVersion();
        // With the version address answering, the check reports that the app is already up to
        // date.
        ClassicEnv.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVersionCheckWithoutAnAnswerIsNotReportedAsUpToDate() {
        // A loopback port with no listener makes the version request fail, so the check must
        // report failure rather than up to date.
        UpgradeUtil.url_ver = "http://127.0.0.1:1/qpps/upgrade/"; // nothing listens
        checkTheVersion();
        ClassicEnv.waitFor(() -> "检测版本失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
