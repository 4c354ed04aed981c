package app.account.core;

import com.belbenor.aicutout.R;

public final class ResIdsH {
    /**
     * Literal resource ids; they go stale if resource ids are regenerated.
     */
    public static final int passwordHiddenIcon;
    public static final int passwordVisibleIcon;
    /** Password visibility icons of the password login (the mipmaps passwordHiddenIcon and passwordVisibleIcon name). */
    public static final int ic_pwd_hidden = R.mipmap.ic_pwd_hidden;
    public static final int ic_pwd_visible = R.mipmap.ic_pwd_visible;
    
    static {
        passwordHiddenIcon = 2131558408;
        passwordVisibleIcon = 2131558412;
    }
}
