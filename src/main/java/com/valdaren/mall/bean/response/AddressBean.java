/*
 * Holds a delivery address as plain strings: the recipient's name and mobile, province, city and
 * area, and the nearby and place parts. Each accessor only stores or returns its field, and
 * nothing here validates or joins the parts. An absent value stays null until its setter runs, and
 * the object is Serializable, so it can travel in an Intent extra.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private String id, name, mobile, province, city, area, nearby, place;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
