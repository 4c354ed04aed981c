package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * Drawable ids of the profile pages. DEFAULT_AVATAR is the user page's default avatar.
 */
public final class DrawableIds {
    public static final int DEFAULT_AVATAR = MoreResources.defaultAvatar;
    public static final int BACK_ICON = R.drawable.more_ic_back;
    public static final int PLACEHOLDER_AVATAR = R.drawable.more_avatar_placeholder;
}
