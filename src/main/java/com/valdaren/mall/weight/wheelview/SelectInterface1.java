/*
 * Callback that receives two chosen strings and their indices, sent by SelectDeliveryTimeDialog on
 * confirm.
 */
package com.valdaren.mall.weight.wheelview;

public interface SelectInterface1 {
    void selectedResult(String one, String two, int pos1, int pos2);
}
