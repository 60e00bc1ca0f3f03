/*
 * Holds one home category entry: an id, a display name and an image address, all strings with no
 * checks.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 首页分类入口
 */
public class CateBean implements Serializable {

    /**
     * The class is Serializable, so an entry can be handed on in an Intent or Bundle.
     */
    private String id, name, img_url;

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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
