/*
 * Holds a coupon that can be exchanged for points: id, name, the discount, the minimum purchase,
 * the points needed, and its start and end days.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 可用积分兑换的优惠券
 */
public class CouponBean implements Serializable {

    /**
     * Every value here is a string, money amounts and points included, so a check such as whether
     * the user has enough points needs a numeric parse first; the days stay as text.
     */
    private String id, name, discount, min_buy, need_integral, start_day, end_day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMin_buy() {
        return min_buy;
    }

    public void setMin_buy(String min_buy) {
        this.min_buy = min_buy;
    }

    public String getNeed_integral() {
        return need_integral;
    }

    public void setNeed_integral(String need_integral) {
        this.need_integral = need_integral;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }
}
