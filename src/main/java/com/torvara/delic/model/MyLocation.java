/*
 * Holds a picked place's name, detailed address and coordinates, built with all four values at
 * once and passed between screens as an Android Parcel. Name and address can be edited later
 * through their setters; the coordinates are fixed once built.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked on the map: its name, its address and its coordinates.
 */
public class MyLocation implements Parcelable {
    private String name;
    private String detailAddr;
    private double longitude;
    private double latitude;

    /**
     * Longitude comes before latitude in this parameter list, so a call reads new MyLocation(name,
     * addr, lng, lat).
     */
    public MyLocation(String name, String detailAddr, double longitude, double latitude) {
        this.name = name;
        this.detailAddr = detailAddr;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.detailAddr);
        // Longitude is written before latitude and the Parcel constructor reads them in that
        // order; changing only one side would silently swap the two values.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    protected MyLocation(Parcel in) {
        this.name = in.readString();
        this.detailAddr = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    public static final Creator<MyLocation> CREATOR = new Creator<MyLocation>() {
        @Override
        public MyLocation createFromParcel(Parcel source) {
            return new MyLocation(source);
        }

        @Override
        public MyLocation[] newArray(int size) {
            return new MyLocation[size];
        }
    };
}
