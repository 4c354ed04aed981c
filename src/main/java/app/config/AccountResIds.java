/*
 * Holds fixed integer resource ids for the account login and logout layouts.
 */
package app.config;

public final class AccountResIds {
    public static final int accountLoginLayout=2131755748;
    public static final int accountLogoutLayout=2131755751;
}
