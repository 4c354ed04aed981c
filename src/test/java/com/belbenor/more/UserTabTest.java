/*
 * Covers the user tab fragment and the pages it opens, run against a fresh BackendServer whose URL
 * goes through backend.url. setUp seeds a server account with a balance of 7 and a VIP deadline
 * thirty days out, clears the local user and VIP state, hosts the routed UserFragment in a bare
 * AppCompatActivity, posts a login message and waits until the tab shows the balance. Tests then
 * move between pages with open, which runs a click and builds whatever activity it started, and
 * read views through their data bindings or by walking the view tree. waitFor polls with looper
 * time and real sleeps together so that HTTP callbacks complete.
 */
package com.belbenor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belbenor.aicutout.UserTap.assertShown;
import static com.belbenor.aicutout.UserTap.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belbenor.aicutout.R;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.more.databinding.MoreActivityAboutBinding;
import com.belbenor.more.databinding.MoreActivityEditInfoBinding;
import com.belbenor.more.databinding.MoreActivityExchangeBinding;
import com.belbenor.more.databinding.MoreActivityFeedbackBinding;
import com.belbenor.more.databinding.MoreActivitySettingNameBinding;
import com.belbenor.more.databinding.MoreActivityUnregisterBinding;
import com.belbenor.more.databinding.MoreActivityUserBinding;
import com.belbenor.more.page.buy.BuyNativeActivity;
import com.belbenor.more.page.user.UserFragment;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.storage.path.PathConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import app.account.event.UserEventBus;
import backend.BackendServer;
import lib.upgrade.UpgradeConfig;

