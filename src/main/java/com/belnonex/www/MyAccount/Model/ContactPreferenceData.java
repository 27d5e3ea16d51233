/*
 * Holds the privacy and terms URLs together with the list of contact preference details.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class ContactPreferenceData {

    public String privacy_policy_url;
    public String term_condition_url;
    public ArrayList<ContactPreferenceDetail> details;
}
