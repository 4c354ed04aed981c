package com.belbenor.baselib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ads.slot.AdsSlotHelper;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Leaving the app and coming back shows the splash in foreground mode, but not over the login or
 * buy screen. The launcher tells screens apart by their simple class name, so the screens here are
 * plain activities under those names.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundSplashLauncherTest {
    public static class HomeActivity extends Activity {
    }

    public static class AccountLoginActivity extends Activity {
    }

    public static class BuyNativeActivity extends Activity {
    }

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // One process holds one Application; Robolectric keeps statics across tests' Applications.
        ReflectionHelpers.setStaticField(ForegroundSplashLauncher.class, "startedActivityCount", 0);
        // GlobalApplication.onCreate already registers these callbacks once; this call adds a second set.
        ForegroundSplashLauncher.registerLifecycle(app);

        // The ad-slot config for the splash slot "10001", as the start loads it.
        AdSdkInitializer.getInstance().setAppId("aicutout").attach(app);
        AtomicReference<Boolean> finished = new AtomicReference<>();
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), finished::set);
        for (int i = 0; i < 200 && finished.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished.get());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void comingBackShowsTheSplashInForegroundModeExceptOverLoginAndBuy() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The cold start enters through the splash, which the launcher lets pass; this one entered at home.
        while (shadowOf(app).getNextStartedActivity() != null) ;

        Intent splash = leaveAndComeBack(home);
        assertEquals("com.belbenor.main.page.splash.SplashActivity", splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isIntoForegroundSplash", false));

        ActivityController<AccountLoginActivity> login = openOver(home, AccountLoginActivity.class);
        assertNull(leaveAndComeBack(login));
        assertNull(leaveAndComeBack(openOver(login, BuyNativeActivity.class)));
    }

    private <T extends Activity> ActivityController<T> openOver(ActivityController<?> below, Class<T> screen) {
        below.pause();
        ActivityController<T> top = Robolectric.buildActivity(screen).setup();
        below.stop();
        return top;
    }

    private Intent leaveAndComeBack(ActivityController<?> top) {
        top.pause().stop();
        top.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
