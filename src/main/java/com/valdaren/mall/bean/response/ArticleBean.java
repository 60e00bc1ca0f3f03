package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 文章详情 (article_details): the HTML text of 关于我们 or 用户注册协议
 */
public class ArticleBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
