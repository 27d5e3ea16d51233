/*
 * A payment method option, code and title, that can be written to and rebuilt from an Android
 * Parcel through the static CREATOR, which Android finds by that name.
 */
package com.belnonex.www.Cart.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class EstimationPaymentMethods implements Parcelable {
    public String code;
    public String title;
    public static final Creator<EstimationPaymentMethods> CREATOR = new Creator<EstimationPaymentMethods>() {
        @Override
        public EstimationPaymentMethods createFromParcel(Parcel in) {
            return new EstimationPaymentMethods(in);
        }

        @Override
        public EstimationPaymentMethods[] newArray(int size) {
            return new EstimationPaymentMethods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(title);
    }
    /**
     * Reads code then title, the order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    protected EstimationPaymentMethods(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
    }
}
