package com.belnonex.www.Dashboard.Model;

/**
 * One product of the "what's new" row. special_price, discount and wishlist must not be null; an
 * empty special_price means no discount price, and wishlist is "1" when the product is in the
 * wishlist.
 */
public class New_info {
    public String id;
    public String sku;
    public String name;
    public String image;
    public String price;
    public String special_price;
    public String discount;
    public String wishlist;
}
