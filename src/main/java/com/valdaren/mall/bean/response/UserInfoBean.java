/*
 * Serializable profile of a user with verification data: avatar, certification, store and license
 * images, tid and tname, province, city and place, type_id and type, store name, name and mobile.
 * Every field is a string that stays null until its setter runs, and no field is checked or
 * derived from another.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 用户信息（含实名认证资料）
 */
public class UserInfoBean implements Serializable {

    /**
     * tid/tname and type_id/type come in pairs, and each half is set separately, so nothing keeps
     * a pair consistent when only one side changes.
     */
    private String head_img, certification, store_img, license_img, tid, tname, province, city, type_id, type, store_name, place, name, u_mobile;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * Returned as the raw string; the caller must decide what any status value means.
     */
    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getStore_img() {
        return store_img;
    }

    public void setStore_img(String store_img) {
        this.store_img = store_img;
    }

    /**
     * Image fields hold whatever string was set, with no check that it is a usable address.
     */
    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }
}
