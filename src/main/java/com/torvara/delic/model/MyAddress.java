/*
 * Holds a two-part address and flattens it into an Android Parcel as two strings, the map place
 * name first and the typed detail second; subclasses append their own fields after these.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address: the place name picked on the map and the detail typed by hand.
 */
public class MyAddress implements Parcelable {
    private String locationNameDesc;
    private String addressDetail;

    public String getLocationNameDesc() {
        return locationNameDesc;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationNameDesc);
        dest.writeString(this.addressDetail);
    }

    public MyAddress() {
    }

    /**
     * Protected so subclasses such as CustomEntity can call super(in) to read these two strings
     * before their own; the order must match writeToParcel.
     */
    protected MyAddress(Parcel in) {
        this.locationNameDesc = in.readString();
        this.addressDetail = in.readString();
    }

    public static final Creator<MyAddress> CREATOR = new Creator<MyAddress>() {
        @Override
        public MyAddress createFromParcel(Parcel source) {
            return new MyAddress(source);
        }

        @Override
        public MyAddress[] newArray(int size) {
            return new MyAddress[size];
        }
    };
}
