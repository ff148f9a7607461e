/*
 * Carries an order's delivery address plus contact name, phone and coordinates, and flattens it
 * into an Android Parcel to pass between screens. The MyAddress part is written and read first,
 * then the four fields here, so writeToParcel and the Parcel constructor must keep one order.
 */
package com.torvara.delic.model;

import android.os.Parcel;

/**
 * The customer's delivery address on an order: a MyAddress plus the contact name and phone, and
 * where it lies (OrderMapActivity shows it there).
 */
public class CustomEntity extends MyAddress {
    private String contactName;
    private String contactPhone;
    private double latitude;
    private double longitude;

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first: the Parcel constructor calls super(in), which reads the two address
        // strings before these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public CustomEntity() {
    }

    protected CustomEntity(Parcel in) {
        super(in);
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Its own CREATOR makes unparcelling build a CustomEntity through the constructor above rather
     * than a plain MyAddress.
     */
    public static final Creator<CustomEntity> CREATOR = new Creator<CustomEntity>() {
        @Override
        public CustomEntity createFromParcel(Parcel source) {
            return new CustomEntity(source);
        }

        @Override
        public CustomEntity[] newArray(int size) {
            return new CustomEntity[size];
        }
    };
}
