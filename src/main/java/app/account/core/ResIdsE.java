package app.account.core;

public final class ResIdsE {
    /**
     * Literal resource ids; they go stale if resource ids are regenerated.
     */
    public static final int iconIdA;
    public static final int iconIdB;
    
    static {
        iconIdA = 2131230813;
        iconIdB = 2131230816;
    }
}
