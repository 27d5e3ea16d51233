/*
 * Holds one option value: a color, a lable and an id.
 */
package com.belnonex.www.ProductDetail.Model;

public class Values {
    public String color;
    public String lable;
    public String id;
}
