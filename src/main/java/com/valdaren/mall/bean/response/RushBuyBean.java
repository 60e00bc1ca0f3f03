/*
 * Serializable holder for one flash-sale session: its start time and a work flag, both kept as
 * strings exactly as given.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 抢购场次
 */
public class RushBuyBean implements Serializable {

    private String start_time, is_work;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getIs_work() {
        return is_work;
    }

    public void setIs_work(String is_work) {
        this.is_work = is_work;
    }
}
