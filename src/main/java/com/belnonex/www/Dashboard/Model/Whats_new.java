package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * "What's new" section: its title, the product type sent by "view all", and the products.
 */
public class Whats_new {
    public String label;
    public String type;
    public ArrayList<New_info> new_info;
}
