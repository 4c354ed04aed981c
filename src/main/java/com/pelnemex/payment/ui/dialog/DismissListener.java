/*
 * Single-method callback the payment bottom sheet calls after it closes.
 */
package com.pelnemex.payment.ui.dialog;

public interface DismissListener {
    void dismiss();
}
