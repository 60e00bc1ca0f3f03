/*
 * Holds the result of placing an order: the new order id o_id and o_examine, both strings as sent.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 下单结果
 */
public class CreateOrderBean implements Serializable {

    private String o_id, o_examine;

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getO_examine() {
        return o_examine;
    }

    public void setO_examine(String o_examine) {
        this.o_examine = o_examine;
    }
}
