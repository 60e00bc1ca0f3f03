/*
 * Serializable wrapper that pairs a string id with one nested RushBuyBean; the getter returns that
 * nested object itself, so edits made through it reach this wrapper.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class RushBean implements Serializable {

    private String id;
    private RushBuyBean rush;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RushBuyBean getRush() {
        return rush;
    }

    public void setRush(RushBuyBean rush) {
        this.rush = rush;
    }
}
