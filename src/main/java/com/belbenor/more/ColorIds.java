package com.belbenor.more;

/**
 * The more module's colours under the names the profile pages use (same values as MoreColors).
 */
public final class ColorIds {
    public static final int BORDER_COLOR = MoreColors.borderColor;
    public static final int TOOLBAR_BACKGROUND = MoreColors.toolbarBackgroundColor;
}
