/*
 * Holds six drawable ids for avatars, VIP and non-VIP badges and a clear icon;
 * DrawableIds.DEFAULT_AVATAR takes its value from defaultAvatar here, so the two always match.
 */
package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * Drawable ids of the user page and of ClearEditText.
 */
public final class MoreResources {
    public static final int loggedInAvatar = R.drawable.more_avatar_logged_in;
    public static final int vipBadgeIcon = R.drawable.more_badge_vip;
    public static final int nonVipBadgeIcon = R.drawable.more_badge_normal;
    public static final int defaultAvatar = R.drawable.more_avatar_default;
    public static final int defaultAvatarBackground = R.drawable.more_avatar_default_background;
    public static final int defaultClearIcon = R.drawable.more_ic_clear;
}
