/*
 * Serializable holder for one store type: its tid and display name, both strings and null until
 * set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 店铺类型
 */
public class StoreTypeBean implements Serializable {

    private String tid, name;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
