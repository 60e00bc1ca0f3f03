/*
 * Holds the number of unread messages; num is a long and reads 0 until set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class MessageCountBean implements Serializable {

    private long num;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
