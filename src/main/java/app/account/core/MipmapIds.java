package app.account.core;

import com.belbenor.aicutout.R;

/**
 * Password visibility icons of the register form (the same mipmaps as ResIdsH).
 */
public final class MipmapIds {
    public static final int passwordHidden = R.mipmap.ic_pwd_hidden;
    public static final int passwordShown = R.mipmap.ic_pwd_visible;
}
