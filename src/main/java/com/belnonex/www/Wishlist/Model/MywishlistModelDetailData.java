/*
 * One product entry, with every field, prices included, kept as a string.
 */
package com.belnonex.www.Wishlist.Model;

public class MywishlistModelDetailData {

    public String id;
    public String sku;
    public String name;
    public String price;
    public String image;
    public String special_price;
    public String sales_text;
    public String brand;

}
