/*
 * Serializable model for one item, holding string identifiers, display texts and price fields, two
 * long counts and a selection flag. Every price and weight is kept as a String, so any arithmetic
 * on them needs parsing by the caller. Only the choose flag has an explicit default; every other
 * field stays null or zero until a setter runs.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class CarGoodsBean implements Serializable {

    /**
     * Three identifier strings that this class never compares or checks, so any uniqueness rule
     * lives with the code that fills them.
     */
    private String gc_id, g_id, gn_id;
    /**
     * The price-named fields are held as text, and comparing them as strings orders by characters,
     * so parse them before any sum or comparison.
     */
    private String name, all_price, img_url, gn_name, weight, describe, price, old_price,detail_price,weight_price;
    /**
     * number and stock are primitive longs, so an unset value reads as 0 rather than null, and
     * nothing in this class keeps number within stock.
     */
    private long number,stock;
    /**
     * 是否被顾客选中
     */
    private boolean choose = false;

    public String getDetail_price() {
        return detail_price;
    }

    public void setDetail_price(String detail_price) {
        this.detail_price = detail_price;
    }

    /**
     * Returns the flag, which starts false for every new instance; setChoose is its only other
     * writer in this class.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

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

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getGn_name() {
        return gn_name;
    }

    public void setGn_name(String gn_name) {
        this.gn_name = gn_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getWeight_price() {
        return weight_price;
    }

    public void setWeight_price(String weight_price) {
        this.weight_price = weight_price;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }
}
