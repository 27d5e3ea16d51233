package com.belnonex.www.Dashboard.Model;

/**
 * One best selling product. special_price, brand, discount and wishlist must not be null.
 */
public class Best_selling_info {
    public String id;
    public String sku;
    public String name;
    public String image;
    public String price;
    public String special_price;
    public String brand;
    public String discount;
    public String wishlist;
}
