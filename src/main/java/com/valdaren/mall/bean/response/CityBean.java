/*
 * Holds a city, or the level below a district, as an id and a display name, both strings.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 市（或区下一级）
 */
public class CityBean implements Serializable {

    private String id, name;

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
}
