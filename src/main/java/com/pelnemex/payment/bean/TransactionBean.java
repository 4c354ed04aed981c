package com.pelnemex.payment.bean;

/**
 * Gateway reply to POST /transactions/: the new, unpaid order.
 */
public class TransactionBean extends TransactionResult {
}
