package com.belnonex.www.ProductListing.Model;

/**
 * One product of the listing. special_price, discount, brand and wishlist must not be null;
 * wishlist is "1" when the product is in the wishlist.
 */
public class Products {
    public String id;
    public String sku;
    public String name;
    public String image;
    public String price;
    public String special_price;
    public String discount;
    public String brand;
    public String wishlist;
}
