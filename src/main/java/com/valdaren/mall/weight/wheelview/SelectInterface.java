/*
 * Callback that receives one chosen string and its index.
 */
package com.valdaren.mall.weight.wheelview;

public interface SelectInterface {
    void selectedResult(String result, int pos);
}
