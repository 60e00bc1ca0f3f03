/*
 * Serializable holder for one flash-sale product: id, name, image URL, a special text and a
 * percentage text, all as strings, plus an int sales count and one SpecBean for its specification.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 限时抢购商品
 */
public class RushGoodsBean implements Serializable {

    private String g_id, name, img_url, special, percentage;
    /**
     * Primitive, so it reads 0 when never set, unlike the string fields, which stay null.
     */
    private int sales;
    /**
     * A single specification object, not a list; it is null until setNorm is called.
     */
    private SpecBean norm;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public SpecBean getNorm() {
        return norm;
    }

    public void setNorm(SpecBean norm) {
        this.norm = norm;
    }
}
