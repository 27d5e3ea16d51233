/*
 * Holds one tracking event as an action date, a time and an item action name.
 */
package com.belnonex.www.MyAccount.Model;

public class Tracking_info {

    public String action_Date;
    public String action_Time;
    public String item_Action_Name;

}
