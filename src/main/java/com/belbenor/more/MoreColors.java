/*
 * Maps five colour resources of the module to int constants; ColorIds reuses borderColor and
 * toolbarBackgroundColor under other names.
 */
package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * Colour ids of the more module.
 */
public final class MoreColors {
    public static final int renewalLink = R.color.more_renewal_link;
    public static final int highlight_text = R.color.more_highlight_text;
    public static final int error_text = R.color.more_error_text;
    public static final int borderColor = R.color.more_border;
    public static final int toolbarBackgroundColor = R.color.more_toolbar_background;
}
