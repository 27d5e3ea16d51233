/*
 * Holds a label and description pair, both as text.
 */
package com.belnonex.www.ProductDetail.Model;

public class Methods {
    public String label;
    public String description;
}
