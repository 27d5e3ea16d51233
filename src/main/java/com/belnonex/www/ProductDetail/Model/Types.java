/*
 * Holds a private list of strings and is Serializable, like MediaGallery, which contains it.
 */
package com.belnonex.www.ProductDetail.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Types implements Serializable {
    private ArrayList<String> item;
}
