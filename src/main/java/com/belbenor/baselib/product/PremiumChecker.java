/*
 * Returns true when the access check passes or the region is exempt; the region is checked only if
 * access fails.
 */
package com.belbenor.baselib.product;

import com.pelnemex.apilib.auth.AccessChecker;
import com.pelnemex.common.RegionUtils;
import com.belbenor.baselib.init.GlobalApplication;

public class PremiumChecker {
    public static boolean isPremium() {
        return AccessChecker.isAvailable(GlobalApplication.getContext()) || RegionUtils.isRegionExempt();
    }
}
