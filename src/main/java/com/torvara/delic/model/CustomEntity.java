package com.torvara.delic.model;

import android.os.Parcel;

/**
 * The customer's delivery address on an order: a MyAddress plus the contact name and phone.
 */
public class CustomEntity extends MyAddress {
    private String contactName;
    private String contactPhone;

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
    }

    public CustomEntity() {
    }

    protected CustomEntity(Parcel in) {
        super(in);
        this.contactName = in.readString();
        this.contactPhone = in.readString();
    }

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
