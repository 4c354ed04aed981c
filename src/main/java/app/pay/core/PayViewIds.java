/*
 * Names the view ids shared by the two pay dialog layouts: root, close button, price text, and two
 * option rows with an icon and a label each. Because both layouts use the same ids, one piece of
 * code can bind either dialog.
 */
package app.pay.core;

import com.belbenor.aicutout.R;

/**
 * View ids of the two pay dialog layouts (PayResIds.dialogCancelButton and dialogTitle). The
 * option rows carry the same ids in both.
 */
public final class PayViewIds {
    public static final int rootLayout = R.id.pay_root_layout;
    public static final int closeButton = R.id.pay_close_button;
    public static final int priceText = R.id.pay_price_text;
    public static final int firstPayOption = R.id.pay_first_option;
    public static final int firstPayIcon = R.id.pay_first_icon;
    public static final int firstPayLabel = R.id.pay_first_label;
    public static final int divider = R.id.pay_divider;
    public static final int secondPayOption = R.id.pay_second_option;
    public static final int secondPayIcon = R.id.pay_second_icon;
    public static final int secondPayLabel = R.id.pay_second_label;
    /**
     * The second group repeats the option ids under shorter names; firstOption equals
     * firstPayOption, and likewise for each icon and label.
     */
    public static final int firstOption = R.id.pay_first_option;
    public static final int firstIcon = R.id.pay_first_icon;
    public static final int firstLabel = R.id.pay_first_label;
    public static final int secondOption = R.id.pay_second_option;
    public static final int secondIcon = R.id.pay_second_icon;
    public static final int secondLabel = R.id.pay_second_label;
}
