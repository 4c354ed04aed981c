/*
 * Drives the account module's login, registration and country-picker screens under Robolectric
 * against an in-process BackendServer. Each test fills in views and clicks, then polls the main
 * looper until the server or UserInfoManager shows the outcome. awaitUser ends every successful
 * login: it waits for a stored user that carries an as_api_token. Social logins hand each
 * provider's result to the activity or callback that receives it, then read the provider and token
 * the server's account host recorded, in the order they arrived. setUp and tearDown give each test
 * a fresh server, the US locale, the +86 dial code, a zeroed click guard and an empty user store.
 */
package com.pelnemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.belbenor.aicutout.UserTap.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.account.core.AccountConfig;
import app.account.core.ResIds;
import app.account.flow.CountryCodes;
import app.login.base.SocialLoginManager;
import app.login.util.DoubleClickGuard;

import backend.BackendServer;

import com.belbenor.aicutout.ddshare.DDShareActivity;
import com.belbenor.aicutout.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.page.main.MainFragment;
import com.belbenor.main.page.photo.PhotoWallActivity;
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.ui.activity.AccountRegisterActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The account screens against the backend replacement: code, password and social logins end with
 * the user stored (UserInfoManager) after the session exchange; sign-up, country picker and the
 * screens' own input errors.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created in setUp and stopped in tearDown. Assertions read its users(), the codes accountHost
     * has sent, and accountHost.socialLogins().
     */
    private BackendServer server;
    /**
     * Used through shadowOf(app) to take the intents the screens start and to reach the package
     * manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Points backend.url at this test's server; tearDown clears the property again.
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The baseline locale. Tests that need the China layout switch to Locale.CHINA themselves,
        // and because this runs before each test, their change does not carry over.
        Locale.setDefault(Locale.US);
        // Phone tests read the sent code under this dial code, for example code("+86",
        // "13800138000"). It is reset here because the country picker changes the code the screen
        // shows.
        CountryCodes.setCurrentDialCode("+86");
        // the start's part (account module set-up)
        AccountConfig.getInstance().init(app).setProductName("background-eraser android all");
        // the social buttons' guard counts real time, so a click in the test before would swallow this one's
        java.lang.reflect.Field lastClick = DoubleClickGuard.class.getDeclaredField("lastClickTime");
        // setAccessible lets the reflective write through whatever access the field is declared
        // with.
        lastClick.setAccessible(true);
        // A null target works only for a static field; for an instance field, setLong would throw
        // NullPointerException.
        lastClick.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        // Without this, awaitUser in the next test could return this test's user at once.
        UserInfoManager.getInstance().clear();
        server.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Checks the condition first, so a condition that already holds returns without idling.
     * Otherwise it drains the main looper, sleeps 20 ms and checks again, failing once the 10 s
     * wall-clock deadline has passed.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs every task now queued on the main looper, so work posted there from other
            // threads takes effect before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives work on other threads time to progress; if the checks take no
                // time, about 500 rounds fit before the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked because neither await nor BooleanSupplier declares checked
                // exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards runs
     * what it posted, so its views are ready when the test types.
     */
    private static <T extends Activity> T show(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets the text directly, without key events; the view must be an EditText or the cast throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The idle runs what the click handler posted, but it does not wait for server replies; tests
     * use await for those.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null unless the view is VISIBLE, so await on text(...) != null waits for an error
     * label to be shown, not merely filled.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    /** The stored user once /sessions has answered. */
    private static UserInfo awaitUser() {
        // A stored user without as_api_token does not end the wait, so this returns only after the
        // session exchange has stored its token.
        await(() -> UserInfoManager.getInstance().getUserInfo() != null
                && UserInfoManager.getInstance().getUserInfo().getAs_api_token() != null);
        return UserInfoManager.getInstance().getUserInfo();
    }

    @Test
    public void emailCodeTypedBackLogsInAGuestSentFromTheHomeGate() {
        // a guest with no free cut-outs left is sent from a home entry to the login page
        UserInfoManager.getInstance().setFreeMattingCount(0);
        // A plain FragmentActivity hosts MainFragment; commitNow adds the fragment at once, so its
        // views exist for findViewById.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        View entry = home.findViewById(com.belbenor.main.ViewIds.topLinearLayout);
        tap(entry);
        // getNextStartedActivity removes the intent from the queue, so the check after the second
        // tap sees only the intent that tap started.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());

        AccountLoginActivity a = show(AccountLoginActivity.class, login);
        click(a, ResIds.emailTab);
        type(a, ResIds.emailInput, "amy@example.com");
        click(a, ResIds.getCodeButton);
        // The code exists only once the server has handled the get-code request, so the test polls
        // for it before typing it.
        await(() -> server.accountHost.code("amy@example.com") != null);
        type(a, ResIds.codeInput, server.accountHost.code("amy@example.com"));
        click(a, ResIds.agreementCheckBox);
        click(a, ResIds.loginButton);

        assertEquals("amy@example.com", awaitUser().getUser().getEmail());
        // loginSucceeded is a static flag on the screen class, read here after the login has
        // completed.
        assertTrue(AccountLoginActivity.loginSucceeded);
        assertTrue(a.isFinishing());

        // back home, the same entry lets the user through to the photo wall
        tap(entry);
        assertEquals(PhotoWallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneCodeLogsInInChina() {
        // Set before show, so the screen is built under the China locale whose phone, captcha and
        // agreement views are used here.
        Locale.setDefault(Locale.CHINA);
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        type(a, ResIds.phone_input, "13800138000");
        click(a, ResIds.get_captcha_button);
        await(() -> server.accountHost.code("+86", "13800138000") != null);
        // Types a code sure to differ from the one sent: if the server sent 000000 the test types
        // 111111, otherwise 000000. A sent 482913, for example, gets 000000, which is refused.
        type(a, ResIds.captcha_input, "000000".equals(server.accountHost.code("+86", "13800138000")) ? "111111" : "000000");
        click(a, ResIds.agreement_check);
        click(a, ResIds.login_button);
        await(() -> text(a, ResIds.captcha_error_text) != null);
        assertEquals("Wrong verification code", text(a, ResIds.captcha_error_text));

        type(a, ResIds.captcha_input, server.accountHost.code("+86", "13800138000"));
        click(a, ResIds.login_button);
        // endsWith accepts a stored telephone with or without the dial code in front.
        assertTrue(awaitUser().getUser().getTelephone().endsWith("13800138000"));
    }

    @Test
    public void passwordLoginAndWrongPassword() {
        // The account exists on the server before the screen opens, so only the password decides
        // the outcome.
        server.createUser("bob", "bob@example.com", "secret1");
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        // Switches the screen to password mode, whose views carry the et_, tv_ and iv_ ids below.
        click(a, ResIds.loginModeSwitch);
        type(a, ResIds.et_account, "bob@example.com");
        type(a, ResIds.et_password, "wrong");
        click(a, ResIds.iv_agreement_check);
        click(a, ResIds.tv_login);
        await(() -> text(a, ResIds.tv_password_error) != null);
        assertEquals("Wrong password", text(a, ResIds.tv_password_error));

        type(a, ResIds.et_password, "secret1");
        click(a, ResIds.tv_login);
        assertEquals("bob@example.com", awaitUser().getUser().getEmail());
    }

    @Test
    public void registerByEmailAndByPhone() {
        AccountRegisterActivity a = show(AccountRegisterActivity.class, null);
        click(a, ResIds.emailTabButton);
        type(a, ResIds.emailInput, "cat@example.com");
        type(a, ResIds.passwordInput, "pw12345");
        type(a, ResIds.confirmPasswordInput, "pw12345");
        click(a, ResIds.submitButton);
        // String.valueOf turns the toast's CharSequence into a String so equals can match it; with
        // no toast yet it yields "null", and the wait goes on.
        await(() -> "Registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.users().stream().anyMatch(u -> "cat@example.com".equals(u.email) && "pw12345".equals(u.password)));

        // Clears the first "Registered" toast so the second wait cannot pass on it.
        ShadowToast.reset();
        click(a, ResIds.phoneTabButton);
        type(a, ResIds.phoneInput, "13900139000");
        click(a, ResIds.sendCaptchaButton);
        await(() -> server.accountHost.code("+86", "13900139000") != null);
        type(a, ResIds.captchaInput, server.accountHost.code("+86", "13900139000"));
        type(a, ResIds.phonePasswordInput, "pw67890");
        click(a, ResIds.submitButton);
        await(() -> "Registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The phone sign-up is found by the end of its number, since the stored form may carry the
        // dial code.
        assertTrue(server.users().stream().anyMatch(u -> u.telephone != null && u.telephone.endsWith("13900139000")));
    }

    @Test
    public void countryPickerReturnsItsCode() {
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        click(a, ResIds.countryAreaLayout);
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountCountryAreaActivity.class.getName(), picker.getComponent().getClassName());
        AccountCountryAreaActivity p = show(AccountCountryAreaActivity.class, picker);
        ListView list = p.findViewById(ResIds.countryList);
        // Stays -1 if no entry starts with "Japan"; if several do, the loop keeps the last match.
        int japan = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith("Japan")) {
                japan = i;
            }
        }
        // No row view is passed; position and id are both the found index.
        list.performItemClick(null, japan, japan);
        // The code is read from the login screen a, not from the picker, which finishes on the
        // choice.
        assertEquals("+81", text(a, ResIds.countryCodeText));
        assertTrue(p.isFinishing());
    }

    @Test
    public void socialLoginsExchangeTheirTokenWithTheServer() {
        Locale.setDefault(Locale.CHINA);
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        // DingTalk (stand-in): the button's request comes back to DDShareActivity with a code
        click(a, ResIds.ding_button);
        Intent dd = shadowOf(app).getNextStartedActivity();
        assertEquals(DDShareActivity.class.getName(), dd.getComponent().getClassName());
        show(DDShareActivity.class, dd);
        UserInfo dingUser = awaitUser();
        // Entry 0 is the DingTalk exchange, the first social login this server has recorded.
        Map<String, String> login = server.accountHost.socialLogins().get(0);
        assertEquals("dingtalk", login.get("provider"));
        // The stored identity token must match that of the newest user on the server, the one this
        // social login created.
        assertEquals(dingUser.getIdentity_token(), server.users().get(server.users().size() - 1).identity_token);

        // WeChat (served SDK): installed client, then WeChat's answer on WXEntryActivity
        UserInfoManager.getInstance().clear();
        // Installing a package named com.tencent.mm makes the package manager report the WeChat
        // client as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        AccountLoginActivity b = show(AccountLoginActivity.class, null);
        click(b, ResIds.wechat_button);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // onResp is called directly on the shown WXEntryActivity with the code a WeChat answer
        // would carry.
        show(WXEntryActivity.class, new Intent()).onResp(resp);
        assertNotNull(awaitUser().getUser().getUser_id());
        // Index 1, because the DingTalk login above is entry 0 on the same server.
        assertEquals("weixin", server.accountHost.socialLogins().get(1).get("provider"));
        assertEquals("wx-code-1", server.accountHost.socialLogins().get(1).get("token"));
    }

    @Test
    public void googleButtonSendsItsIdTokenToTheServer() throws Exception {
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        click(a, ResIds.googleButton);
        // The sign-in intent is waited for rather than read at once; peek leaves it queued for the
        // get below.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        // what Google's sign-in screen hands back: the status and the account with its id token
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-1\",\"tokenId\":\"google-id-token\","
                + "\"email\":\"gina@example.com\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[]}");
        // receiveResult answers the very intent the screen started, so the result reaches that
        // screen's handling of its Google request.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account));
        assertNotNull(awaitUser().getUser().getUser_id());
        assertEquals("google", server.accountHost.socialLogins().get(0).get("provider"));
        assertEquals("google-id-token", server.accountHost.socialLogins().get(0).get("token"));
    }

    @Test
    public void facebookButtonSendsItsAccessTokenToTheServer() throws Exception {
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        click(a, ResIds.facebookButton);
        // Read without a wait, unlike the Google case: the test relies on the intent having been
        // started by the time the click's idle returns.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        // what FacebookActivity hands back: a token result for the request it was started with
        Bundle request = login.getBundleExtra("com.facebook.LoginFragment:Request");
        // Reflection builds the result the Facebook SDK would return; setAccessible below lets
        // createTokenResult be called whatever its declared access.
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // Only the token string, application id, user id and one permission are set; the remaining
        // constructor arguments are null.
        AccessToken token = new AccessToken("fb-access-token", FacebookSdk.getApplicationId(), "fb-1",
                Collections.singleton("public_profile"), null, null, null, null, null, null);
        // invoke with a null target works because createTokenResult is static; the request comes
        // from the started intent, so the result matches it.
        Object result = tokenResult.invoke(null, request.getParcelable("request"), token);
        // The cast selects the Parcelable overload of putExtra, since result is typed Object.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) result));
        assertNotNull(awaitUser().getUser().getUser_id());
        assertEquals("facebook", server.accountHost.socialLogins().get(0).get("provider"));
        assertEquals("fb-access-token", server.accountHost.socialLogins().get(0).get("token"));
    }

    @Test
    public void emptyAndMalformedInputIsRefusedWithTheScreensMessage() {
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        click(a, ResIds.emailTab);
        type(a, ResIds.emailInput, "not-an-email");
        click(a, ResIds.getCodeButton);
        // Read straight after the click: the format check answers without waiting on the server.
        assertEquals("Please enter a valid email address", text(a, ResIds.errorText));
        type(a, ResIds.emailInput, "");
        click(a, ResIds.getCodeButton);
        // An empty address gets a message of its own rather than the format message.
        assertEquals("Please enter your email", text(a, ResIds.errorText));

        // In password mode the account field is still empty, so login stops at the account check.
        click(a, ResIds.loginModeSwitch);
        click(a, ResIds.iv_agreement_check);
        click(a, ResIds.tv_login);
        assertEquals("Please enter your account", text(a, ResIds.tv_account_error));
        // None of the refused input reached the server: no social login and no user were recorded.
        assertTrue(server.accountHost.socialLogins().isEmpty() && server.users().isEmpty());
    }

    @Test
    public void socialLoginErrorAfterTheScreenClosedStillToastsLoginFailed() {
        ActivityController<AccountLoginActivity> screen = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is taken while the screen is alive; calling it after the destroy below
        // mimics a provider reply that arrives late.
        SocialLoginManager.LoginListener listener = SocialLoginManager.getInstance().getListener();
        // Takes the screen through pause, stop and destroy, so no live login screen remains when
        // the error arrives.
        screen.pause().stop().destroy();
        // the provider's HTTP callback answers after the user has left
        listener.onError("google", "Network error");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast still appears, though the screen that was showing when the listener was taken
        // is gone.
        assertEquals("Login failed", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void socialLoginErrorWithoutAMessageOnThePasswordPageToastsLoginFailed() {
        AccountLoginActivity a = show(AccountLoginActivity.class, null);
        // Switches to password mode first, so the error is handled while that page is showing.
        tap(a.findViewById(ResIds.loginModeSwitch));
        // Twitter passes its exception's message, which may be null
        SocialLoginManager.getInstance().getListener().onError("twitter", null);
        // Runs the main looper so a toast posted there is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login failed", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
