/*
 * Each test starts a local BackendServer, points the app at it through the "backend.url" property,
 * attaches the ad SDK initializer under the app id "aicutout" and gives the test a plain activity
 * whose content is an empty FrameLayout. loadSlotsThen repeats the splash order: fetch the slots
 * asynchronously, start the SDKs inside the callback, then run the test's action. The splash,
 * banner and reward-video logic classes are then driven against that config. The reward tests
 * start the ad screen from the recorded intent and step its lifecycle by hand.
 */
package ads.slot.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.slot.AdsSlotHelper;
import app.ads.banner.RewardVideoAds;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.ads.AdDialogHelper;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad slots of the app id "aicutout" as the backend serves them, loaded the way the splash
 * loads them (then the SDKs start, as GlobalApplication.initSdks does), and the ads the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsShowTest {
    private BackendServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Set before any request so the app reaches this test's server; tearDown clears it so the
        // next test's new server address is the one read.
        System.setProperty("backend.url", server.url());
        AdSdkInitializer.getInstance().setAppId("aicutout").attach((Application) RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    /** The splash's loadAdConfig: fetch the slots, start the SDKs, then show slot 10001. */
    private void loadSlotsThen(Runnable next) throws Exception {
        // Set only after next has run, so the poll below stops once the test's action has
        // completed, not merely when the callback began.
        AtomicBoolean finished = new AtomicBoolean();
        // The success flag is ignored: the SDKs start and the action runs whatever the load
        // reported, so a failed load shows up in the action's own assertions.
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), success -> {
            AdSdkInitializer.getInstance().start();
            next.run();
            finished.set(true);
        });
        // At most 200 rounds of 25 ms, about 5 seconds; each round idles the main looper so a
        // callback posted to it can run, and assertTrue fails the test if it never did.
        for (int i = 0; i < 200 && !finished.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished.get());
        // Runs the work that the action itself posted to the main looper, such as views it adds,
        // before the test inspects the container.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text is exactly "Ad"; contentEquals compares the
     * characters, so styled text matches too, and a view that is neither a TextView nor a
     * ViewGroup counts as no ad.
     */
    private static boolean showsAd(View view) {
        if (view instanceof TextView) return "Ad".contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsAd(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void splashFetchesSlotsShowsTheAdThenCloses() throws Exception {
        AtomicBoolean shown = new AtomicBoolean();
        AtomicBoolean closed = new AtomicBoolean();
        loadSlotsThen(() -> shown.set(new SplashAdLogic("10001").show(activity, container, () -> closed.set(true))));

        assertTrue(shown.get());
        assertTrue(showsAd(container));
        assertFalse(closed.get());
        // Advances main-looper time by 6 seconds so delayed callbacks run; the close callback must
        // not have fired before this and must have fired after it.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(closed.get());
    }

    @Test
    public void splashWithAPlatformOfNoKnownTypeMovesOnAndCloses() throws Exception {
        // Replaces the slots response with one whose slot 10001 lists a single platform numbered
        // 4, which the test's name calls no known type; the splash must still call its close
        // callback.
        server.route("GET", "/monetizing/slots/*", r -> BackendServer.Response.json(200, Map.of("status", 200, "data",
                Map.of("apps", Map.of("1", "5000001"), "slots", Map.of("10001", Map.of("platforms", List.of(Map.of("platform", 4))))))));
        AtomicBoolean closed = new AtomicBoolean();
        loadSlotsThen(() -> new SplashAdLogic("10001").show(activity, container, () -> closed.set(true)));

        assertTrue(closed.get());
    }

    @Test
    public void photoWallBannerShows() throws Exception {
        loadSlotsThen(() -> new BannerAdLogic("10002").show(activity, container));

        assertTrue(showsAd(container));
    }

    /** The reward listener as the save screens write it: from 35 % watched the ad counts and the save unlocks. */
    private static class SaveRewardListener implements RewardVideoAds.ActivityRewardListener {
        final List<String> events = new ArrayList<>();
        boolean unlocked;

        @Override
        public void onRewardGranted(boolean rewarded) {
            events.add("granted " + rewarded);
        }

        @Override
        public void onAdClosed(boolean rewarded) {
            events.add("closed");
        }

        @Override
        public void onBindActivity(Activity activity) {
            AdDialogHelper.dismissDialog();
        }

        @Override
        public void onPlayVideo(Activity activity, int percentage) {
            onShowVideo(activity, percentage);
        }

        @Override
        public void onShowVideo(Activity activity, int percentage) {
            if (percentage < 35) {
                AdDialogHelper.showExitDialog(activity);
            } else {
                AdDialogHelper.dismissDialog();
                AdDialogHelper.finishActivity(activity);
                unlocked = true;
            }
        }

        @Override
        public void onCloseVideo() {
        }
    }

    /**
     * showDefault must return true; the activity it starts is only recorded by Robolectric, so the
     * test builds that TTRewardVideoActivity from the recorded intent and drives its lifecycle
     * itself.
     */
    private ActivityController<TTRewardVideoActivity> startRewardAd(SaveRewardListener listener) throws Exception {
        loadSlotsThen(() -> assertTrue(new RewardVideoAdLogic("10003").showDefault(activity, listener)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TTRewardVideoActivity.class, intent).setup();
    }

    @Test
    public void rewardWatchedToTheEndUnlocks() throws Exception {
        SaveRewardListener listener = new SaveRewardListener();
        ActivityController<TTRewardVideoActivity> ad = startRewardAd(listener);

        // Six seconds of main-looper time, then finish and destroy: the expected events are the
        // grant with true followed by the close.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        ad.get().finish();
        ad.pause().stop().destroy();

        assertTrue(listener.unlocked);
        assertEquals("[granted true, closed]", listener.events.toString());
    }

    @Test
    public void rewardLeftEarlyAndClosedFromThePromptDoesNotUnlock() throws Exception {
        SaveRewardListener listener = new SaveRewardListener();
        ActivityController<TTRewardVideoActivity> ad = startRewardAd(listener);

        // The user leaves the ad after two seconds and comes back: asked whether to close it.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Pausing and stopping, then restarting and resuming, acts as leaving the ad and coming
        // back; the prompt is the latest dialog, and its positive button must finish the ad with
        // only a close event, no unlock and a toast.
        ad.pause().stop();
        ad.restart().resume();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        prompt.findViewById(ViewIds.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();

        assertFalse(listener.unlocked);
        assertEquals("[closed]", listener.events.toString());
        assertTrue(ShadowToast.getLatestToast() != null);
    }
}
