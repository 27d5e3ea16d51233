/*
 * Holds one product's details as public fields, mostly text, including price and special_price,
 * plus lists of MediaGallery, ConfigurableProductOptions and RelatedProducts and one SizeChart.
 * Numeric values such as price are Strings and must be parsed before any arithmetic, and
 * delivery_Info is a plain String, not a Delivery_Info object.
 */
package com.belnonex.www.ProductDetail.Model;

import java.util.ArrayList;

public class Product{
    public String id;
    public String sku;
    public String name;
    public String status;
    public String visibility;
    public String price;
    public String typeId;
    public String description;
    public ArrayList<MediaGallery> mediaGallery;
    public ArrayList<ConfigurableProductOptions> configurableProductOptions;
    public String wishlist;
    public String wishlistItemId;
    public String sales_text;
    public ArrayList<RelatedProducts> relatedProducts;
    public SizeChart sizechart;
    public String return_policy;
    public String delivery_Info;
    public String brand;
    public String short_description;
    public String productUrl;
    public String special_price;


}
