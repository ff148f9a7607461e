/*
 * Holds one opening range as begin and end time text, editable through setters, and passes it
 * between screens as an Android Parcel with beginTime written and read before endTime.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One opening time range of a business-hours entry.
 */
public class TimeConfig implements Parcelable {
    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the two strings back in this order, so any new field must
        // be added at the same place on both sides.
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
    }

    public TimeConfig() {
    }

    protected TimeConfig(Parcel in) {
        this.beginTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * Lets Android rebuild a TimeConfig from a Parcel.
     */
    public static final Creator<TimeConfig> CREATOR = new Creator<TimeConfig>() {
        @Override
        public TimeConfig createFromParcel(Parcel source) {
            return new TimeConfig(source);
        }

        @Override
        public TimeConfig[] newArray(int size) {
            return new TimeConfig[size];
        }
    };
}
