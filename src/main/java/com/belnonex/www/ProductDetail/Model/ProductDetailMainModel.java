/*
 * Top-level holder pairing an int code and a message with a Data payload.
 */
package com.belnonex.www.ProductDetail.Model;

public class ProductDetailMainModel {
    public int code;
    public String message;
    public Data data;
}
