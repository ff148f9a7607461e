/*
 * Holds one business-hours preset, with its name, id, whether the shop defined it, a text id and
 * its list of week days, and passes it between screens as an Android Parcel. writeToParcel and the
 * Parcel constructor handle the five fields in the same order.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A business-hours preset the shop can choose from, with the week days it covers.
 */
public class StoreTime implements Parcelable {
    private String name;
    private String id;
    private boolean userDefined;
    private String baseMultitextId;
    private List<String> weekDay;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public String getBaseMultitextId() {
        return baseMultitextId;
    }

    public List<String> getWeekDay() {
        return weekDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.userDefined ? (byte) 1 : (byte) 0);
        dest.writeString(this.baseMultitextId);
        dest.writeStringList(this.weekDay);
    }

    public StoreTime() {
    }

    protected StoreTime(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        // Any nonzero byte reads back as true.
        this.userDefined = in.readByte() != 0;
        this.baseMultitextId = in.readString();
        // A list written as null comes back as null; otherwise the days return as a new ArrayList
        // of the same strings in order.
        this.weekDay = in.createStringArrayList();
    }

    public static final Parcelable.Creator<StoreTime> CREATOR = new Parcelable.Creator<StoreTime>() {
        @Override
        public StoreTime createFromParcel(Parcel source) {
            return new StoreTime(source);
        }

        @Override
        public StoreTime[] newArray(int size) {
            return new StoreTime[size];
        }
    };
}
