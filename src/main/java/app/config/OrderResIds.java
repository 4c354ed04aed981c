/*
 * Holds fixed integer resource ids for an order list item's layout, title, price and icon.
 */
package app.config;

public final class OrderResIds {
    public static final int orderItemLayout = 2131558541;
    public static final int orderItemTitle = 2131558542;
    public static final int orderItemPrice = 2131558543;
    public static final int orderItemIcon = 2131558544;
}
