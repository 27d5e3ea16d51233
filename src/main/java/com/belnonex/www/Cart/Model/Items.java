/*
 * One cart item from the server; prices, stock, quantity and wishlist are text, and options holds
 * its label and value pairs.
 */
package com.belnonex.www.Cart.Model;

import java.util.ArrayList;

public class Items {

    public String special_price;
    public String name;
    public String sku;
    public String quote_id;
    public String item_id;
    public String brand;
    public String price;
    public String image;
    public String stock;
    public String product_id;
    public String sales_text;
    public String qty;
    public String wishlist;
    public ArrayList<Options> options;

}
