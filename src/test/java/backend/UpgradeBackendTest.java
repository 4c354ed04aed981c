/*
 * An update check is started from a plain activity against the local server, and the test polls
 * until a dialog appears. The dialog's view tree is then searched for the first text starting with
 * "v", which must name the newer release.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbenor.baselib.upgrade.UpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check offers the server's newer release to the app's 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeBackendTest {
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
    public void newerReleaseIsOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check runs asynchronously, so a dialog appears only after the main looper is idled
        // below.
        new UpgradeManager(activity).checkForUpdate(false);

        // Waits up to 200 rounds of 25 ms; if no dialog appears, the next line fails on a null
        // dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("v2.0.0", findText(dialog.getWindow().getDecorView(), "v"));
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text starts with prefix, or
     * null when none does.
     */
    private static String findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
