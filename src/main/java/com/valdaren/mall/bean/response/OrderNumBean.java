/*
 * Holds the order count for one status: status as a string, and num as a long that reads 0 until
 * set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 各状态订单数
 */
public class OrderNumBean implements Serializable {

    private String status;
    private long num;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
