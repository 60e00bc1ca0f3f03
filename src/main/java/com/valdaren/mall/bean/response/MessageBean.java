/*
 * Holds one entry of the message list: id, title, creation time and read flag.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {

    /**
     * is_read and create_time are strings as sent; nothing here parses the time or turns the flag
     * into a boolean.
     */
    private String id, title, create_time, is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
