/*
 * Serializable result of an image upload, holding the image string returned for it.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 图片上传结果
 */
public class UploadBean implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
