/*
 * Serializable container for exactly three RushBean slots, rush0 to rush2. They are held as
 * separate fields rather than a list, so code that reads them must address each slot by name and
 * null-check each one.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class RushListBean implements Serializable {

    private RushBean rush0, rush1, rush2;

    public RushBean getRush0() {
        return rush0;
    }

    public void setRush0(RushBean rush0) {
        this.rush0 = rush0;
    }

    public RushBean getRush1() {
        return rush1;
    }

    public void setRush1(RushBean rush1) {
        this.rush1 = rush1;
    }

    public RushBean getRush2() {
        return rush2;
    }

    public void setRush2(RushBean rush2) {
        this.rush2 = rush2;
    }
}
