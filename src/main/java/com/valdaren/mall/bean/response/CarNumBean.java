/*
 * Serializable pair of long counters, goods_number and all_number. As primitives they read 0 until
 * set, and this class enforces no relation between the two.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class CarNumBean implements Serializable {

    private long goods_number, all_number;

    public long getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(long goods_number) {
        this.goods_number = goods_number;
    }

    public long getAll_number() {
        return all_number;
    }

    public void setAll_number(long all_number) {
        this.all_number = all_number;
    }
}
