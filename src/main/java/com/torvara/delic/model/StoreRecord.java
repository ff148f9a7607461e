/*
 * Models one business-hours entry of a store: which hours type it uses, a description, its time
 * ranges, its weekdays and a sort value. A record can be built from a StoreTime, copying that
 * option's identity, and it is Parcelable so lists of records can travel inside StoreConfig. A
 * record built from a StoreTime has no id yet.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StoreRecord implements Parcelable {

    /**
     * 业务主键
     * 判断
     * 1 传入就是更新操作
     * 2 不传入就是新增操作
     */
    private String id;

    /**
     * 自定义营业时间配置id
     * 选择自定义营业时间配置
     */
    private String businessHoursTypeId;

    /**
     * 简介
     */
    private String desc;

    /**
     * 标记是否id自定义营业时间配置
     */
    private boolean userDefined = false;

    /**
     * 营业时间配置id
     */
    private String coreMerchantId;

    /**
     * 营业时间列表
     */
    private List<TimeConfig> timeList;

    /**
     * 周期
     */
    private List<String> weekDay;

    /**
     * 临时排序
     */
    private int sort;

    public StoreRecord() {

    }

    /**
     * Copies only the name, id, user-defined flag and base multitext id; id, timeList and weekDay
     * stay null and sort stays 0 until the caller sets them. A null storeTime throws
     * NullPointerException at the first getter.
     */
    public StoreRecord(StoreTime storeTime) {
        this.desc = storeTime.getName();
        this.businessHoursTypeId = storeTime.getId();
        this.userDefined = storeTime.isUserDefined();
        this.coreMerchantId = storeTime.getBaseMultitextId();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoreMerchantId() {
        return coreMerchantId;
    }

    public void setCoreMerchantId(String coreMerchantId) {
        this.coreMerchantId = coreMerchantId;
    }

    public String getBusinessHoursTypeId() {
        return businessHoursTypeId;
    }

    public void setBusinessHoursTypeId(String businessHoursTypeId) {
        this.businessHoursTypeId = businessHoursTypeId;
    }

    public List<TimeConfig> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeConfig> timeList) {
        this.timeList = timeList;
    }

    /** The first time range, which the rows show, or an empty one when the record has none. */
    public TimeConfig getFirstTime() {
        // For a null or empty list this returns a new TimeConfig that is not linked to the record,
        // so edits to it are not kept; otherwise it returns the live first element.
        return timeList == null || timeList.isEmpty() ? new TimeConfig() : timeList.get(0);
    }

    public List<String> getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(List<String> weekDay) {
        this.weekDay = weekDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a different order from their declarations, and the Parcel
        // constructor must read them in exactly this order, so a new field has to go in at the
        // same position in both.
        dest.writeString(this.desc);
        // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.userDefined ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeString(this.id);
        dest.writeString(this.coreMerchantId);
        dest.writeString(this.businessHoursTypeId);
        // writeList stores each element with its class, so readList can rebuild the TimeConfig
        // objects through the class loader passed to it.
        dest.writeList(this.timeList);
        dest.writeStringList(this.weekDay);
    }

    protected StoreRecord(Parcel in) {
        this.desc = in.readString();
        this.userDefined = in.readByte() != 0;
        this.sort = in.readInt();
        this.id = in.readString();
        this.coreMerchantId = in.readString();
        this.businessHoursTypeId = in.readString();
        // readList needs an existing target, so a list written as null comes back as an empty list
        // here, while weekDay written as null comes back as null from createStringArrayList.
        this.timeList = new ArrayList<>();
        in.readList(this.timeList, TimeConfig.class.getClassLoader());
        this.weekDay = in.createStringArrayList();
    }

    public static final Creator<StoreRecord> CREATOR = new Creator<StoreRecord>() {
        @Override
        public StoreRecord createFromParcel(Parcel source) {
            return new StoreRecord(source);
        }

        @Override
        public StoreRecord[] newArray(int size) {
            return new StoreRecord[size];
        }
    };
}
