/*
 * Payload of a settings response: terms link, quote, totals and notification flag.
 */
package com.belnonex.www.Setting.Model;

public class SettingDetailData {
    public String term_condition_url;
    public String quoteId;
    public String itemTotals;
    public String id;
    public String notification;
}
