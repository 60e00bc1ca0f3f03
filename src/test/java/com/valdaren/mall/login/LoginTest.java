/*
 * Runs the sign-in and account flows from the launch screen against the test shop server and
 * checks the stored preferences and the server's user records afterwards. Most tests start signed
 * out through LaunchActivity and walk from screen to screen with follow(), which returns the
 * activity the current one started. When a screen ends with a result, returnTo() passes that
 * result back to its parent by hand, because nothing else does it. SMS codes are read from the
 * server state by phone and purpose. WeChat sign-in is tested by sending the SDK's reply to the
 * app, then asking the WeChat endpoint named by a system property for the openid that belongs to
 * the code.
 */
package com.valdaren.mall.login;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.activity.login.BindMobileActivity;
import com.valdaren.mall.activity.login.ForgetActivity;
import com.valdaren.mall.activity.login.LaunchActivity;
import com.valdaren.mall.activity.login.LoginActivity;
import com.valdaren.mall.activity.login.LoginPwdActivity;
import com.valdaren.mall.activity.login.RegisterActivity;
import com.valdaren.mall.activity.mine.SetupActivity;
import com.valdaren.mall.db.DBSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.shop.ShopServer;
import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in and account jobs from the app's start: SMS codes, sign-in by code, by password and by WeChat, registration,
 * forgotten and changed passwords, sign-out, account deletion and the forced sign-in on code -1.
 */
public class LoginTest extends AppTestBase {

    /**
     * Not registered on the server at the start of a test; registration and binding create it.
     */
    private static final String NEW_MOBILE = "13900000001";
    /**
     * Purpose numbers the server stores codes under: register, password reset, login and phone
     * binding; a code sent for one purpose is refused for another.
     */
    private static final int SMS_REGISTER = 1, SMS_PASSWORD = 2, SMS_LOGIN = 3, SMS_BIND = 4;

    @Test
    public void smsCodeButtonSendsCodeAndCountsDown() {
        LoginActivity login = startSignedOut();
        // With no phone entered, the button only shows a toast and the server records no code.
        click(login, R.id.btn_code);
        assertEquals("请输入手机号", lastToast());
        assertNull(server.state().smsCode(MOBILE, SMS_LOGIN));

        type(login, R.id.et_moile, MOBILE);
        Button button = login.findViewById(R.id.btn_code);
        click(login, R.id.btn_code);
        // The button turns off at once, before the server's reply arrives.
        assertFalse(button.isEnabled());
        waitToast("短信发送成功");
        assertNotNull(server.state().smsCode(MOBILE, SMS_LOGIN));
        pass(1000);
        // After one second the label counts down in the 50 to 59 second range, for example 59s;
        // the label itself is the failure message.
        assertTrue(button.getText().toString(), button.getText().toString().matches("5\\ds"));
        // Once sixty more seconds have passed, the countdown has ended and the button is usable
        // again.
        pass(60000);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void signInWithSmsCode() {
        LoginActivity login = startSignedOut();
        type(login, R.id.et_moile, MOBILE);
        // requestCode taps the button and returns the code the server stored for this phone and
        // the login purpose.
        type(login, R.id.et_code, requestCode(login, MOBILE, SMS_LOGIN));
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class, follow(login).getClass());
        assertTrue(ShadowToast.showedToast("登录成功"));
        // A successful sign-in opens the main screen and closes the login screen.
        assertTrue(login.isFinishing());
        assertSignedIn(MOBILE);
    }

    @Test
    public void signInWithPassword() {
        LoginActivity login = startSignedOut();
        LoginPwdActivity pwd = passwordSignIn(login, MOBILE, PASSWORD);
        // The password screen ends with a result; only after the login screen receives it does it
        // open the main screen.
        returnTo(pwd, login);
        assertEquals(MainActivity.class, follow(login).getClass());
        assertSignedIn(MOBILE);
    }

