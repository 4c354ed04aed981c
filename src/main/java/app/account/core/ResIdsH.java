package app.account.core;

public final class ResIdsH {
    /**
     * Literal resource ids; they go stale if resource ids are regenerated.
     */
    public static final int textIdA;
    public static final int textIdB;
    
    static {
        textIdA = 2131558408;
        textIdB = 2131558412;
    }
}
