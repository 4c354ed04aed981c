package com.belbenor.main.page.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import androidx.test.core.app.ApplicationProvider;

import com.belbenor.baselib.util.FileUtils2;
import com.belbenor.main.R;
import com.belbenor.main.page.wallpaper.preview.WallpaperPreviewActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper tab, as the home screen hosts it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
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

    private FragmentActivity hostCategoryTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commitNow();
        return host;
    }

    private RecyclerView shownList(FragmentActivity host) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens the preview from a tap on the third wallpaper of the recommend tab. */
    private WallpaperPreviewActivity openPreviewAtThird(FragmentActivity host) throws InterruptedException {
        RecyclerView list = shownList(host);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void tabListsServedCategoriesAndWallpapers() throws Exception {
        FragmentActivity host = hostCategoryTab();
        TabLayout tabs = host.findViewById(R.id.category_tab_layout);
        await(() -> tabs.getTabCount() == 3);
        // recommend first, then the two served categories
        assertEquals("Scenery", ((android.widget.TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals(5, shownList(host).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPreviewAtThatWallpaper() throws Exception {
        WallpaperPreviewActivity preview = openPreviewAtThird(hostCategoryTab());
        RecyclerView pages = preview.findViewById(R.id.wallpaperList);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void saveWritesTheImageIntoTheAlbum() throws Exception {
        WallpaperPreviewActivity preview = openPreviewAtThird(hostCategoryTab());
        File album = new File(FileUtils2.ALBUM_DIR);
        preview.findViewById(R.id.leftBar).performClick();
        await(() -> album.list() != null && album.list().length == 1);
        assertTrue(new File(album, album.list()[0]).length() > 0);
    }

    @Test
    public void setHandsTheChosenScreenToWallpaperManager() throws Exception {
        WallpaperPreviewActivity preview = openPreviewAtThird(hostCategoryTab());
        preview.findViewById(R.id.rightBar).performClick();
        await(() -> preview.getSupportFragmentManager().findFragmentByTag("SettingDialog") != null);
        DialogFragment dialog = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("SettingDialog");
        dialog.requireView().findViewById(R.id.setting_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void serverDownShowsErrorAndReloadRecovers() throws Exception {
        server.stop();
        FragmentActivity host = hostCategoryTab();
        View error = host.findViewById(R.id.page_load_error);
        await(() -> error.getVisibility() == View.VISIBLE);

        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        error.performClick();
        TabLayout tabs = host.findViewById(R.id.category_tab_layout);
        await(() -> tabs.getTabCount() == 3 && error.getVisibility() != View.VISIBLE);
    }
}
