package com.pelnemex.payment.bean;

/**
 * Gateway reply to GET /transactions/{id}: the order as the gateway holds it.
 */
public class OrderBean extends TransactionResult {
}
