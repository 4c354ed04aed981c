/*
 * Exercises the home screen's template tab and the TemplateActivity it opens against a local
 * BackendServer. Each test reaches the tab through hostThemeTab, which routes to
 * ChooseBottomTabActivity, waits for the guest's free count from the server and switches to the
 * second tab. shownList then waits for the RecyclerView to reach an expected count and lays it out
 * so item holders exist. openTemplate builds TemplateActivity and waits on TemplateViewModel's
 * observable fields, putting the logged output into the failure message. Some tests replace server
 * routes or stop the server to check the screens when data changes or the network fails.
 */
package com.belbenor.main.page.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belbenor.aicutout.UserTap.assertShown;
import static com.belbenor.aicutout.UserTap.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.R;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.ChooseBottomTabActivity;
import com.belbenor.main.page.template.TemplateActivity;
import com.belbenor.main.page.template.TemplateViewModel;
import com.google.android.material.tabs.TabLayout;
import com.pelnemex.account.ui.activity.AccountLoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;
import me.goldze.mvvmhabit.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The template tab, as the home screen hosts it, and the template screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTabTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Set before any screen is built so the app's requests reach the local server.
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so checks on storage access find it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    /** Runs the main looper, its frames (layout) included, and the real time of the HTTP threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same wait, with a null failure message.
        await(done, () -> null);
    }

    private static void await(BooleanSupplier done, Supplier<String> why) throws InterruptedException {
        // Up to 500 rounds, each 20 ms of looper time, which runs frames and delayed posts, plus a
        // 10 ms real sleep for the HTTP threads. The final idle applies the last posted work
        // before the assertion, whose message comes from why.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(why.get(), done.getAsBoolean());
    }

    /** The home tabs as the start opens them, on the template tab; the guest's session has given the free count. */
    private FragmentActivity hostThemeTab() throws InterruptedException {
        // The count is reset first because UserInfoManager is a singleton that outlives earlier
        // tests, so the await below waits for the value from this host's session.
        UserInfoManager.getInstance().setFreeMattingCount(0);
        RouterInstance.go("/main/bottom_tab_Page");
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = Robolectric.buildActivity(ChooseBottomTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> UserInfoManager.getInstance().getFreeMattingCount() == 3);
        // The second tab holds the template page.
        host.findViewById(ViewIds.secondTabLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private RecyclerView shownList(FragmentActivity host, int count) throws InterruptedException {
        // the pager adds its pages at its first layout
        await(() -> {
            // Looked up again on every round, because the list is not in the hierarchy until the
            // pager adds its pages and may be null until then.
            RecyclerView list = host.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Exact specs give the list a fixed 1080 by 1920 size, so holders are bound for the
        // visible positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Object binding(BaseActivity<?, ?> activity) throws Exception {
        // BaseActivity keeps the binding in a private field, read here by reflection;
        // getDeclaredField throws if no field has that name.
        Field field = BaseActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return field.get(activity);
    }

    private TemplateActivity openTemplate(Intent intent) throws Exception {
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class, intent).setup().visible().get();
        // ViewModelProviders.of(screen) returns the activity-scoped ViewModel, the same instance
        // the screen updates.
        TemplateViewModel viewModel = ViewModelProviders.of(screen).get(TemplateViewModel.class);
        // until the load ends, with the template or without it (processing falls); what the app logged says why
        await(() -> viewModel.result.get() != null || !viewModel.processing.get(), () -> loadLog(viewModel));
        // The load log becomes the failure message if no template result arrived.
        assertNotNull(loadLog(viewModel), viewModel.result.get());
        return screen;
    }

    private static String loadLog(TemplateViewModel viewModel) {
        // Combines both flags with every entry ShadowLog has recorded so far, tag, message and
        // throwable.
        StringBuilder log = new StringBuilder("processing " + viewModel.processing.get() + ", downloading " + viewModel.downloading.get());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append('\n').append(item.tag).append(": ").append(item.msg).append(item.throwable == null ? "" : " " + item.throwable);
        }
        return log.toString();
    }

    @Test
    public void tabListsThemeKindsAndTemplates() throws Exception {
        FragmentActivity host = hostThemeTab();
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        // The tests expect three category tabs from the server.
        await(() -> tabs.getTabCount() == 3);
        // the custom entry, then the first 20 of the 21 served templates
        shownList(host, 21);
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        FragmentActivity host = hostThemeTab();
        shownList(host, 21);
        View refresh = host.findViewById(R.id.refreshLayout);
        // A synthetic upward drag: all events share down time t; the finger goes down at y 1500,
        // moves up in 100-pixel steps to 300, then lifts.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1400; y >= 300; y -= 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 300, 0));
        // One more row is expected after the drag, from the second page.
        shownList(host, 22);
    }

    @Test
    public void templateOpensTemplateScreenThatSavesItAndGoesOnToPhotoPick() throws Exception {
        FragmentActivity host = hostThemeTab();
        // Position 0 is the custom entry, so position 1 is the first served template.
        shownList(host, 21).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), intent.getComponent().getClassName());

        TemplateActivity screen = openTemplate(intent);
        com.belbenor.main.databinding.MainActivityTemplateBinding binding =
                (com.belbenor.main.databinding.MainActivityTemplateBinding) binding(screen);
        assertNotNull(binding.cropImageView.getDrawable());
        assertEquals(View.VISIBLE, binding.cropImageView.getVisibility());
        assertEquals(View.VISIBLE, binding.titleView.getVisibility());

        // the right panel's button saves the template as shown
        tap(binding.rightPanel.getChildAt(0));
        // The ViewModel's savedPath is expected to become non-null once the save ends.
        await(() -> ViewModelProviders.of(screen).get(TemplateViewModel.class).savedPath.get() != null);

        // A free count of 1 is set before the title tap, which is then expected to open the photo
        // wall with select_type 26.
        UserInfoManager.getInstance().setFreeMattingCount(1);
        tap(binding.titleView);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belbenor.main.page.photo.PhotoWallActivity", pick.getComponent().getClassName());
        assertEquals(26, pick.getIntExtra("select_type", 0));
    }

    @Test
    public void downloadedTemplateIsStoredInRoomAndOpensFromItTheSecondTime() throws Exception {
        FragmentActivity host = hostThemeTab();
        RecyclerView list = shownList(host, 21);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Finished once loaded so the same intent can open a second screen later.
        openTemplate(intent).finish();
        // Room keeps queries off the main thread
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> TemplateDataBase.getTemplateDao(app).findByTemplateId("201")).get());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Captured while the server is still up, but only opened after it has stopped.
        Intent notDownloaded = shadowOf(app).getNextStartedActivity();

        server.stop();
        // Same intent as the first open; with the server stopped the template can only come from
        // Room.
        TemplateActivity cached = openTemplate(intent);
        assertEquals(View.VISIBLE, ((com.belbenor.main.databinding.MainActivityTemplateBinding) binding(cached)).cropImageView.getVisibility());

        // one never downloaded can't be had now: the left panel shows, not the right one
        TemplateActivity failed = Robolectric.buildActivity(TemplateActivity.class, notDownloaded).setup().visible().get();
        // Waits only for processing to fall, since this load is expected to end without a result.
        await(() -> !ViewModelProviders.of(failed).get(TemplateViewModel.class).processing.get());
        com.belbenor.main.databinding.MainActivityTemplateBinding page = (com.belbenor.main.databinding.MainActivityTemplateBinding) binding(failed);
        assertTrue(page.leftPanel.isShown() && !page.rightPanel.isShown());
    }

    @Test
    public void guestWithoutFreeQuotaIsSentToLogin() throws Exception {
        FragmentActivity host = hostThemeTab();
        // Set again after hostThemeTab has waited for 3, so the tap sees no free cut-outs left.
        UserInfoManager.getInstance().setFreeMattingCount(0);
        // Position 0 is the custom entry.
        shownList(host, 21).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void templateWithoutThumbnailsIsListed() throws Exception {
        // The item has no thumbnail entries, only id, unlock flag, category, sort, title, time,
        // color and the template archive URL.
        Map<String, Object> item = Map.of("id", "201", "ads_unlock", "0", "category", Map.of("id", "21", "title", "Portrait"),
                "sort", "1", "title", "Blue studio", "updated_at", "2024-01-01 00:00:00", "color", "#4A90E2",
                "template_url", server.url() + "/" + BackendServer.SERVICE + "/files/templates/201.zip");
        // Only page "1" returns the item; every other page is empty, so the list ends after it.
        server.route("GET", "/api/themes/templates", r -> BackendServer.Response.json(200, Map.of("status", 1,
                "data", Map.of("items", "1".equals(r.param("page")) ? List.of(item) : List.of(), "page", 1))));
        FragmentActivity host = hostThemeTab();
        // the custom entry, then the item without thumbnails
        assertTrue(shownList(host, 2).findViewHolderForAdapterPosition(1).itemView.isShown());
    }

    @Test
    public void failedCategoryRefreshKeepsTheCachedTabs() throws Exception {
        TabLayout first = hostThemeTab().findViewById(R.id.tabLayout);
        await(() -> first.getTabCount() == 3);
        AtomicBoolean asked = new AtomicBoolean();
        // Replaces the categories route with a 500 error; asked records that the second host
        // requested it.
        server.route("GET", "/api/themes/categories", r -> {
            asked.set(true);
            return BackendServer.Response.json(500, Map.of("status", -500, "error", "down"));
        });
        // The first host's tabs were loaded from the server; this second one must keep them after
        // the refresh fails.
        FragmentActivity host = hostThemeTab();
        shownList(host, 21);
        await(asked::get);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertShown(tabs);
        ArrayList<View> errors = new ArrayList<>();
        // The error text is looked up across the whole window, and none of the matches may be
        // visible.
        host.getWindow().getDecorView().findViewsWithText(errors, app.getString(R.string.page_load_error), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(errors.stream().noneMatch(View::isShown));
    }
}
