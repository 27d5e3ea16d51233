/*
 * One shipping method from the estimation payload, with all eleven fields as text. It implements
 * Parcelable so it can be written to and rebuilt from an Android Parcel, and keeps an empty
 * constructor for plain construction.
 */
package com.belnonex.www.Cart.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingMethods implements Parcelable {
    public String carrierTitle;
    public String amount;
    public String priceExclTax;
    public String carrierCode;
    public String methodTitle;
    public String available;
    public String errorMessage;
    public String description;
    public String priceInclTax;
    public String methodCode;
    public String baseAmount;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public ShippingMethods() {
    }

    @Override
    public String toString()
    {
        // Lists every field by name for logging; null fields print as "null".
        return "ClassPojo [carrierTitle = "+carrierTitle+", amount = "+amount+", priceExclTax = "+priceExclTax+", carrierCode = "+carrierCode+", methodTitle = "+methodTitle+", available = "+available+", errorMessage = "+errorMessage+", description = "+description+", priceInclTax = "+priceInclTax+", methodCode = "+methodCode+", baseAmount = "+baseAmount+"]";
    }
    /**
     * Android finds this static field by the name CREATOR to rebuild objects; newArray returns a
     * typed array of the requested size.
     */
    public static final Creator<ShippingMethods> CREATOR = new Creator<ShippingMethods>() {
        @Override
        public ShippingMethods createFromParcel(Parcel in) {
            return new ShippingMethods(in);
        }

        @Override
        public ShippingMethods[] newArray(int size) {
            return new ShippingMethods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order defines the parcel layout: eleven strings in this sequence, which the
        // Parcel constructor must read back in the same sequence.
        parcel.writeString(carrierTitle);
        parcel.writeString(amount);
        parcel.writeString(priceExclTax);
        parcel.writeString(carrierCode);
        parcel.writeString(methodTitle);
        parcel.writeString(available);
        parcel.writeString(errorMessage);
        parcel.writeString(description);
        parcel.writeString(priceInclTax);
        parcel.writeString(methodCode);
        parcel.writeString(baseAmount);
    }
    /**
     * Reads in write order; swapping, for example, description and priceInclTax here would put
     * each value in the other field.
     */
    protected ShippingMethods(Parcel in) {
        this.carrierTitle = in.readString();
        this.amount = in.readString();
        this.priceExclTax = in.readString();
        this.carrierCode = in.readString();
        this.methodTitle = in.readString();
        this.available = in.readString();
        this.errorMessage = in.readString();
        this.description = in.readString();
        this.priceInclTax = in.readString();
        this.methodCode = in.readString();
        this.baseAmount = in.readString();
    }
}
