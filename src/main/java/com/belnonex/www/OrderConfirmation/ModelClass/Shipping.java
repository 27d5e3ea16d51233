/*
 * Plain holder for a shipping title and description, both set by the constructor and exposed
 * through matching getters and setters. Either may be null, since nothing checks them.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class Shipping {
    String shipping_title , shipping_description;

    public Shipping(String shipping_title, String shipping_description) {
        this.shipping_title = shipping_title;
        this.shipping_description = shipping_description;
    }
    public String getShipping_title() {
        return shipping_title;
    }

    public void setShipping_title(String shipping_title) {
        this.shipping_title = shipping_title;
    }

    public String getShipping_description() {
        return shipping_description;
    }

    public void setShipping_description(String shipping_description) {
        this.shipping_description = shipping_description;
    }
}
