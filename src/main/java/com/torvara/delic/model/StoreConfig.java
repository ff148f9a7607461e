/*
 * Pairs the StoreTime business-hour options with the StoreRecord entries saved for a store. The
 * pair is Parcelable so it can pass between Android components, and StoreCallback.queryTime
 * receives it.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreConfig implements Parcelable {

    private List<StoreTime> config;

    private List<StoreRecord> record;

    public List<StoreTime> getConfig() {
        return config;
    }

    public void setConfig(List<StoreTime> config) {
        this.config = config;
    }

    public List<StoreRecord> getRecord() {
        return record;
    }

    public void setRecord(List<StoreRecord> record) {
        this.record = record;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads config first and record second, so this write order must
        // match; swapping either side would read one list's data as the other.
        dest.writeTypedList(this.config);
        dest.writeTypedList(this.record);
    }

    public StoreConfig() {
    }

    protected StoreConfig(Parcel in) {
        // createTypedArrayList rebuilds each element through the element type's CREATOR; a list
        // written as null comes back as null.
        this.config = in.createTypedArrayList(StoreTime.CREATOR);
        this.record = in.createTypedArrayList(StoreRecord.CREATOR);
    }

    public static final Parcelable.Creator<StoreConfig> CREATOR = new Parcelable.Creator<StoreConfig>() {
        @Override
        public StoreConfig createFromParcel(Parcel source) {
            return new StoreConfig(source);
        }

        @Override
        public StoreConfig[] newArray(int size) {
            return new StoreConfig[size];
        }
    };
}
