/*
 * Wraps a reusable bottom payment fragment for the non-VIP product flow. Callers fill a Builder,
 * call build, then call show. The dialog keeps the Builder object itself as its params and passes
 * it through setProduct on each show, so the fragment sees whatever the Builder holds at that
 * moment.
 */
package app.payment.dialog;

import androidx.fragment.app.FragmentManager;

import com.pelnemex.payment.ui.dialog.DismissListener;
import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;

public class PayBottomDialog {
    /**
     * Created lazily by show and then kept, so one dialog object reuses one fragment across shows.
     */
    private PayBottomDialogFragment dialogFragment = null;
    private Builder params;

    private DismissListener dialogCallback;

    /**
     * Private so instances come only from Builder.build.
     */
    private PayBottomDialog(Builder params) {
        this.params = params;
    }

    /**
     * The fragment is created once and then reused. A call while it is added does nothing.
     * Settings are reapplied on every show, so Builder changes made after build apply the next
     * time.
     */
    public void show(FragmentManager manager) {
        if (dialogFragment == null) {
            dialogFragment = new PayBottomDialogFragment();
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.setVip(false);
            dialogFragment.setProduct(params);
            dialogFragment.setDismissListener(dialogCallback);
            // showNow commits at once, so isAdded is true straight after and a repeated call is
            // ignored. The tag is the same one the VIP variant uses.
            dialogFragment.showNow(manager, "PayBottomDialog");
        }
    }

    /**
     * Holds display and order fields. Every field is public, so it can be set directly as well as
     * through the chainable setters, and an unset field reads null or false.
     */
    public static class Builder {
        //产品id
        public String productId;
        //订单id
        public String orderId;
        //副标题
        public String subtitle;

        public String notes;

        public String title;

        public boolean showCloseButton;

        public String getProductId() {
            return productId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getNotes() {
            return notes;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        /**
         * Each call wraps this same Builder, so dialogs built from it share its values, and later
         * setter calls reach all of them.
         */
        public PayBottomDialog build() {
            return new PayBottomDialog(this);
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setNotes(String notes) {
            this.notes = notes;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
