/*
 * Callback reporting the chosen payment method as an integer type code.
 */
package com.smart.property.owner.listener;

public interface OnMethodOfPaymentListener {

    void onMethodOfPayment(int type);
}
