/*
 * Exercises the login screen and what follows it against a server started by StandIn.start before
 * each test and stopped after it. The tests seed and inspect that server's Store. Successful
 * logins go through the Login helper and are judged by the menu tiles and the saved preferences.
 * Refusals type into a freshly built login screen and wait for the expected toast. They then check
 * that no activity was started and that the screen stays. Logout and re-login are checked on the
 * app side through SPForHBUtil and ApplicationGas.HJZX_TOKEN, and on the server side through its
 * sessions and its request log.
 */
package com.brideza.xiangkang.gas.gassend.start;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddStorageDirectSellingActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasManagerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.UserInfo;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.BaseBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.LoginBiz;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login from the launcher, the menu's tiles from the worker's rights, the login's refusals, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new server per test, so sessions and seeded data never carry over.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deliveryWorkerReachesMenuWithDeliveryTiles() {
        // Worker 1001 of the default company. The list equality also checks that the tiles appear
        // in this order.
        MenuActivity menu = Login.as(Login.COMPANY, "1001", "123456");
        assertEquals(Arrays.asList("送气工收发统计", "送气工气瓶结存", "送气工档案", "送气工上门配送",
                "客户现场配送", "开户", "押瓶", "退余气", "租金"), Tiles.of(menu));
        // A successful login saves the worker's display name under HB_USERNAME.
        assertEquals("张送气", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
    }

    @Test
    public void inspectorGetsOtherTiles() {
        MenuActivity menu = Login.as(Login.COMPANY, "2001", "654321");
        // Tile texts are compared exactly, spaces included, so the spaced entry counts as its own
        // tile.
        assertEquals(Arrays.asList("用户管理", "入户安检", "开户", "建档", "二维码绑定", "配送单", " 入户安检 ", "调拨单"), Tiles.of(menu));
    }

    @Test
    public void storageWorkerOf3303CompanyOpensStationDirectSellingFromItsTile() {
        // a 3303 company (its own menu layout) whose storage-station post (3 here) loads the station's
        // direct-selling trucks and the operators' own; the two tiles must differ, as taps match by text
        JsonObject c = server.store().list("companies").get(0).deepCopy();
        c.addProperty("companyId", "33030101001");
        c.addProperty("companyCode", "33030101001");
        c.addProperty("cityCode", "3303");
        // Gson's parseString is lenient, so the unquoted keys and names parse. The result gives
        // post 3 both vehicle features.
        c.getAsJsonObject("featureSwitch").add("roles", JsonParser.parseString(
                "[{position:3,features:[enableFillingStationSalesVehicle,enableOperatorSalesVehicle]}]"));
        server.store().add("companies", c);
        // A station and a worker at post 3 are added under the new company code, so the login
        // below finds them.
        server.store().add("stations", JsonParser.parseString("{stationId:S301,stationCode:'33030101003',"
                + "stationName:'示范储配站',stationType:2,companyId:'33030101001'}").getAsJsonObject());
        server.store().add("workers", JsonParser.parseString("{operatorId:P3001,operatorInfoGuid:'6f1c2a10-0000-4000-8000-000000003001',"
                + "companyId:'33030101001',workNumber:'3001',password:'123456',name:'王储配',stationId:S301,position:3,posts:[3]}").getAsJsonObject());
        MenuActivity menu = Login.as("33030101001", "3001", "123456");
        // Exactly these two tiles, in this order.
        assertEquals(Arrays.asList("储配站直销车收发", "直销车收发"), Tiles.of(menu));
        Tiles.tap(menu, "储配站直销车收发");
        // Launching the activity the tap started, as this class, is the check that the right
        // screen opened.
        Host.launch(AddStorageDirectSellingActivity.class);
    }

    /** Types, presses login, waits for the message; the screen stays and nothing else opens. */
    private void refused(String company, String worker, String pwd, String message) {
        // setup() runs create, start and resume, so the screen is ready for typing.
        GasManagerActivity login = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        Login.type(login, company, worker, pwd);
        // Clears earlier toasts so an old message cannot satisfy the wait below.
        ShadowToast.reset();
        Tap.on(login.findViewById(R.id.bt_login));
        Wait.forIt(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Idles another 300 ms after the message so that an activity started late would still be
        // seen by peekNext.
        Wait.idle(300);
        assertNull(Host.peekNext());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // 654321 is the password of worker 2001, not of 1001.
        refused(Login.COMPANY, "1001", "654321", "账号密码错误");
        assertEquals("", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_TOKEN));
    }

    @Test
    public void emptyOrMalformedInputIsRefused() {
        // Each call builds its own login screen, so the cases do not affect one another. A missing
        // company code, a three-digit one and a missing password or worker number each have their
        // own message. A company code that matches no company ends in the HB_URL error.
        refused("", "1001", "123456", "请输入气站代码");
        refused("440", "1001", "123456", "请输入正确气站代码");
        refused(Login.COMPANY, "1001", "", "请输入账号密码！");
        refused(Login.COMPANY, "", "123456", "请输入账号密码！");
        refused("99999999999", "1001", "123456", "登录出现错误：获取不到HB_URL"); // no company in that city
    }

    @Test
    public void unreachableLoginServerIsReportedAndTheScreenStays() {
        // Port 1 on localhost has no listener, so the login request cannot connect.
        server.store().list("companies").get(0).addProperty("webApiUrl", "http://127.0.0.1:1/"); // nothing listens
        GasManagerActivity login = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        Login.type(login, Login.COMPANY, "1001", "123456");
        ShadowToast.reset();
        Tap.on(login.findViewById(R.id.bt_login));
        // String.valueOf turns the null returned before any toast into text, so startsWith can be
        // called while waiting.
        Wait.forIt("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HB登录："));
        assertNull(Host.peekNext());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() {
        MenuActivity menu = Login.asSeedWorker();
        // Read before logout so the server's session for this token can be checked afterwards.
        String token = SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN);
        Tap.on(menu.findViewById(R.id.logout));
        Host.waitFor(GasManagerActivity.class);
        assertTrue(menu.isFinishing());
        assertEquals("", SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN));
        assertFalse(SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_LOGIN));
        // The server dropped the session and received the push deregistration request.
        assertNull(server.store().session(token));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("DELETE /operator/PushRegistration/deregister")));
    }

    @Test
    public void rememberedLoginLogsInAtNextStartAndItsLogoutEndsTheSession() {
        GasManagerActivity login = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        Login.type(login, Login.COMPANY, "1001", "123456");
        // The checkbox ticked here is what the next start relies on to fill in the password, as
        // checked below.
        Tap.on(login.findViewById(R.id.cb_show));
        Tap.on(login.findViewById(R.id.bt_login));
        Host.waitFor(MenuActivity.class);
        Host.launchNext();
        // Waits until the menu's start has set HAS_LOGIN and saved a non-blank operator token.
        Wait.forIt("operator token", () -> SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_LOGIN)
                && !SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN).isEmpty());
        // a new start of the launcher fills in the saved fields and logs in by itself
        GasManagerActivity again = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        assertEquals("123456", ((android.widget.EditText) again.findViewById(R.id.edit_pwd)).getText().toString());
        // The second login screen starts the menu by itself, without a tap.
        MenuActivity menu = Host.launch(MenuActivity.class);
        Wait.forIt("operator token of this login", () -> ApplicationGas.HJZX_TOKEN != null);
        // This second login's token must be gone from the server's sessions after logout.
        String token = ApplicationGas.HJZX_TOKEN.getAccess_token();
        // Delays the tap past the app's one-second guard against repeated taps.
        Tap.after(1100, menu.findViewById(R.id.logout));
        Host.waitFor(GasManagerActivity.class);
        assertTrue(menu.isFinishing());
        assertNull(server.store().session(token));
    }

    @Test
    public void reLoginRenewsTheTokenForTheCallThatWaits() {
        Login.asSeedWorker();
        String old = SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN);
        // Removing the session makes the old token unknown to the server, so reLogin has to log in
        // anew.
        server.store().remove("sessions", server.store().session(old)); // the token expired
        AtomicReference<UserInfo> renewed = new AtomicReference<>();
        // Only onSuccess records anything, so a failed re-login shows up as the wait below running
        // out.
        new LoginBiz(RuntimeEnvironment.getApplication(), null).reLogin(new BaseBiz.Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                renewed.set(userInfo);
            }

            @Override
            public void onFailure(Object o) {
            }
        });
        Wait.forIt("renewed login", () -> renewed.get() != null);
        String now = SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN);
        // The saved token changed, and the server maps the new one to the same worker P1001.
        assertFalse(old.equals(now));
        assertEquals("P1001", Store.str(server.store().workerByToken(now), "operatorId"));
    }
}
