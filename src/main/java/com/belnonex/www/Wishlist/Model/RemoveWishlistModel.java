/*
 * Response holding only a numeric code and a message, with no payload.
 */
package com.belnonex.www.Wishlist.Model;

public class RemoveWishlistModel {

     public int code;
     public String message;

}
