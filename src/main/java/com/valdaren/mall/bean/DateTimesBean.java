/*
 * Holds one delivery day and the time slots that can be chosen on it; it is Serializable, so these
 * can be put into an Intent or Bundle.
 */
package com.valdaren.mall.bean;

import com.valdaren.mall.bean.response.TimeSlotBean;

import java.io.Serializable;
import java.util.List;

/**
 * 可选送达日期及其时间段（下单页选择时间用）
 */
public class DateTimesBean implements Serializable {

    private String day;
    private List<TimeSlotBean> time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<TimeSlotBean> getTime() {
        return time;
    }

    public void setTime(List<TimeSlotBean> time) {
        this.time = time;
    }
}
