/*
 * Cart line with item id, price, quantity and name, all kept as strings. It is Parcelable so it
 * can be passed between Android components, and CREATOR rebuilds it from a Parcel.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingCart implements Parcelable {
    public String item_id;

    public String price;

    public String qty;

    public String name;

    public ShippingCart() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_id);
        dest.writeString(this.price);
        dest.writeString(this.qty);
        dest.writeString(this.name);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Changing the order on one side
     * only would shift each value into the wrong field.
     */
    protected ShippingCart(Parcel in) {
        this.item_id = in.readString();
        this.price = in.readString();
        this.qty = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ShippingCart> CREATOR = new Parcelable.Creator<ShippingCart>() {
        @Override
        public ShippingCart createFromParcel(Parcel source) {
            return new ShippingCart(source);
        }

        @Override
        public ShippingCart[] newArray(int size) {
            return new ShippingCart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
