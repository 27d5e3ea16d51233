/*
 * Wraps a single payment_type string, set by the constructor and readable or replaceable through
 * its getter and setter.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class Payment {
    String payment_type;

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public Payment(String payment_type) {
        this.payment_type = payment_type;
    }
}
