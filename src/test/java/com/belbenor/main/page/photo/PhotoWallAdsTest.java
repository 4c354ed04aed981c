/*
 * Checks that the photo wall shows a dialog to a signed-out user and shows none once user and VIP
 * info are set. setUp starts a local BackendServer and points the app at it through the
 * backend.url system property. It also clears the shared user and VIP singletons, then loads the
 * ad slot configuration before starting the ad SDK. tearDown clears the same state and stops the
 * server, so the next test also begins signed out.
 */
package com.belbenor.main.page.photo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ads.slot.AdsSlotHelper;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The photo wall's interstitial (slot 10016) is for users without paid access only. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallAdsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        // signed out, as on a fresh device (the managers outlive an earlier test)
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        AdSdkInitializer.getInstance().setAppId("aicutout").attach(app);
        // An AtomicBoolean, since the slot callback may run on another thread than the polling
        // loop below.
        AtomicBoolean finished = new AtomicBoolean();
        // The SDK is started only inside the callback, after the slot info has been loaded.
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), success -> {
            AdSdkInitializer.getInstance().start();
            finished.set(true);
        });
        // Waits up to 200 rounds of 25 ms, about 5 s. A timeout does not fail here; the first
        // assertion in the test would then catch a missing dialog.
        for (int i = 0; i < 200 && !finished.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void aPaidUserSeesNoInterstitial() {
        Robolectric.buildActivity(PhotoWallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // For the signed-out user the wall shows a dialog once its posted work has run.
        assertNotNull(ShadowDialog.getLatestDialog());

        // Reset so the second check cannot see the dialog left from the first wall.
        ShadowDialog.reset();
        UserInfoManager.getInstance().setUserInfo(UserInfo.parse2Bean("{\"user\":{\"nickname\":\"paid\"},\"api_token\":\"t\"}"), false);
        // User and VIP info are both set before the second wall is built, so whatever it checks at
        // creation already sees them.
        VipInfoManager.getInstance().setVipInfoFromJson("{\"recharge\":{\"is_vip\":true,\"vip_deadline\":4102444800}}");
        Robolectric.buildActivity(PhotoWallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
