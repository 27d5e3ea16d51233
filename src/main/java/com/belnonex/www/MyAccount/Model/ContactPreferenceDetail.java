/*
 * Holds one contact preference: its display text, its ids, and boolean text and email flags.
 */
package com.belnonex.www.MyAccount.Model;

public class ContactPreferenceDetail {

    public String icon;
    public String name;
    public String description;
    public String type_id;
    public String preference_id;
    public boolean text;
    public boolean email;


}
