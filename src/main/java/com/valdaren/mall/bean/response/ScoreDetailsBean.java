/*
 * Serializable holder for one entry of a points history: type, integral, price, order_num, status
 * and day, all kept as strings with no parsing or checks.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 积分明细
 */
public class ScoreDetailsBean implements Serializable {

    /**
     * Every value is a string, so the caller must parse numbers such as integral or price; fields
     * that are never set stay null.
     */
    private String type, integral, price, order_num, status, day;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
