/*
 * Serializable pair of strings, gl_id and name, each reached only through its own getter and
 * setter, and null until assigned.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class TagsBean implements Serializable {

    private String gl_id, name;

    public String getGl_id() {
        return gl_id;
    }

    public void setGl_id(String gl_id) {
        this.gl_id = gl_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
