/*
 * Drives the matting editor MattingV2Activity end to end against an in-process BackendServer. Each
 * test writes a test photo, routes to the editor with the extras the photo pick sends, and waits
 * for the cut-out layer. The tests then exercise the free-use count, beautify, brush, background
 * panel, template box, saving and adjust-dimension flows, reading results from exported bitmaps,
 * view models and the server's account records. The user, VIP and template managers are singletons
 * that persist across tests, so setUp and tearDown reset them. Waits go through waitFor, which
 * pumps the main looper between sleeps, and taps go through tap, which first asserts the word is
 * shown.
 */
package com.belbenor.main.page.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.aicutout.UserTap;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.R;
import com.belbenor.main.StringIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.dialog.TwoButtonDialog;
import com.belbenor.main.databinding.MainActivityTemplateBinding;
import com.belbenor.main.page.main.ChooseBottomTabActivity;
import com.belbenor.main.page.matting.fragment.CropImageFragment;
import com.belbenor.main.page.matting.fragment.SwitchBackgroundFragment;
import com.belbenor.main.page.matting.fragment.ThemeBackgroundFragment;
import com.belbenor.main.page.template.TemplateActivity;
import com.belbenor.main.page.template.TemplateViewModel;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.PaintPathView;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.belbenor.main.view.cropimg.RectView;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.google.android.material.tabs.TabLayout;
import com.pelnemex.account.ui.activity.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ads.slot.AdsSlotHelper;
import app.ads.config.AdSdkInitializer;
import backend.BackendServer;

