package com.belnonex.www.ProductListing.Model;

/**
 * Product listing response. code is a String here, compared with "200", unlike the int of the
 * filter models.
 */
public class ProductListingMainModel {
    public String code;
    public ProductListingData data;
}
