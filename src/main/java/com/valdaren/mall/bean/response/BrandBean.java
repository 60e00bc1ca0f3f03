/*
 * Serializable holder for two strings, gb_id and name, each read and written only through its own
 * getter and setter, and null until assigned.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class BrandBean implements Serializable {

    private String gb_id, name;

    public String getGb_id() {
        return gb_id;
    }

    public void setGb_id(String gb_id) {
        this.gb_id = gb_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
