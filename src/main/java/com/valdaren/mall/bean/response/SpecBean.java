/*
 * Serializable holder for one product specification: string id, name, price and detail_price, plus
 * three long counters, stock, g_number and number. RushGoodsBean holds one of these as its norm.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 商品规格
 */
public class SpecBean implements Serializable {

    /**
     * Prices stay strings, so the caller must parse them before doing any arithmetic.
     */
    private String gn_id, name, price, detail_price;
    /**
     * Primitive longs, so they read 0 when never set rather than null.
     */
    private long stock, g_number, number;

    public String getGn_id() {
        return gn_id;
    }

    public void setGn_id(String gn_id) {
        this.gn_id = gn_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail_price() {
        return detail_price;
    }

    public void setDetail_price(String detail_price) {
        this.detail_price = detail_price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public long getG_number() {
        return g_number;
    }

    public void setG_number(long g_number) {
        this.g_number = g_number;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }
}
