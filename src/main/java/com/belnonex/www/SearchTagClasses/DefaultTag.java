package com.belnonex.www.SearchTagClasses;

/**
 * One tag of a TagView: its text, the colour of its rounded outline, and whether that colour also
 * fills the tag.
 */
public class DefaultTag {
    public String text;
    int layoutColor;
    boolean filled;

    public DefaultTag(String text, int layoutColor, boolean filled) {
        this.text = text;
        this.layoutColor = layoutColor;
        this.filled = filled;
    }
}
