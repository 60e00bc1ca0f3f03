/*
 * Serializable record of eight string fields, read and written through plain getters and setters.
 * Dates, the discount, the minimum purchase and the type are all kept as text, so any date
 * parsing, amount comparison or type dispatch happens in the code that reads this bean.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class CouponUsefulBean implements Serializable {

    /**
     * All eight fields start null, so callers must null-check any field that was never set.
     */
    private String uc_id, start_day, end_day, type, discount, min_buy, name, obtain;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObtain() {
        return obtain;
    }

    public void setObtain(String obtain) {
        this.obtain = obtain;
    }

    public String getUc_id() {
        return uc_id;
    }

    public void setUc_id(String uc_id) {
        this.uc_id = uc_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
