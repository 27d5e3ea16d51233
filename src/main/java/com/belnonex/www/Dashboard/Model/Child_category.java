package com.belnonex.www.Dashboard.Model;

/**
 * One tile of the right panel. type goes to the listing as its product type; discount must not be
 * null.
 */
public class Child_category {
    public String id;
    public String name;
    public String image;
    public String type;
    public String discount;
}