    @Test
    public void registerAfterReadingAgreement() {
        LoginActivity login = startSignedOut();
        click(login, R.id.btn_register);
        RegisterActivity register = follow(login);

        click(register, R.id.tv_agreement);
        WebviewHtmlActivity agreement = follow(register);
        // The agreement screen shows its title before any page content loads.
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("用户注册协议"));
        WebView web = agreement.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The agreement page is loaded as data and contains the content of server article 3.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                .contains(server.state().article("3").getString("content")));

        type(register, R.id.et_moile, NEW_MOBILE);
        type(register, R.id.et_code, requestCode(register, NEW_MOBILE, SMS_REGISTER));
        type(register, R.id.et_pwd, "654321");
        click(register, R.id.btn_register);
        waitToast("注册成功");
        // Registration ends with a result that gives the new phone back to the login screen, which
        // fills its phone field.
        returnTo(register, login);
        assertEquals(NEW_MOBILE, ((EditText) login.findViewById(R.id.et_moile)).getText().toString());
        // The server stores the password exactly as typed.
        assertEquals("654321", server.state().userByMobile(NEW_MOBILE).password);
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = startSignedOut();
        click(login, R.id.tv_forget);
        ForgetActivity forget = follow(login);
        assertTrue(texts(forget.getWindow().getDecorView()).contains("重置密码"));
        resetPassword(forget, "abcdef");
        // The reset screen closes on its own after success.
        waitFor(forget::isFinishing);

        // The old password is now refused with the wrong phone-or-password toast, and the password
        // screen stays open.
        LoginPwdActivity old = passwordSignIn(login, MOBILE, PASSWORD);
        assertEquals("手机号或密码错误", lastToast());
        assertFalse(old.isFinishing());
        // A second password screen is opened; the new password signs in.
        returnTo(passwordSignIn(login, MOBILE, "abcdef"), login);
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void passwordIsChangedFromSettings() {
        SetupActivity setup = openSetup(startSignedIn());
        click(setup, R.id.tv_pwd);
        ForgetActivity change = follow(setup);
        // The reset screen is reused from settings, with its own title and button text.
        assertTrue(texts(change.getWindow().getDecorView()).contains("修改登录密码"));
        assertEquals("修改", ((Button) change.findViewById(R.id.btn_reset)).getText().toString());
        resetPassword(change, "abcdef");
        waitFor(change::isFinishing);
        assertEquals("abcdef", server.state().userByMobile(MOBILE).password);
    }

    @Test
    public void weChatSignInOfNewIdentityBindsPhone() throws IOException {
        LoginActivity login = startSignedOut();
        // Without the WeChat app the SDK refuses to send the request (sendReq returns false): nothing opens.
        click(login, R.id.tv_login_wechat);
        pass(500);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Without a reply to the real request, the SDK reply alone is enough to move sign-in
        // forward; an openid no user has leads to phone binding.
        answerFromWeChat(login, "code-new");
        BindMobileActivity bind = follow(login);
        type(bind, R.id.et_mobile, NEW_MOBILE);
        type(bind, R.id.et_code, requestCode(bind, NEW_MOBILE, SMS_BIND));
        click(bind, R.id.btn_login);
        returnTo(bind, login);
        assertEquals(MainActivity.class, follow(login).getClass());
        assertSignedIn(NEW_MOBILE);
        User user = server.state().userByMobile(NEW_MOBILE);
        // Binding stores on the new user the same openid the WeChat endpoint gives for this code,
        // along with a head image address.
        assertEquals(weChatOpenid("code-new"), user.openid);
        assertTrue(user.head_img, user.head_img.startsWith("http://"));
    }

    @Test
    public void weChatSignInOfKnownIdentity() throws IOException {
        // Linking the openid to the existing user beforehand makes the reply sign in straight
        // away, without binding.
        server.state().userByMobile(MOBILE).openid = weChatOpenid("code-known");
        LoginActivity login = startSignedOut();
        answerFromWeChat(login, "code-known");
        assertEquals(MainActivity.class, follow(login).getClass());
        assertTrue(ShadowToast.showedToast("登录成功"));
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences();
        // login_type is 2 after WeChat sign-in.
        assertEquals(2, prefs.getResultInt("login_type", 0));
        assertEquals(weChatOpenid("code-known"), prefs.getResultString("openid", ""));
        // The stored token and uid must lead the server to the same user as the phone.
        assertSame(MOBILE, prefs.getResultString("token", ""), prefs.getResultString("uid", ""));
    }

    @Test
    public void signOut() {
        MainActivity main = startSignedIn();
        SetupActivity setup = openSetup(main);
        // Sign-out goes to the login screen and closes both the settings screen and the main
        // screen behind it.
        click(setup, R.id.tv_logout);
        assertEquals(LoginActivity.class, follow(setup).getClass());
        assertFalse(DBSharedPreferences.getPreferences().getResultBoolean("is_login", true));
        assertTrue(main.isFinishing());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void deleteAccount() {
        MainActivity main = startSignedIn();
        SetupActivity setup = openSetup(main);
        // This entry deletes the account; it asks for confirmation in a dialog first.
        click(setup, R.id.tv_logout1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定注销账号？"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        LoginActivity login = follow(setup);
        assertTrue(ShadowToast.showedToast("注销成功"));
        // The user is removed on the server, not only signed out locally.
        assertNull(server.state().userByMobile(MOBILE));
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences();
        for (String key : new String[]{"mobile", "token", "uid"}) {
            // The "?" default makes a missing key fail: each key has to be stored empty.
            assertEquals(key, "", prefs.getResultString(key, "?"));
        }
        assertTrue(main.isFinishing());
        // The login screen opens with the phone field empty.
        assertEquals("", ((EditText) login.findViewById(R.id.et_moile)).getText().toString());
    }

    @Test
    public void replyOfUnknownTokenForcesSignIn() {
        MainActivity main = startSignedIn();
        // A token the server does not know makes the next request get the code -1 reply.
        DBSharedPreferences.getPreferences().saveResultString("token", "unknown");
        // The mine tab sends a request, which gets that reply.
        click(main, R.id.layout_main_tab5);
        assertEquals(LoginActivity.class, follow(main).getClass());
        assertTrue(ShadowToast.showedToast("请先登录"));
        // The reply signs the user out, shows the please-sign-in toast, opens the login screen and
        // closes the main screen.
        assertFalse(DBSharedPreferences.getPreferences().getResultBoolean("is_login", true));
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void smsCodesAreCheckedByPhoneAndPurpose() {
        LoginActivity login = startSignedOut();
        // A phone number that is too short is refused before any request, and the button stays
        // usable.
        type(login, R.id.et_moile, "1380000");
        click(login, R.id.btn_code);
        waitToast("请输入正确的手机号");
        assertTrue(login.findViewById(R.id.btn_code).isEnabled());

        type(login, R.id.et_moile, MOBILE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", lastToast());
        // A real code sent for registration is refused by the login request, so codes are checked
        // by purpose as well as by phone.
        type(login, R.id.et_code, server.state().sendSms(MOBILE, SMS_REGISTER));
        click(login, R.id.btn_login);
        waitToast("验证码错误");

        type(login, R.id.et_moile, NEW_MOBILE);
        // A valid login code for an unregistered phone still fails, with the not-registered toast.
        type(login, R.id.et_code, server.state().sendSms(NEW_MOBILE, SMS_LOGIN));
        click(login, R.id.btn_login);
        waitToast("该手机号未注册");
        pass(500);
        assertFalse(login.isFinishing());
        // None of the failures above leave the user signed in.
        assertFalse(DBSharedPreferences.getPreferences().getResultBoolean("is_login", false));
    }

    @Test
    public void registrationNeedsAgreementAndANewPhone() {
        LoginActivity login = startSignedOut();
        click(login, R.id.btn_register);
        RegisterActivity register = follow(login);
        type(register, R.id.et_moile, NEW_MOBILE);
        type(register, R.id.et_code, server.state().sendSms(NEW_MOBILE, SMS_REGISTER));
        type(register, R.id.et_pwd, "654321");
        // The agreement box starts ticked; this tap unticks it, so registration is refused before
        // any request.
        click(register, R.id.iv_choose_agreement);
        click(register, R.id.btn_register);
        assertEquals("请同意用户注册协议", lastToast());
        pass(500);
        // After half a second there is still no user: no request created one.
        assertNull(server.state().userByMobile(NEW_MOBILE));

        type(register, R.id.et_moile, MOBILE);
        type(register, R.id.et_code, server.state().sendSms(MOBILE, SMS_REGISTER));
        // Ticks the box again, so this attempt reaches the server.
        click(register, R.id.iv_choose_agreement);
        click(register, R.id.btn_register);
        waitToast("该手机号已注册");
        assertFalse(register.isFinishing());
        // A second registration for a known phone does not change its password.
        assertEquals(PASSWORD, server.state().userByMobile(MOBILE).password);
    }

    @Test
    public void replyThatIsNotJsonFailsTheSignIn() throws IOException {
        LoginActivity login = startSignedOut();
        // In place of the shop server something answers with a web page.
        int port = server.port();
        server.stop();
        HttpServer page = HttpServer.create(new InetSocketAddress(port), 0);
        page.createContext("/", exchange -> {
            // Every path gets the same HTML page with status 200, so the request succeeds but its
            // body is not JSON.
            byte[] body = "<html>portal</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            LoginPwdActivity pwd = passwordSignIn(login, MOBILE, PASSWORD);
            // Such a reply shows the request-failed toast and leaves the user signed out.
            assertEquals("请求失败", lastToast());
            assertFalse(pwd.isFinishing());
            assertFalse(DBSharedPreferences.getPreferences().getResultBoolean("is_login", false));
        } finally {
            page.stop(0);
            // A new shop server is started on the same port and stored in the base class's server
            // field.
            server = ShopServer.start(port);
        }
    }

    // ------------------------------------------------------------------ steps

    private LoginActivity startSignedOut() {
        // Launching while signed out leads to the login screen, which follow() returns.
        return follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    /**
     * Taps the screen's code button for the phone and returns the code the stand-in texted for the purpose; the button
     * stays disabled while the countdown runs.
     */
    private String requestCode(Activity screen, String mobile, int purpose) {
        click(screen, R.id.btn_code);
        waitToast("短信发送成功");
        // The button stays disabled after the code is sent while its countdown runs.
        assertFalse(screen.findViewById(R.id.btn_code).isEnabled());
        return server.state().smsCode(mobile, purpose);
    }

    /** Opens the password sign-in from the login screen and signs in; returns the screen once the reply is shown. */
    private LoginPwdActivity passwordSignIn(LoginActivity login, String mobile, String password) {
        click(login, R.id.tv_login_pwd);
        LoginPwdActivity pwd = follow(login);
        type(pwd, R.id.et_moile, mobile);
        type(pwd, R.id.et_pwd, password);
        click(pwd, R.id.btn_login);
        // Toasts were cleared by the click, so any toast now is the reply to this sign-in, whether
        // success or failure.
        waitFor(() -> lastToast() != null);
        return pwd;
    }

    private void resetPassword(ForgetActivity screen, String password) {
        type(screen, R.id.et_moile, MOBILE);
        type(screen, R.id.et_code, requestCode(screen, MOBILE, SMS_PASSWORD));
        type(screen, R.id.et_pwd, password);
        click(screen, R.id.btn_reset);
        waitToast("密码修改成功");
    }

    /** Mine tab → settings, once the profile has arrived (the icon is ignored before). */
    private SetupActivity openSetup(MainActivity main) {
        click(main, R.id.layout_main_tab5);
        // Clicks are repeated until a started screen is queued; peek leaves it in place for
        // follow() to take.
        waitFor(() -> {
            main.findViewById(R.id.iv_setup).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return follow(main);
    }

    /**
     * What the WeChat app does after the user allows the sign-in: it sends a SendAuth.Resp with an authorisation
     * code to the app's wxapi.WXEntryActivity through the SDK's message channel.
     */
    private static void answerFromWeChat(Activity app, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state value travels back with the code, as it would from the real WeChat app.
        resp.state = "valdaren_wx_login";
        answerFromWeChat(app, resp, "WXEntryActivity");
    }

    /** The WeChat identity the sign-in stand-in gives for an authorisation code. */
    private static String weChatOpenid(String code) throws IOException {
        // Asks the WeChat endpoint named by the mall.wx_api property to exchange the code; the
        // tests rely on it returning the same openid for a code that the app receives.
        URL url = new URL(System.getProperty("mall.wx_api") + "sns/oauth2/access_token?grant_type=authorization_code&code=" + code);
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)).getString("openid");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the response in 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Waits until the child screen closes, then hands its result to the parent as the system would. */
    private static void returnTo(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        // The parent receives the child's starting intent, result code and result data, as
        // onActivityResult would.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The stored sign-in names the user of the phone, and the stand-in accepts it. */
    private void assertSignedIn(String mobile) {
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences();
        assertTrue(prefs.getResultBoolean("is_login", false));
        assertEquals(mobile, prefs.getResultString("mobile", ""));
        // The token and uid have to resolve on the server to the same user as the phone.
        assertSame(mobile, prefs.getResultString("token", ""), prefs.getResultString("uid", ""));
    }

    private void assertSame(String mobile, String token, String uid) {
        // The two lookups must give equal users; a token or uid the server doesn't know fails this
        // check.
        assertEquals(server.state().userByMobile(mobile), server.state().userByToken(token, uid));
    }

    private static void click(Activity activity, int id) {
        // Clearing toasts before the click keeps a toast from an earlier step from passing for
        // this one.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }
}
