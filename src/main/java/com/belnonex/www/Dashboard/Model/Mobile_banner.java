package com.belnonex.www.Dashboard.Model;

/**
 * Top banner. banner_type "category" opens the listing of page_link_id, "product" opens the product
 * whose sku is page_link_id.
 */
public class Mobile_banner {
    public String mobile_banner;
    public String banner_type;
    public String page_link_id;
}
