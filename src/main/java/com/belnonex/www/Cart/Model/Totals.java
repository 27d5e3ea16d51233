/*
 * One total row, title, value and code, all text, that can be written to and rebuilt from an
 * Android Parcel; the empty constructor allows plain construction too.
 */
package com.belnonex.www.Cart.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Totals implements Parcelable {

    public String title;
    public String value;

    public String code;

    public Totals() {
    }

    /**
     * Reads title, value, code in the order writeToParcel writes them; a mismatch puts values in
     * the wrong fields.
     */
    protected Totals(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
        this.code = in.readString();
    }

    public static final Creator<Totals> CREATOR = new Creator<Totals>() {
        @Override
        public Totals createFromParcel(Parcel in) {
            return new Totals(in);
        }

        @Override
        public Totals[] newArray(int size) {
            return new Totals[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(value);
        parcel.writeString(code);
    }
}
