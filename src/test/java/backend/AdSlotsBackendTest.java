/*
 * The slots request is made under the app id "aicutout" against a fresh local server, and the test
 * polls the main looper until the completion callback reports a result. It then checks the
 * app-level SDK id and the slot ids that AdsSlotManager resolved for slots 10001 and 10011.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ads.slot.AdsSlotHelper;
import ads.slot.AdsSlotManager;
import app.ads.config.AdSdkInitializer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-slot config for the app's id and version (versionCode 1). */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsBackendTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void slotsForTheAppVersionAreLoaded() throws Exception {
        AdSdkInitializer.getInstance().setAppId("aicutout").attach((Application) RuntimeEnvironment.getApplication());
        AtomicReference<Boolean> finished = new AtomicReference<>();
        // finished::set stores the reported Boolean; null means the callback has not run yet.
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), finished::set);

        // Stops as soon as any result arrives; if none arrives in about 5 seconds, unboxing the
        // null in assertTrue fails the test.
        for (int i = 0; i < 200 && finished.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished.get());
        assertEquals("5000001", AdsSlotManager.getInstance().getTtAppSid());
        assertEquals("887000001", AdsSlotManager.getInstance().getSlotInfo("10001").getTTSlotId());
        // the wallpaper preview's reward slot
        assertEquals("945000011", AdsSlotManager.getInstance().getSlotInfo("10011").getTTSlotId());
    }
}
