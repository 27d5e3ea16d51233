/*
 * Three private string fields, title, code and value, with no methods.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class ApplyTotalAmount {
    private String title;
    private String code;
    private String value;
}