/**
 * The user tab and the pages it opens, as a signed-in user, against the backend replacement. The
 * user signs in the way the login page hands the login on (UserEventBus), which the app's
 * AccountListener turns into a service session and VIP data.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    private BackendServer server;
    /**
     * The server-side record of the signed-in user; tests read its balance, nickname and avatar to
     * check what reached the backend.
     */
    private BackendServer.Account account;
    private Application app;
    /**
     * tabBinding reads this fragment's view, so the fragment has to stay attached to its host for
     * the whole test.
     */
    private UserFragment tab;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The update's download folder is kept from the first application of this JVM; each
        // test's application has its own folders.
        UpgradeConfig.getInstance().setDownloadDir(null);

        account = server.createUser("Alice", "alice@example.com", "secret1");
        // A balance of 7 is what setUp's wait looks for on the tab, and the exchange test counts
        // up from it.
        account.balance = 7;
        account.total = 7;
        // Seconds since the epoch plus 30 × 86400 = 2,592,000 s, so the VIP period is running and
        // the tab shows the expire label.
        account.vip_deadline = System.currentTimeMillis() / 1000 + 30 * 86400L;

        // signed out, as on a fresh device
        UserInfoManager.getInstance().clear();
        VipInfoManager.getInstance().clear();
        // A bare host activity puts only the user tab under test; commitNow attaches the fragment
        // synchronously, so its view exists before the login message arrives.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // For a fragment route, navigation returns the fragment instance, and the cast ties the
        // "/more/user" route to UserFragment.
        tab = (UserFragment) ARouter.getInstance().build("/more/user").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The login JSON carries the server account's user_id, api_token and identity_token, so
        // the authenticated calls that follow are accepted by the server.
        UserEventBus.getInstance().postMessage("{\"user\":{\"user_id\":\"" + account.user_id + "\",\"nickname\":\"Alice\","
                + "\"email\":\"alice@example.com\"},\"api_token\":\"" + account.api_token + "\",\"identity_token\":\""
                + account.identity_token + "\"}");
        // The level text turning to "7" marks the end of sign-in: user info and balance have come
        // back and been bound.
        waitFor(() -> "7".equals(text(tabBinding().levelText)));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.url");
    }

    @Test
    public void signedInUserSeesNameVipAndBalance() {
        MoreActivityUserBinding b = tabBinding();
        assertEquals("Alice", text(b.phoneText));
        // The signature line starts with the VIP expire label because setUp put the deadline in
        // the future.
        assertTrue(text(b.signatureText).startsWith(app.getString(MoreStrings.vipExpireLabel)));
        assertEquals(View.VISIBLE, b.headerImage.getVisibility());
        assertEquals("7", text(b.levelText));
        for (View v : new View[]{b.phoneText, b.signatureText, b.levelText, b.loginText, b.unregisterItem, b.logoutItem, b.aboutItem, b.feedbackItem}) {
            assertShown(v);
        }
        // aboutItem leads to a market link for the app's own package, not to the about page.
        tap(b.aboutItem);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void logOutAsksFirstThenTheTabOffersLoginAndVip() {
        Activity edit = open(() -> tap(tabBinding().phoneText));
        // On the edit page, hintTextView is the log-out entry; it shows the cancel-account dialog
        // before anything changes.
        tap(this.<MoreActivityEditInfoBinding>binding(edit).hintTextView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.more_logout_message), text(dialog.findViewById(ViewIds.cancelAccountMessage)));
        tap(dialog.findViewById(ViewIds.cancelAccountConfirm));
        // The confirm tap signs out without any waiting.
        assertFalse(UserInfoManager.getInstance().isLogin());

        // Once signed out, the VIP line shows the not-VIP text and leads to the buy page, and
        // loginText leads to the login page.
        assertEquals(app.getString(MoreStrings.notVipText), text(tabBinding().vipText));
        tap(tabBinding().vipText);
        assertEquals(BuyNativeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(tabBinding().loginText);
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAvatarAndNicknameAreStoredAndShown() throws Exception {
        Activity edit = open(() -> tap(tabBinding().phoneText));
        tap(this.<MoreActivityEditInfoBinding>binding(edit).infoTextView);
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The picker's intent is answered with a "path" extra naming the written file, which the
        // edit page uploads as the avatar.
        shadowOf(edit).receiveResult(shadowOf(app).getNextStartedActivity(), 0, new Intent().putExtra("path", photo.getPath()));
        // The success toast comes once the upload and the profile update have both returned.
        waitFor(() -> app.getString(MoreStrings.SAVE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar URL starts with the server URL and its BUCKET, so the upload went
        // through this server.
        assertTrue(account.avatar.startsWith(server.url() + "/" + BackendServer.BUCKET + "/"));
        assertEquals(account.avatar, UserInfoManager.getInstance().getUserInfo().getUser().getAvatar());

        // saveName returns true only when the name page finished.
        assertTrue(saveName(edit, "Alice Smith"));
        assertEquals("Alice Smith", account.nickname);
        assertEquals("Alice Smith", text(tabBinding().phoneText));
    }

    @Test
    public void userWithoutNicknameFindsTheNameFieldEmpty() {
        Activity edit = open(() -> tap(tabBinding().phoneText));
        // A second login message without a nickname replaces the cached user, so the name page
        // opened after it has nothing to prefill.
        UserEventBus.getInstance().postMessage("{\"user\":{\"user_id\":\"" + account.user_id + "\",\"email\":\"alice@example.com\"},"
                + "\"api_token\":\"" + account.api_token + "\",\"identity_token\":\"" + account.identity_token + "\"}");
        Activity page = open(() -> tap(this.<MoreActivityEditInfoBinding>binding(edit).containerLayout));
        assertEquals("", text(this.<MoreActivitySettingNameBinding>binding(page).clearEditText));
    }

    @Test
    public void avatarSaveFailsWhenTheUploadConfigComesBackWithoutData() throws Exception {
        // Overriding /api/authentications with a 401 body of status -100 makes the upload config
        // come back without data, so the save reports failure.
        server.route("GET", "/api/authentications", r -> BackendServer.Response.json(401, java.util.Map.of("status", -100, "error", "invalid api_token")));
        Activity edit = open(() -> tap(tabBinding().phoneText));
        tap(this.<MoreActivityEditInfoBinding>binding(edit).infoTextView);
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(edit).receiveResult(shadowOf(app).getNextStartedActivity(), 0, new Intent().putExtra("path", photo.getPath()));
        waitFor(() -> app.getString(MoreStrings.SAVE_FAILED).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fourthNicknameChangeInADayIsRefused() {
        Activity edit = open(() -> tap(tabBinding().phoneText));
        // Three changes succeed; the fourth is refused with a toast, the page stays open and the
        // server keeps the third name.
        assertTrue(saveName(edit, "Name one"));
        assertTrue(saveName(edit, "Name two"));
        assertTrue(saveName(edit, "Name three"));
        assertFalse(saveName(edit, "Name four"));
        assertEquals(app.getString(MoreStrings.TOO_MANY_CHANGES), ShadowToast.getTextOfLatestToast());
        assertEquals("Name three", account.nickname);
    }

    @Test
    public void aboutShowsVersionAndDownloadsTheOfferedUpdate() {
        // feedbackItem opens the about page, whose texts include the app name followed by "
        // V1.0.0".
        Activity about = open(() -> tap(tabBinding().feedbackItem));
        assertTrue(texts(about.getWindow().getDecorView()).contains(app.getString(MoreStrings.app_name) + " V1.0.0"));
        // Deleted first so that the exists check below passes only for this run's download.
        File apk = new File(UpgradeConfig.getInstance().getDownloadDir(), "upgrade.apk");
        apk.delete();

        tap(this.<MoreActivityAboutBinding>binding(about).updateItem);
        // The update dialog shows once the version check returns, and it offers v2.0.0.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("v2.0.0", text(dialog.findViewById(com.belbenor.baselib.ViewIds.versionTextId)));
        tap(dialog.findViewById(com.belbenor.baselib.ViewIds.updateButtonId));
        waitFor(apk::exists);
        // The install intent starts after the file is written; ACTION_VIEW with the
        // package-archive type hands the file to the installer.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void feedbackNeedsAnEmailAndReachesTheServerWithItsZip() throws Exception {
        // A log file under logPath gives the feedback zip an entry to look for, log/app.log.
        File log = new File(PathConstants.logPath, "app.log");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("started".getBytes("UTF-8"));
        }
        Activity customer = open(() -> tap(tabBinding().logoutItem));
        Activity feedback = open(() -> tap(customer.findViewById(ViewIds.customerFeedbackText)));
        List<EditText> fields = editTexts(feedback.getWindow().getDecorView());
        // The two fields are told apart by the content hint, so their order in the view tree does
        // not matter; the other one is the email field.
        EditText content = fields.get(0).getHint().toString().equals(app.getString(R.string.more_feedback_content_hint)) ? fields.get(0) : fields.get(1);
        EditText email = content == fields.get(0) ? fields.get(1) : fields.get(0);
        // On the feedback page, contentTextView acts as the submit button.
        View submit = this.<MoreActivityFeedbackBinding>binding(feedback).contentTextView;

        content.setText("The cut-out is great");
        // An address without @ is refused locally with a toast and nothing is sent.
        email.setText("alice.example.com");
        tap(submit);
        assertEquals(app.getString(MoreStrings.emailInvalid), ShadowToast.getTextOfLatestToast());

        email.setText("alice@example.com");
        tap(submit);
        // Feedback is posted in the background; the first one the server recorded is checked.
        waitFor(() -> !server.feedbacks().isEmpty());
        BackendServer.Feedback sent = server.feedbacks().get(0);
        assertEquals("alice@example.com", sent.email);
        // The content reaches the server URL-encoded, so it is decoded before comparing.
        assertEquals("The cut-out is great", URLDecoder.decode(sent.content, "UTF-8"));
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(sent.zip))) {
            List<String> names = new ArrayList<>();
            // Collects every entry name; the log must sit under log/ in the archive.
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
            assertTrue(names.toString(), names.contains("log/app.log"));
        }
    }

    @Test
    public void exchangeCodeRaisesTheBalanceOnceAndAnUnknownOneShowsTheError() {
        // The first redemption shows no error and adds 10, so 7 + 10 = 17; reusing the code and an
        // unknown code both show the inline error and leave 17.
        assertFalse(exchange("COUNT10-TEST"));
        assertEquals(17, account.balance);
        assertTrue(exchange("COUNT10-TEST"));
        assertTrue(exchange("NO-SUCH-CODE"));
        assertEquals(17, account.balance);
    }

    @Test
    public void unregisterRemovesTheAccountAndReturnsHome() {
        Activity edit = open(() -> tap(tabBinding().phoneText));
        Activity unregister = open(() -> tap(this.<MoreActivityEditInfoBinding>binding(edit).phoneTextView));
        MoreActivityUnregisterBinding page = binding(unregister);
        // The checkbox is ticked before messageText submits; confirming the dialog that follows
        // leads on to a password input dialog.
        tap(page.checkBox);
        tap(page.messageText);
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogConfirm));

        // The password dialog shows only after the confirm, once the latest dialog holds an
        // inputEdit.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.inputEdit) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(ViewIds.inputEdit)).setText("secret1");
        tap(password.findViewById(ViewIds.dialogConfirm));

        // Sign-out follows the server-side deletion asynchronously, after which the account must
        // be gone from the server's users.
        waitFor(() -> !UserInfoManager.getInstance().isLogin());
        assertTrue(server.users().stream().noneMatch(a -> a.user_id.equals(account.user_id)));
        // The expected home class is resolved from the route; completion fills in the destination
        // without starting anything.
        Postcard home = ARouter.getInstance().build("/main/bottom_tab_Page");
        LogisticsCenter.completion(home);
        assertEquals(home.getDestination().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the exchange page from the tab, submits the code; true when the inline error shows. */
    private boolean exchange(String code) {
        // unregisterItem opens the exchange page.
        Activity page = open(() -> tap(tabBinding().unregisterItem));
        MoreActivityExchangeBinding b = binding(page);
        b.inputEditText.setText(code);
        // The error view is found by its text before submitting; it already exists and is only
        // made visible on a failure.
        View error = findText(page.getWindow().getDecorView(), app.getString(R.string.more_exchange_error));
        tap(b.resultTextView);
        // A success finishes the page, while a failure shows the inline error.
        waitFor(() -> page.isFinishing() || error.getVisibility() == View.VISIBLE);
        return error.getVisibility() == View.VISIBLE;
    }

    /** From the edit page, saves a name on the name page; true when the page closed on success. */
    private boolean saveName(Activity edit, String name) {
        Activity page = open(() -> tap(this.<MoreActivityEditInfoBinding>binding(edit).containerLayout));
        MoreActivitySettingNameBinding b = binding(page);
        b.clearEditText.setText(name);
        // The toast before submitting is kept, so any newer toast ends the wait; a refused save
        // shows a toast and leaves the page open.
        String before = ShadowToast.getTextOfLatestToast();
        tap(b.toolbarBinding.rightTextView);
        waitFor(() -> page.isFinishing() || !java.util.Objects.equals(before, ShadowToast.getTextOfLatestToast()));
        return page.isFinishing();
    }

    /** Runs the click that navigates, then shows the page it started. */
    private Activity open(Runnable click) {
        // The click only asks for navigation; idling the main looper runs the posted start so the
        // intent is recorded.
        click.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The class name comes from the started intent, so any routed page can be opened and
            // built through setup into a resumed activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends ViewDataBinding> T binding(Activity page) {
        // A data-bound page's root is the first child of android.R.id.content; getBinding returns
        // null for a view that has no binding.
        return DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
    }

    private MoreActivityUserBinding tabBinding() {
        MoreActivityUserBinding binding = DataBindingUtil.getBinding(tab.getView());
        // executePendingBindings pushes changed variables into the views now rather than at the
        // next frame, so reads see current values.
        binding.executePendingBindings();
        return binding;
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 15 s real-time deadline; each round gives 50 ms of looper time and 20 ms of real sleep
        // to the HTTP threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /**
     * Texts come in the pre-order of views, the root first.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns the first match in pre-order and throws instead of returning null, so callers can
     * use the view directly.
     */
    private static View findText(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static List<EditText> editTexts(View root) {
        List<EditText> out = new ArrayList<>();
        for (View v : views(root)) {
            if (v instanceof EditText) {
                out.add((EditText) v);
            }
        }
        return out;
    }

    /**
     * Pre-order: the root, then each child's subtree in child order, recursing through nested
     * groups.
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
