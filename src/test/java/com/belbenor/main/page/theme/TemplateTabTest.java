package com.belbenor.main.page.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.R;
import com.belbenor.main.page.template.TemplateActivity;
import com.belbenor.main.page.template.TemplateViewModel;
import com.google.android.material.tabs.TabLayout;
import com.pelnemex.account.ui.activity.AccountLoginActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import me.goldze.mvvmhabit.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The template tab, as the home screen hosts it, and the template screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTabTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private FragmentActivity hostThemeTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ThemeFragment()).commitNow();
        return host;
    }

    private RecyclerView shownList(FragmentActivity host, int count) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Object binding(BaseActivity<?, ?> activity) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return field.get(activity);
    }

    private TemplateActivity openTemplate(Intent intent) throws Exception {
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        Field vm = BaseActivity.class.getDeclaredField("viewModel");
        vm.setAccessible(true);
        TemplateViewModel viewModel = (TemplateViewModel) vm.get(screen);
        await(() -> viewModel.result.get() != null);
        return screen;
    }

    @Test
    public void tabListsThemeKindsAndTemplates() throws Exception {
        FragmentActivity host = hostThemeTab();
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 3);
        // the custom entry, then the first 20 of the 21 served templates
        shownList(host, 21);
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        FragmentActivity host = hostThemeTab();
        shownList(host, 21);
        View refresh = host.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1400; y >= 300; y -= 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 300, 0));
        shownList(host, 22);
    }

    @Test
    public void templateOpensTemplateScreenAndUseGoesToPhotoPick() throws Exception {
        FragmentActivity host = hostThemeTab();
        shownList(host, 21).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), intent.getComponent().getClassName());

        TemplateActivity screen = openTemplate(intent);
        com.belbenor.main.databinding.MainActivityTemplateBinding binding =
                (com.belbenor.main.databinding.MainActivityTemplateBinding) binding(screen);
        assertNotNull(binding.cropImageView.getDrawable());

        UserInfoManager.getInstance().setFreeMattingCount(1);
        binding.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belbenor.main.page.photo.PhotoWallActivity", pick.getComponent().getClassName());
        assertEquals(26, pick.getIntExtra("select_type", 0));
    }

    @Test
    public void downloadedTemplateIsStoredInRoomAndOpensFromItTheSecondTime() throws Exception {
        FragmentActivity host = hostThemeTab();
        shownList(host, 21).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        openTemplate(intent).finish();
        // Room keeps queries off the main thread
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> TemplateDataBase.getTemplateDao(app).findByTemplateId("201")).get());

        server.stop();
        openTemplate(intent);
    }

    @Test
    public void guestWithoutFreeQuotaIsSentToLogin() throws Exception {
        UserInfoManager.getInstance().setFreeMattingCount(0);
        FragmentActivity host = hostThemeTab();
        shownList(host, 21).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
