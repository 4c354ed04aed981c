/*
 * Starts the app the way the launcher does and checks the opening flow against a local
 * BackendServer. Agreeing leads through the privacy dialog and the permissions activity to
 * ChooseBottomTabActivity, while refusing twice finishes the splash. The launched class comes from
 * the package manager's launch intent, so the tests follow the manifest instead of naming the
 * class. Dialog buttons are clicked through the dialog's window, and helpers run the main looper
 * while HTTP and timer threads run in real time. A third test routes straight to the home tabs and
 * checks which fragment each tab shows.
 */
package com.belbenor.main.page.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.ChooseBottomTabActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start as the launcher opens it: privacy consent, the permission request, the splash ad, then the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Granted after the permissions screen has been started and before its result is delivered, so
     * the app finds them held when it checks.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Set before any activity is built so the app's requests go to the local server; cleared
        // again in tearDown.
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // A guest: the user signed in by an earlier test stays in the singleton.
        UserInfoManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    private static void click(Dialog dialog, int id) {
        // The view is looked up in the dialog's own window, not the activity's. Idling afterwards
        // lets work posted by the click run before the caller reads dialogs or started intents.
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the real time of the HTTP and timer threads) until the app starts an activity. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Up to 400 rounds, each a 10 ms real sleep plus 50 ms of looper time, so delayed posts
        // such as timers can fire. peek does not consume the intent, so the call below returns it,
        // or null after a timeout.
        for (int i = 0; i < 400 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static String shownTab(FragmentActivity home) {
        String shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only visible fragments in the content container count; the nested assertNull fails
            // if two are visible at once.
            if (!f.isHidden() && f.getId() == ViewIds.contentContainer) {
                assertNull(shown);
                shown = f.getClass().getName();
            }
        }
        return shown;
    }

    @Test
    public void agreeingLeadsThroughThePermissionRequestToTheHomeTabs() throws Exception {
        Activity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("com.belbenor.main.dialog.PrivacyPolicyDialog", privacy.getClass().getName());
        assertTrue(privacy.isShowing());

        click(privacy, ViewIds.agree);
        // The agree click is expected to start the permissions activity directly.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelnemex.permission.ui.PermissionsActivity", request.getComponent().getClassName());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Delivers RESULT_OK to the splash as if the permissions screen had returned.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, null);

        // The splash ad of slot 10001 plays, closes, and the home page opens.
        Intent home = awaitStartedActivity();
        assertEquals(ChooseBottomTabActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes once it hands over to the home page.
        assertTrue(splash.isFinishing());

        FragmentActivity tabs = Robolectric.buildActivity(ChooseBottomTabActivity.class, home).setup().get();
        assertEquals("com.belbenor.main.page.main.MainFragment", shownTab(tabs));
        // The guest's free cut-outs come from the server's anonymous session.
        for (int i = 0; i < 200 && UserInfoManager.getInstance().getFreeMattingCount() != 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, UserInfoManager.getInstance().getFreeMattingCount());
    }

    @Test
    public void refusingTwiceFinishesTheApp() throws Exception {
        Activity splash = launch();
        // The first refusal on the privacy dialog does not finish the app; it shows a second
        // dialog.
        click(ShadowDialog.getLatestDialog(), ViewIds.refuse);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("com.belbenor.main.dialog.AgreementDialog", second.getClass().getName());
        assertTrue(second.isShowing());

        click(second, ViewIds.refuse);
        assertTrue(splash.isFinishing());
        // After the second refusal nothing was started for a result, so the permissions screen
        // never opened.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void choosingEachTabShowsItsPage() throws Exception {
        // Routing straight to the tabs skips the splash, the dialogs and the permissions.
        RouterInstance.go("/main/bottom_tab_Page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        FragmentActivity home = Robolectric.buildActivity(ChooseBottomTabActivity.class, intent).setup().get();

        int[] tabs = {ViewIds.firstTabLayout, ViewIds.secondTabLayout, ViewIds.thirdTabLayout, ViewIds.fourthTabLayout};
        String[] pages = {"com.belbenor.main.page.main.MainFragment", "com.belbenor.main.page.theme.ThemeFragment",
                "com.belbenor.main.page.wallpaper.CategoryFragment", "com.belbenor.more.page.user.UserFragment"};
        // Going from the last tab to the first means every click changes the shown page, including
        // the first tab, which is already shown when the screen opens.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], shownTab(home));
        }
    }
}
