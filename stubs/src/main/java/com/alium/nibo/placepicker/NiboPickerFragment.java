// Stand-in for the place picker's NiboPickerFragment (com.alium.nibo, as the app used it), written
// from the app's calls: the picked address and city, which NiboPlacePickerActivity sets when the
// user confirms and the edit-address screen reads (and clears) when it resumes.
package com.alium.nibo.placepicker;

public class NiboPickerFragment {
    public static String temp_address;
    public static String selectedcity;
}
