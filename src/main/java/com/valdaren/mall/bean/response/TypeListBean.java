/*
 * Serializable payload for the category page: two TypeBean lists, type0 and type, and a BrandBean
 * list. The lists are stored and returned as the same objects, so callers share them.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页数据：一级分类、二级分类、品牌
 */
public class TypeListBean implements Serializable {

    private List<TypeBean> type0, type;
    private List<BrandBean> brand;

    public List<TypeBean> getType0() {
        return type0;
    }

    public void setType0(List<TypeBean> type0) {
        this.type0 = type0;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }
}
