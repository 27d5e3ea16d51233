/*
 * Pairs an image string with a title for a size chart.
 */
package com.belnonex.www.ProductDetail.Model;

public class SizeChart {
    public String image;
    public String title;
}
