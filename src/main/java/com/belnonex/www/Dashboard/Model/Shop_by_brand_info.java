package com.belnonex.www.Dashboard.Model;

/**
 * One brand. The home row shows only the image; the brand listing also shows the name.
 */
public class Shop_by_brand_info {
    public String id;
    public String name;
    public String image;
}
