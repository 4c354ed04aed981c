/*
 * Holds the drawable ids for the success and failure icons of a payment result.
 */
package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * Payment result icons.
 */
public final class MoreDrawables {
    public static final int ic_pay_success = R.drawable.more_ic_pay_success;
    public static final int ic_pay_fail = R.drawable.more_ic_pay_fail;
}
