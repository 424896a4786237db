/*
 * Exercises the older Act_Login screen against the test server's call-center accounts. The success
 * case checks that login finishes the screen, starts Act_Main and saves the account into
 * preferences. The refusal case checks that the server's answer is shown and that nothing is
 * saved. The validation cases check the app's own messages and that no request is sent. setUp
 * prepares ClassicEnv without logging in and removes the saved password before the screen is
 * built.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.content.Intent;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Login;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older login (Act_Login) against the stand-in's call-center accounts. */
@RunWith(RobolectricTestRunner.class)
public class ClassicLoginTest {
    private ClassicEnv env;
    private Act_Login act;

    @Before
    public void setUp() {
        env = new ClassicEnv();
        SharedPreferencesUtil.getInstance().remove(SharedPreferencesUtil.K_UserPwd);
        act = Robolectric.buildActivity(Act_Login.class).setup().get();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Fills company, account and password, then taps login through ClassicEnv.click. The 1020 ms
     * spacing keeps consecutive attempts within one test from being swallowed by the click guard.
     */
    private void type(String company, String user, String pwd) {
        ((EditText) act.findViewById(R.id.et_company)).setText(company);
        ((EditText) act.findViewById(R.id.et_account)).setText(user);
        ((EditText) act.findViewById(R.id.et_password)).setText(pwd);
        ClassicEnv.click(act.findViewById(R.id.btn_login));
    }

    @Test
    public void loginOpensTheClassicModuleAndKeepsTheAccount() {
        type(ClassicEnv.COMPANY, ClassicEnv.USER, ClassicEnv.PWD);
        // Login runs off the main thread; the screen finishing marks that it succeeded.
        ClassicEnv.waitFor(() -> act.isFinishing());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // The user name, display name, operator guid and login flag are all expected in
        // preferences after a successful login.
        assertEquals(ClassicEnv.USER, sp.getString(SharedPreferencesUtil.K_UserName));
        assertEquals("张送气", sp.getString(SharedPreferencesUtil.K_User));
        assertEquals("6f1c2a10-0000-4000-8000-000000001001", sp.getString(SharedPreferencesUtil.K_OPERATOR_INFO_GUID));
        assertTrue(sp.getBoolean(SharedPreferencesUtil.K_IS_LOGIN));
        // the token of the stand-in's session is now the app's
        assertNotNull(env.server.store().session(HttpHelper.getInstance().getToken()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersAnswer() {
        // The seed's account with a wrong password, so the server answers with a refusal.
        type(ClassicEnv.COMPANY, ClassicEnv.USER, "000000");
        ClassicEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The app's login-error prefix followed by the server's message text.
        assertEquals("登录异常:用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open, starts nothing and leaves the login flag false.
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_IS_LOGIN));
    }

    @Test
    public void emptyOrMalformedFieldsShowTheAppsMessageWithoutAsking() {
        // Taken before any attempt so the final check can prove none of them sent a request.
        int before = env.server.requests().size();
        type("", ClassicEnv.USER, ClassicEnv.PWD);
        assertEquals("请输入公司编号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven that COMPANY has, so the length check fails.
        type("4401990100", ClassicEnv.USER, ClassicEnv.PWD);
        assertEquals("公司编码的长度必须11位", ShadowToast.getTextOfLatestToast());
        // A single space is refused like an empty user name.
        type(ClassicEnv.COMPANY, " ", ClassicEnv.PWD);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(ClassicEnv.COMPANY, ClassicEnv.USER, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Every attempt was stopped by local validation, so the server saw no new request.
        assertEquals(before, env.server.requests().size());
    }
}
