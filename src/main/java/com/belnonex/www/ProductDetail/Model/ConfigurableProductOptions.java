/*
 * Holds one configurable option: an attribute id, a label and its list of Values.
 */
package com.belnonex.www.ProductDetail.Model;

import java.util.ArrayList;

public class ConfigurableProductOptions {
    public String attributeId;
    public String label;
    public ArrayList<Values> values;
}
