/*
 * Callback that receives the chosen province and city names with their wheel indices.
 */
package com.valdaren.mall.weight.wheelview;

/**
 * 自定义地址选择
 */
public interface SelectAddress1Interface {

    void setAreaString(String provice, String city, int t1,int t2);
}
