package com.belbenor.more.page.buy;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbenor.aicutout.R;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.more.databinding.MoreActivityBuyBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buy page against the backend replacement: products from the server, the login gate, and an
 * Alipay purchase through the gateway, unpaid and paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private BackendServer server;
    private BackendServer.Account account;
    private Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The start's part: the router and the payment gateway client's credentials.
        ARouter.init(app);
        AppConfig.getInstance().init(app).saveKeyValue("aicutout-android", "aicutout-gateway-secret");
    }

    @After
    public void tearDown() {
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        server.stop();
        System.clearProperty("backend.url");
    }

    private static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 400);
    }

    /** Runs the main looper until condition holds, checking every 25 ms, tries times at most. */
    private static void waitFor(BooleanSupplier condition, int tries) {
        for (int i = 0; i < tries; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /**
     * The end of a login as the account module leaves it: the user with the account host's
     * identity token and the service session it was exchanged for.
     */
    private void login() throws Exception {
        account = server.createUser("Ann", "ann@example.com", "secret1");
        okhttp3.Response res = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/service.example/api/sessions")
                .post(new okhttp3.FormBody.Builder().add("identity_token", account.identity_token).build()).build()).execute();
        String apiToken = new org.json.JSONObject(res.body().string()).getJSONObject("data").getJSONObject("user").getString("api_token");
        UserInfo user = UserInfo.parse2Bean("{\"identity_token\":\"" + account.identity_token + "\",\"as_api_token\":\"" + apiToken
                + "\",\"user\":{\"user_id\":\"" + account.user_id + "\",\"email\":\"ann@example.com\"}}");
        UserInfoManager.getInstance().setUserInfo(user, true);
    }

    private Intent nextStarted() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The user tab's way in: the /more/buy route. */
    private ActivityController<BuyNativeActivity> openBuyPage() {
        RouterInstance.go("/more/buy");
        ActivityController<BuyNativeActivity> controller = Robolectric.buildActivity(BuyNativeActivity.class, nextStarted()).setup();
        MoreActivityBuyBinding binding = binding(controller);
        waitFor(() -> binding.countLayout.layoutItem1.getVisibility() == View.VISIBLE);
        return controller;
    }

    private static MoreActivityBuyBinding binding(ActivityController<BuyNativeActivity> controller) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return DataBindingUtil.findBinding(content.getChildAt(0));
    }

    /** Buys the first count pack with Alipay; returns the intent of the page that follows. */
    private Intent buyFirstCountPackWithAlipay(ActivityController<BuyNativeActivity> controller) {
        binding(controller).countLayout.tvBuy.performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PayBottomDialog");
        sheet.getDialog().findViewById(R.id.pay_first_option).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void buyPageListsTheServersProducts() throws Exception {
        login();
        MoreActivityBuyBinding binding = binding(openBuyPage());
        // Pelnemex-CN: two count packs and two memberships.
        assertEquals(View.VISIBLE, binding.countLayout.layoutItem2.getVisibility());
        assertEquals(View.GONE, binding.countLayout.layoutItem3.getVisibility());
        assertEquals(View.VISIBLE, binding.vipLayout.layoutItem2.getVisibility());
        assertEquals(View.GONE, binding.vipLayout.layoutItem3.getVisibility());
        assertTrue(binding.countLayout.tvBuy.getText().toString().endsWith("6.00"));
        // each pack's saves and price of one save; each membership's title from its product id
        assertEquals("10saves", binding.countLayout.tvPageNum1.getText().toString());
        assertEquals("\uffe50.60/save", binding.countLayout.tvUnitPrice1.getText().toString());
        assertEquals("50saves", binding.countLayout.tvPageNum2.getText().toString());
        assertEquals("\uffe50.50/save", binding.countLayout.tvUnitPrice2.getText().toString());
        assertEquals(app.getString(R.string.more_monthly_title), binding.vipLayout.tvTitle1.getText().toString());
        assertEquals(app.getString(R.string.more_monthly_title_alt), binding.vipLayout.tvTitle2.getText().toString());
        assertEquals("\uffe515.00/month", binding.vipLayout.tvUnitPrice2.getText().toString());
    }

    @Test
    public void guestIsSentToLogin() {
        ActivityController<BuyNativeActivity> controller = openBuyPage();
        binding(controller).countLayout.tvBuy.performClick();
        assertEquals("com.pelnemex.account.ui.activity.AccountLoginActivity", nextStarted().getComponent().getClassName());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void choosingPackAndMethodCreatesGatewayOrder() throws Exception {
        login();
        buyFirstCountPackWithAlipay(openBuyPage());
        assertEquals(1, server.orders().size());
        Map<String, Object> order = server.orders().get(0);
        assertEquals("cn_count_10", order.get("product_id"));
        assertEquals(account.user_id, order.get("user_id"));
        assertEquals("alipay", order.get("provider"));
    }

    @Test
    public void unpaidOrderEndsNotPaidWithBalanceUnchanged() throws Exception {
        login();
        Intent result = buyFirstCountPackWithAlipay(openBuyPage());
        assertEquals(BuyResultNativeActivity.class.getName(), result.getComponent().getClassName());
        BuyResultNativeActivity page = Robolectric.buildActivity(BuyResultNativeActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.more_payment_failed), ((TextView) page.findViewById(R.id.result_text)).getText().toString());
        assertEquals(0, server.users().get(0).balance);
        assertEquals(0, VipInfoManager.getInstance().getBalance());
    }

    @Test
    public void orderMarkedPaidEndsPaidWithBalanceRaised() throws Exception {
        login();
        // The user pays in Alipay while the app waits: the test marks the new order paid.
        server.onOrderCreated(id -> server.markPaid(id));
        ActivityController<BuyNativeActivity> buy = openBuyPage();
        Intent result = buyFirstCountPackWithAlipay(buy);
        ActivityController<BuyResultNativeActivity> page = Robolectric.buildActivity(BuyResultNativeActivity.class, result).setup();
        // The result page shows success when the balance rises after it opened, or when its 30 s check ends:
        // the refresh the buy page starts after the payment can land before the page takes its snapshot.
        TextView resultText = page.get().findViewById(R.id.result_text);
        waitFor(() -> app.getString(R.string.more_payment_success).equals(resultText.getText().toString())
                && binding(buy).countLayout.tvAccountInfo.getText().toString().endsWith("10"), 1400);
        assertEquals(10, VipInfoManager.getInstance().getBalance());
        assertEquals(10, server.users().get(0).balance);
        page.destroy();
    }
}
