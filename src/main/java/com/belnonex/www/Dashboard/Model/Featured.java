package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * "Featured" section. Its list key is selling_info, as in Best_selling, but with its own element
 * type.
 */
public class Featured {
    public String label;
    public String type;
    public ArrayList<Featured_selling_info> selling_info;
}
