/*
 * Summarises one related product as text fields, with a single image string rather than a gallery.
 */
package com.belnonex.www.ProductDetail.Model;

public class RelatedProducts {
    public String id;
    public String sku;
    public String name;
    public String price;
    public String image;
    public String special_price;
    public String sales_text;
}
