/*
 * Serializable node of a product category tree, with gt_id and name. It holds two separate
 * TypeBean lists, child and children, each null until set and read independently; the class itself
 * never links or merges them.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类
 */
public class TypeBean implements Serializable {

    private String gt_id, name;
    private List<TypeBean> child, children;

    public String getGt_id() {
        return gt_id;
    }

    public void setGt_id(String gt_id) {
        this.gt_id = gt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TypeBean> getChild() {
        return child;
    }

    public void setChild(List<TypeBean> child) {
        this.child = child;
    }

    public List<TypeBean> getChildren() {
        return children;
    }

    public void setChildren(List<TypeBean> children) {
        this.children = children;
    }
}
