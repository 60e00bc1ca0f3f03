/*
 * Serializable bundle of settings, made up of a list of hot_search strings plus four strings named
 * freight, exempt_freight_price, mobile and start_img. Both price-named fields are kept as text,
 * so any numeric use of them requires parsing by the caller.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

public class SystemDataBean implements Serializable {

    /**
     * Starts null rather than empty, and getHot_search returns the stored list itself, so edits to
     * it change this bean.
     */
    private List<String> hot_search;
    private String freight, exempt_freight_price,mobile,start_img;

    public String getStart_img() {
        return start_img;
    }

    public void setStart_img(String start_img) {
        this.start_img = start_img;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getExempt_freight_price() {
        return exempt_freight_price;
    }

    public void setExempt_freight_price(String exempt_freight_price) {
        this.exempt_freight_price = exempt_freight_price;
    }

    public List<String> getHot_search() {
        return hot_search;
    }

    public void setHot_search(List<String> hot_search) {
        this.hot_search = hot_search;
    }
}
