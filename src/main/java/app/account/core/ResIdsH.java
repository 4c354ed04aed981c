package app.account.core;

import com.belbenor.aicutout.R;

public final class ResIdsH {
    /**
     * Literal resource ids; they go stale if resource ids are regenerated.
     */
    public static final int textIdA;
    public static final int textIdB;
    /** Password visibility icons of the password login (the mipmaps textIdA and textIdB name). */
    public static final int ic_pwd_hidden = R.mipmap.ic_pwd_hidden;
    public static final int ic_pwd_visible = R.mipmap.ic_pwd_visible;
    
    static {
        textIdA = 2131558408;
        textIdB = 2131558412;
    }
}
