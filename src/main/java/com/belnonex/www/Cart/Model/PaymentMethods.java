/*
 * Payment method title and code; Serializable so Java serialization can write it.
 */
package com.belnonex.www.Cart.Model;

import java.io.Serializable;

public class PaymentMethods implements Serializable
{
    public String title;
    public String code;
}
