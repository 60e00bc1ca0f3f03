/*
 * Serializable holder for payment data, with three strings (pay_price, type and pay_type) and a
 * long last_time. The price stays text, and last_time is a primitive long that reads 0 when unset;
 * this class does not fix its unit.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class OrderPayTimeBean implements Serializable {

    private String pay_price, type, pay_type;
    private long last_time;

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
