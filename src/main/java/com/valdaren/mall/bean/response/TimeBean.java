/*
 * Serializable holder of a day list of strings, a time list of TimeSlotBean and an is_first string
 * flag. The two lists are separate fields, and nothing here ties their sizes or order to each
 * other; is_first is text, not boolean.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

public class TimeBean implements Serializable {

    private List<String> day;
    private List<TimeSlotBean> time;
    private String is_first;

    public List<String> getDay() {
        return day;
    }

    public void setDay(List<String> day) {
        this.day = day;
    }

    public List<TimeSlotBean> getTime() {
        return time;
    }

    public void setTime(List<TimeSlotBean> time) {
        this.time = time;
    }

    public String getIs_first() {
        return is_first;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }
}
