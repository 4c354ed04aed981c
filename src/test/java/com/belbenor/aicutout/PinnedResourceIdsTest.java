/*
 * Each numeric resource id constant used by app code is turned back into its resource type and
 * entry name, and the test checks that pair against the resource it must name.
 */
package com.belbenor.aicutout;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource ids that the code writes as numbers name the resources that their callers load. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    /**
     * Builds "type/entry", e.g. "layout/upgrade_dialog"; an id with no resource makes Resources
     * throw NotFoundException, which fails the test.
     */
    private static String name(int id) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }

    @Test
    public void literalIdsResolveToTheirResources() {
        assertEquals("anim/loading_rotate", name(com.belbenor.baselib.AttrIds.loadingRotateAnim));
        assertEquals("array/country_codes", name(app.account.core.LayoutIds.countryCodesArray));
        assertEquals("layout/upgrade_dialog", name(com.belbenor.baselib.DimenIds.upgradeDialogLayout));
        assertEquals("id/albumCoverView", name(com.belbenor.main.ViewIds.albumCoverView));
        assertEquals("style/pay_sheet_animation", name(app.config.AccountResIds.accountLoginLayout));
    }
}
