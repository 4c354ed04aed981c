package com.belbenor.aicutout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** A user's tap in the tests: only on a view that shows, has a height and a word on it. */
public final class UserTap {

    public static void tap(View view) {
        assertShown(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void assertShown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(view + " shows with a height", view.isShown() && view.getHeight() > 0);
        assertFalse(view + " has a word", words(view).trim().isEmpty());
    }

    /** Its text or description, and those of the views inside it. */
    private static String words(View view) {
        StringBuilder words = new StringBuilder(view.getContentDescription() == null ? "" : view.getContentDescription());
        if (view instanceof TextView) {
            words.append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
