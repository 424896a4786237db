/*
 * Covers the screens reached from the login screen and the menu, each test starting its own server
 * through StandIn.start. Tests log in through the Login helper where a menu is needed. Navigation
 * runs without a real system: a tap records the next activity's intent, and Host.waitFor returns
 * that intent. Host.launch or launchNext then starts the activity, and results go back by hand
 * with receiveResult. Checks read the views of the opened screens and the server's store and
 * request log. One test swaps RxJava's io scheduler for the trampoline to force the order of two
 * downloads.
 */
package com.brideza.xiangkang.gas.gassend.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.BadRecordsDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCompanyActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasManagerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ModifyPwdActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.VersionNotesActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WorkerInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SortModel;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.DownloadDialog;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.ChooseServerActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the login and the menu open: server choice, personal centre, password, version notes, bad records. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's text by id; an id that is absent or names another view type throws
     * instead of returning text.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseServerStoresTheChosenRow() {
        GasManagerActivity login = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        // Row i must set url_domain to servers[i].
        String[] servers = {HttpHelper.url_zjtz, HttpHelper.url_jq, HttpHelper.url_test}; // as listSetSelection maps them back
        for (int row = 0; row < servers.length; row++) {
            // Picking a row finishes the chooser, so it is opened afresh for every row.
            Tap.on(login.findViewById(R.id.chooseserver));
            ChooseServerActivity choose = Host.launch(ChooseServerActivity.class);
            ListView list = choose.findViewById(R.id.serverlist);
            // The chooser offers exactly three servers.
            assertEquals(3, list.getAdapter().getCount());
            Tap.item(list, row);
            assertEquals(servers[row], HttpHelper.url_domain);
            assertTrue(choose.isFinishing());
        }
    }

    @Test
    public void personalCentreShowsTheWorkerOfTheServer() {
        MenuActivity menu = Login.asSeedWorker();
        Tiles.tap(menu, "送气工档案");
        WorkerInfoActivity info = Host.launch(WorkerInfoActivity.class);
        // The four fields come from the server's seeded company, station and worker P1001.
        assertEquals("示范燃气有限公司", text(info, R.id.worker_companyName));
        assertEquals("示范一号供应站", text(info, R.id.worker_stationName));
        assertEquals("P1001", text(info, R.id.worker_userId));
        assertEquals("张送气", text(info, R.id.worker_userName));
    }

    @Test
    public void passwordChangeReachesServerAndAsksForNewLogin() {
        MenuActivity menu = Login.asSeedWorker();
        Tiles.tap(menu, "送气工档案");
        WorkerInfoActivity info = Host.launch(WorkerInfoActivity.class);
        Tap.on(info.findViewById(R.id.btn_modify_pwd));
        ModifyPwdActivity pwd = Host.launch(ModifyPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.et_old)).setText("123456");
        ((EditText) pwd.findViewById(R.id.et_new)).setText("112233");
        ((EditText) pwd.findViewById(R.id.et_sure)).setText("112233");
        // A valid change ends the session. The app returns to the login screen, the server holds
        // the new password and the saved password is cleared.
        Tap.on(pwd.findViewById(R.id.btn_sure));
        Host.waitFor(GasManagerActivity.class);
        assertEquals("112233", server.store().worker(Login.COMPANY, "1001").get("password").getAsString());
        assertEquals("", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD));
        Host.launchNext();
        // Logging in with the new password is the final check that the change took effect.
        Login.as(Login.COMPANY, "1001", "112233");
    }

    @Test
    public void passwordChangeChecksTheInputFirst() throws Exception {
        Login.asSeedWorker();
        // Built directly instead of through the menu, since only its input checks are under test.
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // Each case holds old, new and confirmation passwords and the expected toast. The cases
        // are a wrong old password, a mismatched confirmation and a missing new password.
        String[][] cases = {{"000000", "112233", "112233", "原密码不符"}, {"123456", "112233", "112234", "两次输入新密码不一致"},
                {"123456", "", "", "请输入新密码"}};
        for (String[] c : cases) {
            ((EditText) pwd.findViewById(R.id.et_old)).setText(c[0]);
            ((EditText) pwd.findViewById(R.id.et_new)).setText(c[1]);
            ((EditText) pwd.findViewById(R.id.et_sure)).setText(c[2]);
            Tap.after(1100, pwd.findViewById(R.id.btn_sure)); // the app drops a second tap within a second
            Wait.forIt(c[3], () -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No case sent the change request, and the server still holds the original password.
        assertFalse(server.requests().stream().anyMatch(q -> q.startsWith("PUT /operator/ChangePassWord")));
        assertEquals("123456", server.store().worker(Login.COMPANY, "1001").get("password").getAsString());
    }

    @Test
    public void versionNotesOpenTheNotesPage() {
        MenuActivity menu = Login.asSeedWorker();
        Tap.on(menu.findViewById(R.id.tv_version_name));
        // The intent's url extra is what the notes page must load into its WebView.
        String url = Host.waitFor(VersionNotesActivity.class).getStringExtra("url");
        VersionNotesActivity notes = Host.launchNext();
        assertEquals(url, shadowOf((WebView) notes.findViewById(R.id.show_version)).getLastLoadedUrl());
    }

    @Test
    public void badRecordsShowScoreAndEntries() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        // Worker 2001 has records on the server, and the banner appears once they arrive.
        Wait.forIt("bad record banner", () -> menu.findViewById(R.id.bad_records_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(menu, R.id.bad_records_text).startsWith("您已被记2分"));
        Tap.on(menu.findViewById(R.id.bad_records_text));
        BadRecordsDetailsActivity details = Host.launch(BadRecordsDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.recycler_view);
        Wait.forIt("records", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(details, R.id.content_text).startsWith("您已被记2分"));
        // A RecyclerView lays out no child rows until it is measured and laid out, so it is given
        // a 720 by 1280 area before child 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("安检记录未拍照", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theBadRecordBannerClosesWithItsIcon() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        View banner = menu.findViewById(R.id.bad_records_layout);
        Wait.forIt("bad record banner", () -> banner.getVisibility() == View.VISIBLE);
        Tap.on(menu.findViewById(R.id.bad_records_img));
        // The icon hides the banner with GONE, so it takes no space either.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // A server version above the app's own is what brings up the update notice.
        server.store().list("versions").get(0).addProperty("versionNumber", "367"); // the app is 366
        // The download is served from this path in the store.
        server.store().putBlob("files/app.apk", new byte[]{'P', 'K', 3, 4});
        Login.asSeedWorker();
        Wait.forIt("update notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 立即更新
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        Tap.on(download.findViewById(R.id.btn_download));
        // The installer is reached by an ACTION_VIEW intent carrying the APK MIME type.
        Wait.forIt("installer", () -> Host.peekNext() != null && Intent.ACTION_VIEW.equals(Host.peekNext().getAction()));
        Intent install = Host.peekNext();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cylinderRecordBeginsWithChoosingTheManufacturingUnit() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        Tiles.tap(menu, "建档");
        ChooseCompanyActivity choose = Host.launch(ChooseCompanyActivity.class);
        Tap.on(choose.findViewById(R.id.bt_choosecompany_choose));
        ListView list = choose.findViewById(R.id.lv_choosecompany_show);
        // The choose button loads the units, and the seeded store has two.
        Wait.forIt("units", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("北方钢瓶有限公司", ((SortModel) list.getAdapter().getItem(0)).getName()); // by pinyin: bei < shi
        Tap.item(list, 0);
        // Picking a unit starts the record form with the unit's code and name as extras.
        Intent input = Host.waitFor(InputInfoActivity.class);
        assertEquals("MU002", input.getStringExtra("code"));
        assertEquals("北方钢瓶有限公司", input.getStringExtra("name"));
    }

    @Test
    public void aClearedSearchKeepsTheFrequentUnitOnceOnReturn() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        Tiles.tap(menu, "建档");
        // Built from the intent the menu started, with its controller kept, so the test can pause
        // and resume it as if returning from another screen.
        ActivityController<ChooseCompanyActivity> screen = Robolectric.buildActivity(ChooseCompanyActivity.class, Host.waitFor(ChooseCompanyActivity.class)).setup();
        ChooseCompanyActivity choose = screen.get();
        Tap.on(choose.findViewById(R.id.bt_choosecompany_choose));
        ListView list = choose.findViewById(R.id.lv_choosecompany_show);
        Wait.forIt("units", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Tap.item(list, 0);
        // Starting the form is the step that, per the note, stores the unit as frequent.
        Host.launch(InputInfoActivity.class); // the record form keeps the unit as a frequent one
        screen.pause().resume(); // back: the frequent unit heads the list
        EditText search = choose.findViewById(R.id.filter_edit);
        search.setText("北");
        // Typing a letter and then clearing the filter makes the list change twice before the next
        // return.
        search.setText("");
        screen.pause().resume(); // and back once more
        // Two units plus the frequent one listed once gives three rows.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void theMakerFieldListsTheUnitsEveryTime() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        Tiles.tap(menu, "建档");
        ChooseCompanyActivity choose = Host.launch(ChooseCompanyActivity.class);
        Tap.on(choose.findViewById(R.id.bt_choosecompany_choose));
        ListView units = choose.findViewById(R.id.lv_choosecompany_show);
        Wait.forIt("units", () -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        Tap.item(units, 0);
        InputInfoActivity input = Host.launch(InputInfoActivity.class);
        EditText maker = input.findViewById(R.id.et_inputinfo_make);
        // the maker's screen downloads the units itself when it opens; here the download's thread
        // runs the moment it is started, ahead of the screen's own thread (the race's other order)
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ChooseCompanyActivity makers;
        Intent toMaker;
        try {
            Tap.on(maker);
            toMaker = Host.waitFor(ChooseCompanyActivity.class);
            makers = Host.launchNext();
        } finally {
            RxJavaPlugins.reset();
        }
        ListView list = makers.findViewById(R.id.lv_choosecompany_show);
        // At least two, because frequent units may head the list before the two downloaded ones.
        Wait.forIt("units of the maker's list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int last = list.getAdapter().getCount() - 1; // the units by pinyin, after the frequent ones
        assertEquals("示范气瓶制造厂", ((SortModel) list.getAdapter().getItem(last)).getName());
        Tap.item(list, last);
        assertTrue(makers.isFinishing());
        // Picking the unit finishes the maker list. Its result goes to the form as the answer to
        // toMaker, and the maker field then shows the chosen unit.
        shadowOf(input).receiveResult(toMaker, Activity.RESULT_OK, shadowOf(makers).getResultIntent());
        assertEquals("示范气瓶制造厂", maker.getText().toString());
    }
}
