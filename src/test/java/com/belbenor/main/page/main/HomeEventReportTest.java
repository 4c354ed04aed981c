/*
 * Clicks the portrait entry on MainFragment's view and checks the newest log that LOGClient
 * recorded: a click-count field plus the common uuid, version, country and language fields. The
 * fragment is added to a bare FragmentActivity with commitNow, so its view exists before the
 * click. The main looper is then idled so that work the click posts runs before the logs are read.
 */
package com.belbenor.main.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.ViewIds;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home-page click reaches Aliyun SLS with the install's uuid, the version, country and language. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventReportTest {

    @Test
    public void portraitEntryClickIsPostedWithTheCommonFields() {
        // A guest with a free cut-out left passes the login gate.
        UserInfoManager.getInstance().setFreeMattingCount(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment home = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        home.requireView().findViewById(ViewIds.topLinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Log> posted = LOGClient.postedLogs();
        // Only the last posted log is read, so entries earlier in the list cannot affect the
        // result. The uuid is checked only for being non-empty, as its value differs from one
        // install to the next.
        Map<String, Object> log = posted.get(posted.size() - 1).GetContent();
        assertEquals("1", log.get("click_portrait_number"));
        assertFalse(TextUtils.isEmpty((String) log.get("__uuid__")));
        assertEquals("1.0.0", log.get("__version__"));
        assertEquals("US", log.get("__country__"));
        assertEquals("en", log.get("__language__"));
    }
}
