package app.account.core;

public final class DrawableIds {
    /**
     * Literal resource id; it goes stale if resource ids are regenerated.
     */
    public static final int drawableId;
    
    static {
        drawableId = 2131099675;
    }
}
