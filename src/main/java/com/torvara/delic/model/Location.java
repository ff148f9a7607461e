/*
 * Holds one latitude/longitude pair in degrees and flattens it into an Android Parcel as two
 * doubles, lat first then lng; the Parcel constructor reads them back in that order, so the two
 * must change together.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point as the places web API writes it: latitude and longitude in degrees.
 */
public class Location implements Parcelable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public Location() {
    }

    protected Location(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR to rebuild a Location, or an array of them, from a
     * Parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
