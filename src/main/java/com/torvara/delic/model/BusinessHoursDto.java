/*
 * Copies the id, type id and week days from a StoreRecord, and takes the begin and end times from
 * its first time range only; any later ranges are dropped.
 */
package com.torvara.delic.model;

import java.util.List;

/**
 * One business-hours entry as the save request sends it, built from a StoreRecord and its first
 * time range.
 */
public class BusinessHoursDto {
    private String id;
    private String typeId;
    private List<String> weekDay;
    private String beginTime;
    private String endTime;

    public BusinessHoursDto() {
    }

    public BusinessHoursDto(StoreRecord record) {
        this.id = record.getId();
        this.typeId = record.getBusinessHoursTypeId();
        this.weekDay = record.getWeekDay();
        List<TimeConfig> timeList = record.getTimeList();
        // A null or empty time list, or a null first entry, leaves beginTime and endTime null.
        // With ranges 09:00-12:00 and 14:00-18:00, only 09:00-12:00 is kept.
        if (timeList != null && !timeList.isEmpty() && timeList.get(0) != null) {
            this.beginTime = timeList.get(0).getBeginTime();
            this.endTime = timeList.get(0).getEndTime();
        }
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTypeId() {
        return typeId;
    }
}
