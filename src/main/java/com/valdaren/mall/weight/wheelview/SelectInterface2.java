/*
 * Callback that receives three chosen strings and their indices.
 */
package com.valdaren.mall.weight.wheelview;

public interface SelectInterface2 {
    void selectedResult(String one, String two, String three, int pos1, int pos2, int pos3);
}
