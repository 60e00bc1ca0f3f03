/*
 * Serializable detail record that combines scalar strings with two nested lists: norm, of
 * SpecBean, and img, of GoodsDetailsImgBean. The getters return the stored list references
 * directly, so a caller that edits a returned list also changes this bean. is_collection is text
 * rather than boolean, so its meaning depends on the values the reader compares it with.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsBean implements Serializable {

    private String g_id, name;
    private String  gb_name, gt_name, content, is_collection;
    /**
     * Both lists start null, not empty, so iterate over them only after a null check.
     */
    private List<SpecBean> norm;
    private List<GoodsDetailsImgBean> img;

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

    public String getGb_name() {
        return gb_name;
    }

    public void setGb_name(String gb_name) {
        this.gb_name = gb_name;
    }

    public String getGt_name() {
        return gt_name;
    }

    public void setGt_name(String gt_name) {
        this.gt_name = gt_name;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public List<SpecBean> getNorm() {
        return norm;
    }

    public void setNorm(List<SpecBean> norm) {
        this.norm = norm;
    }

    public List<GoodsDetailsImgBean> getImg() {
        return img;
    }

    public void setImg(List<GoodsDetailsImgBean> img) {
        this.img = img;
    }
}
