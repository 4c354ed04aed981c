/*
 * Checks RegionUtils against Locale.getDefault(), setting a locale for each case and restoring the
 * one in force before the test.
 */
package com.pelnemex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Region and language follow the system locale; only mainland China gets the region offer. */
@RunWith(RobolectricTestRunner.class)
public class RegionUtilsTest {

    /**
     * Read when JUnit creates the instance, which it does for each test, so it holds the locale
     * that was current before that test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void mainlandChinaIsTheChinaRegion() {
        // A tag that includes the Hans script still gives the code "zh_CN" below, so the script
        // plays no part in it.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        assertTrue(RegionUtils.isRegionExempt());
        assertTrue(RegionUtils.isChina());
        // BuyNativeActivity picks China pricing with "zh_CN".equals(getLocaleCode())
        assertEquals("zh_CN", RegionUtils.getLocaleCode());
        assertEquals("zh", RegionUtils.getLanguage());
    }

    @Test
    public void overseasIsNotExempt() {
        Locale.setDefault(Locale.US);
        assertFalse(RegionUtils.isRegionExempt());
        assertFalse(RegionUtils.isChina());
        assertEquals("en_US", RegionUtils.getLocaleCode());
        assertEquals("en", RegionUtils.getLanguage());

        // Taiwan counts as Chinese yet not as exempt, so the exemption follows the region rather
        // than the language.
        Locale.setDefault(Locale.TAIWAN);
        assertFalse(RegionUtils.isRegionExempt());
        assertTrue(RegionUtils.isChinese());
        assertEquals("zh_TW", RegionUtils.getLocaleCode());
    }
}
