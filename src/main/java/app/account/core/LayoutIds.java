package app.account.core;

public final class LayoutIds {
    /**
     * Literal resource id; CountryCodes loads it as a string array.
     */
    public static final int countryCodesArray;
    
    static {
        countryCodesArray = 2130903041;
    }
}
