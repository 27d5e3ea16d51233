/*
 * Response holder: numeric code, message and a MywishlistModelData payload.
 */
package com.belnonex.www.Wishlist.Model;

public class MywishlistModel {


    public int code;
    public String message;
    public com.belnonex.www.Wishlist.Model.MywishlistModelData data;
}
