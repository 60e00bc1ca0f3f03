/*
 * Serializable holder for one self-pickup address: id, contact name, mobile and place. All are
 * strings that stay null until set and are stored exactly as given, with no formatting or checks.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 自提地址
 */
public class ZitiAddressBean implements Serializable {

    private String id, name, mobile, place;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
