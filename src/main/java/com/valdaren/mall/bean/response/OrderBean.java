/*
 * Holds one row of the order list: the ids and order number, the status, payment and review fields
 * as strings, the goods, and a client-side flag for whether the row's extra goods are shown.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表项
 */
public class OrderBean implements Serializable {

    /**
     * status, pay_status, pay_type and o_examine are strings, and this class defines no values for
     * them.
     */
    private String o_id, order_num, status, pay_status, pay_type, o_examine;
    /**
     * Each GoodsBean here carries a single spec, whereas OrderDetailsBean holds its goods as
     * CarGoodsBean.
     */
    private List<GoodsBean> goods;
    /**
     * 是否展开显示其余商品（仅客户端使用）
     */
    private boolean show;

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getO_examine() {
        return o_examine;
    }

    public void setO_examine(String o_examine) {
        this.o_examine = o_examine;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * A new object starts with show false, so every order is folded until setShow(true) is called;
     * the flag is also serialized with the rest.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
