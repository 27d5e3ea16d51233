/*
 * Settings response envelope with a message, a numeric code and the detail data.
 */
package com.belnonex.www.Setting.Model;

public class SettingMainModel {
    public String message;
    public int code;
    public SettingDetailData data;
}