/**
 * The matting editor against the backend replacement: the AI cut-out (upload through the OSS SDK,
 * task, poll, mask, and the local erase of the WX stand-in) leaves the subject alone on a
 * transparent layer; the brush, background swap, save and adjust dimension work on that layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingCutoutTest {
    /**
     * A new server starts in setUp and stops in tearDown. Some tests add a failing route to it or
     * create an account on it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // The property points the app's requests at this server for the length of the test.
        System.setProperty("backend.url", server.url());
        // signed out and no template chosen, as on a fresh device (the managers outlive an earlier test)
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        TemplateManager.getInstance().clearSelection();
        TemplateManager.getInstance().setPending(null);
    }

    @After
    public void tearDown() {
        // Resetting again here keeps a login or VIP grant made by one test from reaching the next
        // test in the same JVM.
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        server.stop();
        System.clearProperty("backend.url");
    }

    private MattingV2Activity openEditor() throws Exception {
        // select_type 0 is what every test uses except the template test.
        return openEditor(0);
    }

    /** Opens the editor (with the select_type the photo pick hands on) on a green 20x20 subject on a white 60x60 photo and waits for its cut-out. */
    private MattingV2Activity openEditor(int selectType) throws Exception {
        MattingV2Activity editor = startEditor(selectType);
        NewCropImageView canvas = editor.findViewById(R.id.cropImageView);
        // The cut-out counts as done once the canvas holds a rect view. waitFor gives up silently,
        // so if no layer ever appears, the size assertion below is what fails.
        waitFor(() -> !canvas.getRectViews().isEmpty());
        assertEquals(1, canvas.getRectViews().size());
        return editor;
    }

    /** Opens the editor as openEditor does, without waiting for its cut-out. */
    private MattingV2Activity startEditor(int selectType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Green, as red and blue trade places here: the host's native bitmaps hold B, G, R, A
        // bytes where a device holds the R, G, B, A the matting reads.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // The subject square covers 20..40 on both axes. The later checks rely on this: (30,30)
        // lies inside the subject and (3,3) lies on the white background.
        new Canvas(photo).drawRect(20, 20, 40, 40, green);
        File file = new File(app.getFilesDir(), "subject.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bundle extras = new Bundle();
        extras.putSerializable("photoPath", new ImageBean(file.getAbsolutePath()));
        extras.putInt("cut_tyep", 10);
        extras.putInt("select_type", selectType);
        // Under Robolectric, routing records a start request instead of launching the screen.
        // After idling, getNextStartedActivity returns that intent, and the activity is built from
        // it with setup and visible.
        RouterInstance.go("/main/matting_v2", extras);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MattingV2Activity.class, intent).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds of real time, idling the main looper each
        // round so callbacks from background work can run. waitFor returns without failing when
        // time runs out, so a timeout shows up only in the checks that follow it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aGuestsCutoutShowsTheSubjectOnATransparentLayerAndCountsAgainstTheFreeOnes() throws Exception {
        NewCropImageView canvas = openEditor().findViewById(R.id.cropImageView);
        Bitmap cut = canvas.getRectViews().get(0).getCutBitmap();
        // Cropped to the subject (the upload is a JPEG, so its edge may blur by a pixel).
        assertTrue(cut.getWidth() >= 20 && cut.getWidth() <= 24);
        // The centre of the crop lies well inside the 20-pixel square, away from any blurred edge.
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        // With null arguments, the checks below use the source photo's coordinates: (3,3) falls in
        // the removed white area and (30,30) in the green square.
        Bitmap shown = canvas.createExportBitmap(null, null);
        assertEquals(0, Color.alpha(shown.getPixel(3, 3)));
        assertEquals(Color.GREEN, shown.getPixel(30, 30));

        // Two more use up the session's three free cut-outs: back home, the next entry asks to log in.
        openEditor();
        openEditor();
        Application app = RuntimeEnvironment.getApplication();
        RouterInstance.go("/main/bottom_tab_Page");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is set to 3 before home opens, and home is then expected to bring it down to
        // 0. The login gate below therefore rests on that lowered value, not on the local 3.
        UserInfoManager.getInstance().setFreeMattingCount(3);
        Activity home = Robolectric.buildActivity(ChooseBottomTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> UserInfoManager.getInstance().getFreeMattingCount() == 0);
        View entry = home.findViewById(ViewIds.topLinearLayout);
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        // The click opens the account login screen, found as the next started activity, instead of
        // the matting flow.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brighteningTheLayerBrightensTheExport() throws Exception {
        MattingV2Activity editor = openEditor();
        NewCropImageView canvas = editor.findViewById(R.id.cropImageView);
        // Opens the beautify panel, which holds the lightness bar set below.
        tap(editor, R.string.main_beautify);
        // 127 is neutral; 200 adds 73 to each channel of the subject.
        ((SeekBar) editor.findViewById(R.id.lightSeekBar)).setProgress(200);
        tap(editor, android.R.string.ok);
        // Green 0xFF00FF00 plus 73 per channel gives (73, 255, 73): red and blue rise from 0 to
        // 73, and green stays clamped at 255.
        assertEquals(Color.rgb(73, 255, 73), canvas.createExportBitmap(null, null).getPixel(30, 30));
    }

    /** A dot of the brush at a point of the photo. */
    private static void brush(PaintPathView view, float x, float y) {
        float[] p = {x, y};
        // The point is given in photo coordinates. mapPoints carries it through the view's image
        // matrix into the view pixels that touch events use.
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 10 ms apart, with no move events in between, make a
        // single dab.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    @Test
    public void brushErasesAndRestores() throws Exception {
        MattingV2Activity editor = openEditor();
        RectView layer = ((NewCropImageView) editor.findViewById(R.id.cropImageView)).getRectViews().get(0);
        tap(editor, R.string.main_brush);
        PaintPathView brush = editor.findViewById(R.id.paintPathView);
        ((SeekBar) editor.findViewById(R.id.seek_bar)).setProgress(20);
        View confirm = ((SwitchBackgroundBottomLayout) editor.findViewById(R.id.switchBackgroundLayout)).getConfirmView();

        // Erase the middle of the subject.
        ((RadioButton) editor.findViewById(R.id.erase_radio_button)).setChecked(true);
        brush(brush, 30, 30);
        // The old bitmap is kept so that waitFor can tell, by reference, when confirming has
        // swapped in a new one.
        Bitmap before = layer.getCutBitmap();
        confirm.performClick();
        waitFor(() -> layer.getCutBitmap() != before);
        Bitmap erased = layer.getCutBitmap();
        // The centre of the cropped layer corresponds to the dab at (30,30), so its alpha must be
        // 0.
        assertEquals(0, Color.alpha(erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2)));

        // Restore a piece of the white background beside it: the layer grows to take it in.
        ((RadioButton) editor.findViewById(R.id.edit_radio_button)).setChecked(true);
        // (8,8) lies left of and above the first crop, which began near 20. Restoring there
        // stretches the layer's bounds, so its width must pass 28, beyond the first crop's upper
        // bound of 24.
        brush(brush, 8, 8);
        confirm.performClick();
        waitFor(() -> layer.getCutBitmap() != erased);
        assertTrue(layer.getCutBitmap().getWidth() > 28);
    }

    /** Taps the background at position of the background panel's page for tab. */
    private static void pickBackground(MattingV2Activity editor, int tab, int position) throws Exception {
        // The last SwitchBackgroundFragment in the manager's list is the one used.
        SwitchBackgroundFragment panel = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwitchBackgroundFragment) {
                panel = (SwitchBackgroundFragment) f;
            }
        }
        TabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        // The tabs come from the server, so the wait is for the index to exist before selecting
        // it.
        waitFor(() -> tabs.getTabCount() > tab);
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeBackgroundFragment page = null;
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            // Pages are matched by their FRAGMENT_CUR_POS argument, because the child manager can
            // also hold pages for other tabs.
            if (f instanceof ThemeBackgroundFragment && f.getArguments().getInt("FRAGMENT_CUR_POS") == tab) {
                page = (ThemeBackgroundFragment) f;
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.backgroundList);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // Measuring and laying out at 1080x300 by hand creates the item views, so
        // findViewHolderForAdapterPosition can return the one at position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aColourAndATemplateReplaceTheBackground() throws Exception {
        MattingV2Activity editor = openEditor();
        NewCropImageView canvas = editor.findViewById(R.id.cropImageView);
        // Opens the background panel that pickBackground searches.
        tap(editor, R.string.switch_background_title);

        // Tab 1 holds the server's colours after a "none" entry: #438EDB is the third.
        pickBackground(editor, 1, 2);
        // 0xFF438EDB is #438EDB at full alpha. Waiting for the canvas to report it ensures the
        // colour was applied before exporting.
        waitFor(() -> canvas.getActualShowAreaColor() == 0xFF438EDB);
        Bitmap shown = canvas.createExportBitmap(null, null);
        assertEquals(0xFF438EDB, shown.getPixel(3, 3));
        assertEquals(Color.GREEN, shown.getPixel(30, 30));

        // Tab 2 is the first server kind; its first template (201) has a 4A90E2 background.
        pickBackground(editor, 2, 0);
        // A template background is a bitmap rather than a colour, so the wait is on the background
        // bitmap.
        waitFor(() -> canvas.getBackGroundBitmap() != null);
        shown = canvas.createExportBitmap(null, null);
        // (1,1) lies near the corner, far from the subject, so it shows the template's own fill.
        assertEquals(0xFF4A90E2, shown.getPixel(1, 1));
    }

    @Test
    public void aTemplatesCutoutBoxTakesTheSubject() throws Exception {
        // Template 202 (red, 90x120, its cut-out box 60x80 at 15,30) loads on the template screen,
        // whose bottom button hands it on to the photo pick and the editor.
        NewTemplateBean.NewTemplateItem template = new NewTemplateBean.NewTemplateItem();
        template.setId("202");
        // The template zip is served by the BackendServer under its service prefix.
        template.setTemplate_url(server.url() + "/service.example/files/templates/202.zip");
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class, new Intent().putExtra("pickerTemplate", template)).setup().get();
        // The template has loaded once the view model's result is set.
        waitFor(() -> ViewModelProviders.of(screen).get(TemplateViewModel.class).result.get() != null);
        // One free cut-out lets the guest go on to the photo pick.
        UserInfoManager.getInstance().setFreeMattingCount(1);
        ((MainActivityTemplateBinding) DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0))).titleView.performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewCropImageView canvas = openEditor(pick.getIntExtra("select_type", 0)).findViewById(R.id.cropImageView);
        waitFor(() -> canvas.getBackGroundBitmap() != null);

        // The square subject fills the box's width (15..75) from its top; below it the template shows.
        Bitmap shown = canvas.createExportBitmap(null, null);
        // The box spans x 15..75 and y 30..110. A square subject scaled to the 60-pixel width is
        // 60 tall, so it covers y 30..90. (20,35), (68,40) and (20,84) fall inside that square,
        // while (45,100) lies below it in the box, where the template's red 0xFFD0021B shows.
        assertEquals(Color.GREEN, shown.getPixel(20, 35));
        assertEquals(Color.GREEN, shown.getPixel(68, 40));
        assertEquals(Color.GREEN, shown.getPixel(20, 84));
        assertEquals(0xFFD0021B, shown.getPixel(45, 100));
    }

    @Test
    public void cancellingTheBackgroundPanelAfterItsKindsFailedClosesIt() throws Exception {
        // Only the kinds request fails, with HTTP 500. The cut-out still completes, so openEditor
        // can return.
        server.route("GET", "/api/themes/kinds", r -> BackendServer.Response.json(500, Map.of("status", -500, "error", "down")));
        MattingV2Activity editor = openEditor();
        tap(editor, R.string.switch_background_title);
        // Cancelling must hide the panel. isFinishing being false shows the editor stays open
        // despite the failed load.
        tap(editor, android.R.string.cancel);
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwitchBackgroundFragment) {
                assertTrue(f.isHidden());
            }
        }
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anUploadWithoutAResourceIdEndsTheCutoutAndOffersARetry() throws Exception {
        // This callback reply holds a resource url but no id.
        server.route("POST", "/api/oss/callback", r -> BackendServer.Response.json(200, Map.of("status", 1, "data", Map.of("resource", Map.of("url", "x")))));
        // startEditor is used because openEditor would wait for a layer that never arrives here.
        MattingV2Activity editor = startEditor(0);
        MattingV2ViewModel model = ViewModelProviders.of(editor).get(MattingV2ViewModel.class);
        // The wait ends once isCutting turns false. The assertion that follows fails if the wait
        // timed out instead.
        waitFor(() -> !model.isCutting.get());
        assertFalse(model.isCutting.get());
        UserTap.assertShown(editor.findViewById(R.id.tvRetry));
    }

    @Test
    public void theTransparentExportsWatermarkCoversTheWholeImage() throws Exception {
        NewCropImageView canvas = openEditor().findViewById(R.id.cropImageView);
        canvas.clearActualShowArea();
        // With the show area cleared, a plain export gives the baseline height h. The second
        // export asks for a 100 by 4h layout and passes true as its third argument.
        int h = canvas.createExportBitmap(null, null).getHeight();
        Bitmap out = canvas.createExportBitmap(new ViewGroup.LayoutParams(100, 4 * h), null, true);
        // The pixel sits 3 from the left and 4 from the bottom of the enlarged image. Full alpha
        // there shows the watermark reaches the bottom of the whole export.
        assertEquals(255, Color.alpha(out.getPixel(3, out.getHeight() - 4)));
    }

    /** Signs in a new account the way the account module leaves it: identity token and service session. */
    private BackendServer.Account login() throws Exception {
        // The server creates the account and hands back its identity token. Posting that token to
        // the sessions endpoint returns the service api_token.
        BackendServer.Account account = server.createUser("Ann", "ann@example.com", "secret1");
        okhttp3.Response res = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/service.example/api/sessions")
                .post(new okhttp3.FormBody.Builder().add("identity_token", account.identity_token).build()).build()).execute();
        String apiToken = new JSONObject(res.body().string()).getJSONObject("data").getJSONObject("user").getString("api_token");
        // Both tokens and the user id are packed into the JSON that UserInfo.parse2Bean reads,
        // then stored in the user manager.
        UserInfoManager.getInstance().setUserInfo(UserInfo.parse2Bean("{\"identity_token\":\"" + account.identity_token
                + "\",\"as_api_token\":\"" + apiToken + "\",\"user\":{\"user_id\":\"" + account.user_id + "\"}}"), true);
        return account;
    }

    /** Taps a word as a user finds it on screen: shown, laid out, the tap taken by the clickable view holding it. */
    private static void tap(Activity screen, int word) {
        // A short idle first lets pending posts run before the window is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ArrayList<View> found = new ArrayList<>();
        // Both text and content descriptions are searched across the whole window. Exactly one
        // match is required, so the tap is unambiguous.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(word),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        View view = found.get(0);
        UserTap.assertShown(view);
        // The word may sit in a label that is not clickable inside a clickable row, so the tap
        // goes to the nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingWritesAPngToTheAlbumForAPaidUser() throws Exception {
        BackendServer.Account account = login();
        // The deadline is one day (86400 seconds) past now, in Unix seconds. It is set both on the
        // server account and in the local VIP manager.
        account.vip_deadline = System.currentTimeMillis() / 1000 + 86400;
        VipInfoManager.getInstance().setVipInfoFromJson("{\"recharge\":{\"is_vip\":true,\"vip_deadline\":" + account.vip_deadline + "}}");
        MattingV2Activity editor = openEditor();
        tap(editor, R.string.main_save);
        MattingV2ViewModel model = ViewModelProviders.of(editor).get(MattingV2ViewModel.class);
        waitFor(() -> model.savedPath.get() != null);
        File saved = new File(model.savedPath.get());
        // The file must land directly in FileUtils.SAVE_DIR and be a PNG, the format whose
        // transparency the checks below read.
        assertEquals(new File(FileUtils.SAVE_DIR), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(0, Color.alpha(png.getPixel(3, 3)));
        assertEquals(Color.GREEN, png.getPixel(30, 30));
    }

    @Test
    public void savingAsksAnUnpaidUserForTheRewardAd() throws Exception {
        // The ad SDK is loaded and started here, in the same way NewsFragmentTest's setUp does,
        // before the editor opens.
        AdSdkInitializer.getInstance().setAppId("aicutout").attach(RuntimeEnvironment.getApplication());
        AtomicBoolean loaded = new AtomicBoolean();
        AdsSlotHelper.loadSlotsInfoAsync("aicutout", success -> {
            AdSdkInitializer.getInstance().start();
            loaded.set(true);
        });
        waitFor(loaded::get);
        MattingV2Activity editor = openEditor();
        tap(editor, R.string.main_save);
        MattingV2ViewModel model = ViewModelProviders.of(editor).get(MattingV2ViewModel.class);
        // No path yet: the unpaid save stops at the dialog.
        assertNull(model.savedPath.get());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TwoButtonDialog);

        ask.findViewById(ViewIds.positive).performClick();
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        waitFor(() -> {
            // Every started intent is drained each round, and the names are collected, so the
            // check does not depend on the order in which activities start.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(TTRewardVideoActivity.class.getName());
        });
        assertTrue(started.contains(TTRewardVideoActivity.class.getName()));
        // Starting the reward video alone saves no file.
        assertNull(model.savedPath.get());
    }

    @Test
    public void adjustDimensionSavesAnIdPhotoSizeAndConsumesOneCount() throws Exception {
        BackendServer.Account account = login();
        // No free quota and a balance of 5, set both on the server and in the local VIP info.
        account.free_quota = 0;
        account.balance = 5;
        VipInfoManager.getInstance().setVipInfoFromJson("{\"recharge\":{\"balance\":5,\"total\":5}}");
        MattingV2Activity editor = openEditor();
        tap(editor, R.string.adjust_dimension_title);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        AdjustDimensionActivity adjust = Robolectric.buildActivity(AdjustDimensionActivity.class, next[0]).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The ID-photo tab; its first preset is 259 x 377 px.
        ((TabLayout) adjust.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView presets = null;
        for (Fragment f : adjust.getSupportFragmentManager().getFragments()) {
            // Each CropImageFragment carries its tab name in IMAGE_CROP_TYPE. The one matching the
            // id-photo string holds the preset list.
            if (f instanceof CropImageFragment && adjust.getString(StringIds.crop_tab_id_photo).equals(f.getArguments().getString("IMAGE_CROP_TYPE"))) {
                presets = f.getView().findViewById(R.id.repeat_crop_view);
            }
        }
        // The list is laid out by hand, as in pickBackground, so position 0 has a view holder.
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 300);
        presets.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm the crop box.
        ((SwitchBackgroundBottomLayout) ((ViewGroup) adjust.findViewById(R.id.matting_pic_layout)).getChildAt(0)).getConfirmView().performClick();

        // This is the baseline before saving. The wait needs both a saved path and the server's
        // count to rise, since the two can finish in either order.
        long consumed = account.consumed;
        tap(adjust, R.string.main_save);
        // The save first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.messageConfirmView).performClick();
        AdjustDimensionViewModel model = ViewModelProviders.of(adjust).get(AdjustDimensionViewModel.class);
        waitFor(() -> model.savedPath.get() != null && account.consumed > consumed);
        Bitmap saved = BitmapFactory.decodeFile(model.savedPath.get());
        // The saved image has the preset's exact size, 259 x 377. One more use is consumed and the
        // balance falls from 5 to 4.
        assertEquals(259, saved.getWidth());
        assertEquals(377, saved.getHeight());
        assertEquals(consumed + 1, account.consumed);
        assertEquals(4, account.balance);

        tap(adjust, R.string.main_back);
        // Tapping back finishes the adjust screen.
        assertTrue(adjust.isFinishing());
    }
}
