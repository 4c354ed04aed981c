/*
 * Builds the news page through the ARouter path /main/news. For each channel ChannelBeanProvider
 * lists, it checks that the tab shows the channel's name and that the channel's page holds a
 * CpuAdView whose single child is a shown placeholder. setUp runs in a fixed order: start the
 * BackendServer, point backend.url at it, initialise ARouter, Utils and the ad SDK, then load the
 * slot info and start the SDK, pumping the main looper until that callback fires. tearDown clears
 * the property and stops the server.
 */
package com.belbenor.main.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ads.slot.AdsSlotHelper;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobads.CpuAdView;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.ads.ChannelBeanProvider;
import com.belbenor.main.page.main.ads.ChannelFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.goldze.mvvmhabit.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news tab as the home page gets it ("/main/news"), after the splash has loaded the ad slots. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        Utils.init(app);
        AdSdkInitializer.getInstance().setAppId("aicutout").attach(app);
        AtomicBoolean finished = new AtomicBoolean();
        // The callback sets finished whatever the value of success, so setUp waits only for the
        // load to end, not for it to succeed.
        AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), success -> {
            AdSdkInitializer.getInstance().start();
            finished.set(true);
        });
        // At most 200 rounds of 25 ms, about five seconds. Each round idles the main looper so a
        // callback posted to the main thread can run. If the callback never fires, the loop simply
        // ends without raising an error.
        for (int i = 0; i < 200 && !finished.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void everyChannelTabShowsItsFeed() {
        // visible() attaches the window, so the isShown and width checks below can pass.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Fragment news = (Fragment) ARouter.getInstance().build("/main/news").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = news.getView().findViewById(ViewIds.tabLayout);
        int channels = ChannelBeanProvider.getChannels().size();
        assertEquals(channels, tabs.getTabCount());
        for (int i = 0; i < channels; i++) {
            tabs.selectTab(tabs.getTabAt(i));
            // Idling through two seconds of fake time lets delayed work that follows the tab
            // switch run before the page is inspected.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(ViewIds.tabTitle);
            assertEquals(ChannelBeanProvider.getChannels().get(i).getChannelName(), title.getText().toString());
            assertTrue(title.isShown() && title.getWidth() > 0);
            // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
            // this finds the page for tab i only when the pager's adapter uses that scheme.
            ChannelFragment page = (ChannelFragment) news.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
            ViewGroup feed = page.getView().findViewById(ViewIds.root_layout);
            assertTrue(feed.getChildAt(0) instanceof CpuAdView);
            assertEquals(1, ((ViewGroup) feed.getChildAt(0)).getChildCount());
            // the loading state is over: the chosen channel's feed placeholder shows
            View placeholder = ((ViewGroup) feed.getChildAt(0)).getChildAt(0);
            assertTrue(placeholder.isShown() && placeholder.getHeight() > 0);
        }
    }
}
