/*
 * Response holder: numeric code, message and an AddtowishlistData payload.
 */
package com.belnonex.www.Wishlist.Model;

public class Addtowhishlist {
    public int code;
    public String message;
    public AddtowishlistData data;
}
