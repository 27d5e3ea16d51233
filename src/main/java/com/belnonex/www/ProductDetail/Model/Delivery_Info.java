/*
 * Pairs a title with a list of Methods entries.
 */
package com.belnonex.www.ProductDetail.Model;

import java.util.ArrayList;

public class Delivery_Info {
    public String title;
    public ArrayList<Methods> methods;
}
