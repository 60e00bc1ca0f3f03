/*
 * Holds a goods item with exactly one spec, unlike CateGoodsBean, which holds a list; OrderBean
 * carries these as the goods of an order.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 商品（单个规格）
 */
public class GoodsBean implements Serializable {

    /**
     * special and is_collection are strings, and any flag meaning is left to the code that reads
     * them.
     */
    private String g_id, name, img_url, is_collection, special;
    /**
     * norm is a single SpecBean, and it is null until setNorm runs.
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

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public SpecBean getNorm() {
        return norm;
    }

    public void setNorm(SpecBean norm) {
        this.norm = norm;
    }
}
