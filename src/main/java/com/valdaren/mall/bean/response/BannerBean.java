/*
 * Holds one home-screen banner: its image address, a type and a target url, all as strings.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class BannerBean implements Serializable {

    /**
     * type stays a string, and nothing here relates it to url, so readers decide how the two
     * combine.
     */
    private String img_url, type, url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
