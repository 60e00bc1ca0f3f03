/*
 * Holds one image of the goods-details carousel, with only its image address.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 商品详情轮播图片
 */
public class GoodsDetailsImgBean implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
