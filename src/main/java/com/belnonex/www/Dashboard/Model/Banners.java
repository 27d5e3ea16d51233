package com.belnonex.www.Dashboard.Model;

/**
 * Banner of a subcategory. type "category" opens the listing of type_id, "product" opens the
 * product whose sku is type_id.
 */
public class Banners {
    public String banner_image;
    public String type;
    public String type_id;
}
