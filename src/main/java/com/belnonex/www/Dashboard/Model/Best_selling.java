package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * "Best selling" section. Its list key is selling_info, as in Featured, but with its own element
 * type.
 */
public class Best_selling {
    public String label;
    public String type;
    public ArrayList<Best_selling_info> selling_info;
}
