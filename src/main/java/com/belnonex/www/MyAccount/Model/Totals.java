/*
 * Holds one totals row as a code, a title and a value, all strings.
 */
package com.belnonex.www.MyAccount.Model;

public class Totals {

    public String code;
    public String title;
    public String value;
}
