/*
 * Serializable holder for one delivery time slot: an id and a name, both strings that stay null
 * until set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 送达时间段
 */
public class TimeSlotBean implements Serializable {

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
