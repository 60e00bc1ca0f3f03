/*
 * Callback contract that delivers a chosen province, city and area as three strings.
 */
package com.valdaren.mall.weight.wheelview;

/**
 * 地址选择接口
 */
public interface SelectAddressInterface {
    void setAreaString(String province, String city, String area);
}
