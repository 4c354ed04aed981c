/*
 * Holds two int constants, set from integer literals in a static block rather than taken from R.
 */
package app.account.core;

public final class ResIdsE {
    public static final int submitDisabledBackground;
    public static final int submitEnabledBackground;
    
    static {
        submitDisabledBackground = 2131230813;
        submitEnabledBackground = 2131230816;
    }
}
