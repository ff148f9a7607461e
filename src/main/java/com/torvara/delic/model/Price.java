/*
 * Holds an order's price parts (product, freight, discount and box) as unparsed strings. It
 * carries them as a Parcelable by writing and reading the four strings in the same order: PRODUCT,
 * FREIGHT, DISCOUNT, BOX.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {
    /**
     * The upper-case field names are kept in the accessors, for example getPRODUCT. No parsing or
     * arithmetic is done here, and null is allowed for each part.
     */
    private String PRODUCT;
    private String FREIGHT;
    private String DISCOUNT;
    private String BOX;

    public String getPRODUCT() {
        return PRODUCT;
    }

    public void setPRODUCT(String PRODUCT) {
        this.PRODUCT = PRODUCT;
    }

    public String getFREIGHT() {
        return FREIGHT;
    }

    public void setFREIGHT(String FREIGHT) {
        this.FREIGHT = FREIGHT;
    }

    public String getDISCOUNT() {
        return DISCOUNT;
    }

    public void setDISCOUNT(String DISCOUNT) {
        this.DISCOUNT = DISCOUNT;
    }

    public String getBOX() {
        return BOX;
    }

    public void setBOX(String BOX) {
        this.BOX = BOX;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PRODUCT);
        dest.writeString(this.FREIGHT);
        dest.writeString(this.DISCOUNT);
        dest.writeString(this.BOX);
    }

    public Price() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. Since all four are strings,
     * swapping two lines would silently swap two amounts instead of failing.
     */
    protected Price(Parcel in) {
        this.PRODUCT = in.readString();
        this.FREIGHT = in.readString();
        this.DISCOUNT = in.readString();
        this.BOX = in.readString();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
