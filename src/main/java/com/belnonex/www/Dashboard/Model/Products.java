package com.belnonex.www.Dashboard.Model;

/**
 * A product suggested by the search; a tap opens it by sku.
 */
public class Products {
    public String name;
    public String sku;
}
