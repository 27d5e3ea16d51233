/*
 * Store-change response holding a message and a code, both kept as text.
 */
package com.belnonex.www.Setting.Model;

public class StoreChangesMainModel {
    public String message;
    public String code;
}
