/*
 * Serializable node of a region tree: a name plus the list of CityBean entries one level below,
 * which stays null until setChildren is called.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 省（或区），children 为下一级
 */
public class ProvinceBean implements Serializable {

    private String name;
    private List<CityBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }
}
