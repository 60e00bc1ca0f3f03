/*
 * Holds one message opened in full: title, time and content. Unlike MessageBean, it has no id or
 * read flag.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 消息详情 (message_details): title, time and text of one message
 */
public class MessageDetailsBean implements Serializable {

    /**
     * content is stored exactly as set, with no parsing here.
     */
    private String title, create_time, content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
