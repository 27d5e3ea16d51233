/*
 * Describes one gallery entry with text fields and a Types holder; it is Serializable, and so is
 * the Types class it contains.
 */
package com.belnonex.www.ProductDetail.Model;

import java.io.Serializable;

public class MediaGallery implements Serializable {
    public String position;
    public String mediaType;
    public String file;
    public String label;
    public String disabled;
    public String id;
    public Types types;
}
