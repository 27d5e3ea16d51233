/*
 * Holds three strings: a sub total, a shipping price and copn_code. The constructor fills them,
 * and each is readable and replaceable through its own getter and setter. Nothing converts or
 * validates them, so amounts stay as the text given.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class TotalAmountModel {
    String sub_total , shipping_price , copn_code;

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getCopn_code() {
        return copn_code;
    }

    public void setCopn_code(String copn_code) {
        this.copn_code = copn_code;
    }

    public TotalAmountModel(String sub_total, String shipping_price, String copn_code) {
        this.sub_total = sub_total;
        this.shipping_price = shipping_price;
        this.copn_code = copn_code;
    }
}
