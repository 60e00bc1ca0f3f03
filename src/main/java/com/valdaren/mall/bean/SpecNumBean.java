/*
 * Serializable holder that pairs a gn_id string with a long count num; the constructor sets both
 * at once, and the setters can replace either one later.
 */
package com.valdaren.mall.bean;

import java.io.Serializable;

public class SpecNumBean implements Serializable {

    private String gn_id;
    private long num;

    public SpecNumBean(String gn_id, long num) {
        this.gn_id = gn_id;
        this.num = num;
    }

    public String getGn_id() {
        return gn_id;
    }

    public void setGn_id(String gn_id) {
        this.gn_id = gn_id;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
