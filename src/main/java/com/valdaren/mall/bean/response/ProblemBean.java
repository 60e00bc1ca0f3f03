/*
 * Plain serializable holder for one frequently asked question: a title and its content text, set
 * and read through the getters and setters.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 常见问题
 */
public class ProblemBean implements Serializable {

    private String title, content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
