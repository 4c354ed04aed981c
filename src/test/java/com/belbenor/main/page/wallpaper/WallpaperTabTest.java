/*
 * Drives the wallpaper tab of the home screen under Robolectric against a local BackendServer,
 * whose URL reaches the app through the backend.url system property. Each test starts a fresh
 * server, loads ad slots and SDKs through the slot helper's callback, then opens the home activity
 * through the router and switches to the wallpaper tab. Asynchronous work is waited out by await,
 * which alternates main-looper idling with real sleeps so that both posted UI work and background
 * HTTP threads move forward. The helpers chain: hostCategoryTab, then shownList or openPreviewAt,
 * then watchRewardVideo for the actions that need a reward first.
 */
package com.belbenor.main.page.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belbenor.aicutout.UserTap.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.R;
import com.belbenor.main.ViewIds;
import com.belbenor.main.dialog.OneButtonDialog;
import com.belbenor.main.page.main.ChooseBottomTabActivity;
import com.belbenor.main.page.wallpaper.preview.WallpaperPreviewActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ads.slot.AdsSlotHelper;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wallpaper tab, as the home screen hosts it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    /**
     * Started fresh in each setUp; serverDownShowsErrorAndReloadRecovers swaps in a new instance
     * mid-test, so tearDown stops whichever one is current.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server has to be up and its URL published before loadSlots runs, because slot
        // loading already talks to the backend.
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        loadSlots();
        // Granted up front so the save path can write into the album without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Cleared so that later test classes in the same JVM do not read this server's URL.
        System.clearProperty("backend.url");
        server.stop();
    }

    /** Runs the main looper, its frames (layout) included, and the real time of the HTTP threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms looper time plus a 10 ms real sleep, roughly 5 s of wall
        // clock; the loop stops early once done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more idle after the loop lets layout and callbacks that follow the last change run
        // before the final check; the assert fails the test on a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(done.getAsBoolean());
    }

    /** The ad slots the backend serves to this app version, loaded as the splash loads them. */
    private static void loadSlots() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        // The callback ignores success and runs initSdks either way, and loaded is set only after
        // that, so await returns with the SDKs initialised.
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), success -> {
            GlobalApplication.getInstance().initSdks();
            loaded.set(true);
        });
        await(loaded::get);
    }

    /** The home tabs as the start opens them, on the wallpaper tab. */
    private FragmentActivity hostCategoryTab() {
        // The router starts the activity through the application, so the started intent is taken
        // from the shadow and built with its extras intact.
        RouterInstance.go("/main/bottom_tab_Page");
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = Robolectric.buildActivity(ChooseBottomTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Clicking the third tab entry selects the wallpaper tab; the idle then runs the fragment
        // work it posts.
        host.findViewById(ViewIds.thirdTabLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private RecyclerView shownList(FragmentActivity host) throws InterruptedException {
        // the pager adds its pages at its first layout
        await(() -> {
            // Looked up again on each round because the list may not exist until the tab's content
            // has been fetched and inflated.
            RecyclerView list = host.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // An exact 1080x1920 measure and layout makes the list create view holders, so
        // findViewHolderForAdapterPosition can return items afterwards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The album folder is fixed at the first test's storage for the whole run: emptied before each save. */
    private static File emptyAlbum() {
        // listFiles returns null when the folder does not exist yet, which skips the loop and
        // returns the folder as it is.
        File album = new File(FileUtils.ALBUM_DIR);
        File[] old = album.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        return album;
    }

    /** Opens the preview from a tap on a wallpaper of the recommend tab (an unlocked one stays unlocked for the run). */
    private WallpaperPreviewActivity openPreviewAt(FragmentActivity host, int position) throws InterruptedException {
        RecyclerView list = shownList(host);
        // The position is an adapter position in the recommend list; its holder exists only
        // because shownList laid the list out first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checking the component catches a tap that started some other screen; the intent is built
        // as it is, so the preview receives the tapped position.
        assertEquals(WallpaperPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    /** Agrees to the reward prompt and plays the video to its end; the ad screen then closes. */
    private void watchRewardVideo() throws InterruptedException {
        // The prompt appears asynchronously after the locked action; its positive button accepts
        // the video.
        await(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.positive));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Other activities may have been started before the ad screen, so started intents are
        // drained until the reward video one turns up.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!TTRewardVideoActivity.class.getName().equals(intent.getComponent().getClassName()));
        ActivityController<TTRewardVideoActivity> ad = Robolectric.buildActivity(TTRewardVideoActivity.class, intent).setup();
        // Six seconds of looper time let the video's timers run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Finishing and then driving the controller through pause, stop and destroy closes the ad
        // screen; the callers' awaits check that the preview's pending action then proceeds.
        ad.get().finish();
        ad.pause().stop().destroy();
    }

    @Test
    public void tabListsServedCategoriesAndWallpapers() throws Exception {
        FragmentActivity host = hostCategoryTab();
        TabLayout tabs = host.findViewById(R.id.category_tab_layout);
        // The tab row fills only once the category request returns; three tabs means the recommend
        // tab plus the two served categories.
        await(() -> tabs.getTabCount() == 3);
        // recommend first, then the two served categories (the app asks for them in zh_CN)
        assertEquals("风景", ((android.widget.TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // The recommend list holds the five wallpapers the BackendServer fixture serves.
        assertEquals(5, shownList(host).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPreviewAtThatWallpaper() throws Exception {
        WallpaperPreviewActivity preview = openPreviewAt(hostCategoryTab(), 2);
        RecyclerView pages = preview.findViewById(R.id.wallpaperList);
        // The same exact layout pass lets the pager's LinearLayoutManager compute visible items;
        // index 2 as the first visible item means the preview opened on the tapped wallpaper.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void saveWritesTheImageIntoTheAlbumAfterTheRewardVideo() throws Exception {
        WallpaperPreviewActivity preview = openPreviewAt(hostCategoryTab(), 2);
        // Emptied after the preview opens but before the save, so the later checks count only this
        // save's file.
        File album = emptyAlbum();
        // leftBar is the save action; the wallpaper is still locked, so a reward prompt shows
        // instead of a file being written.
        tap(preview.findViewById(R.id.leftBar));
        await(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        // A null listing covers a folder that has not been created yet.
        assertTrue(album.list() == null || album.list().length == 0);

        // After the video the save goes on by itself, with no second tap.
        watchRewardVideo();
        // the file shows in the album when it is opened, before the image is written into it
        await(() -> album.list() != null && album.list().length == 1 && new File(album, album.list()[0]).length() > 0);
    }

    @Test
    public void setHandsTheChosenScreenToWallpaperManagerAfterTheRewardVideo() throws Exception {
        // another wallpaper than the save test's: not unlocked yet
        WallpaperPreviewActivity preview = openPreviewAt(hostCategoryTab(), 1);
        // rightBar opens the setting dialog, a DialogFragment found by its tag once its
        // transaction has run.
        tap(preview.findViewById(R.id.rightBar));
        await(() -> preview.getSupportFragmentManager().findFragmentByTag("SettingDialog") != null);
        DialogFragment dialog = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("SettingDialog");
        // setting_lock picks the lock screen as the target; the locked wallpaper then brings up
        // the reward prompt.
        tap(dialog.requireView().findViewById(R.id.setting_lock));
        await(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The shadow WallpaperManager keeps one bitmap per flag, so null shows that nothing was
        // set on the lock screen before the video.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        watchRewardVideo();
        await(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
    }

    @Test
    public void serverDownShowsErrorAndReloadRecovers() throws Exception {
        // Stopped before the tab opens, so the first category request fails and the error view
        // shows.
        server.stop();
        FragmentActivity host = hostCategoryTab();
        View error = host.findViewById(R.id.page_load_error);
        await(() -> error.getVisibility() == View.VISIBLE);

        // A new server has its own URL, so the property is published again before the tap on the
        // error view retries the load.
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        error.performClick();
        TabLayout tabs = host.findViewById(R.id.category_tab_layout);
        // Both conditions have to hold together: the tabs refilled and the error view hidden
        // again.
        await(() -> tabs.getTabCount() == 3 && error.getVisibility() != View.VISIBLE);
    }
}
