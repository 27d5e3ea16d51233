/*
 * Holds one ordered item: quantity, name, ids, price, image and its list of options.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class Items {

    public String qty;
    public String name;
    public String item_id;
    public String sku;
    public String price;
    public String image;
    public ArrayList<Options> options;
}
