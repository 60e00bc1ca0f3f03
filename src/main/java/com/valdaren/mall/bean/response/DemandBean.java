/*
 * Holds one goods request: gd_id, the type name gt_name, the goods name, the day, a status and the
 * attached image addresses.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品需求反馈
 */
public class DemandBean implements Serializable {

    /**
     * status is a string, and nothing here maps it to a label.
     */
    private String gd_id, gt_name, name, day, status;
    /**
     * img is null until setImg runs, so code that iterates it must allow for that.
     */
    private List<String> img;

    public String getGd_id() {
        return gd_id;
    }

    public void setGd_id(String gd_id) {
        this.gd_id = gd_id;
    }

    public String getGt_name() {
        return gt_name;
    }

    public void setGt_name(String gt_name) {
        this.gt_name = gt_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
