/*
 * Holds the full details of one order as one flat object: the delivery contact and address, order
 * type and delivery time, money amounts, remarks and replies, the status, payment and review
 * fields, several times, a payment-deadline number and the ordered goods. Every field except
 * last_pay_time_num and goods is a string, so amounts and times must be parsed before any
 * arithmetic or comparison. Each accessor only reads or writes its field, with no checks and no
 * derived values.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsBean implements Serializable {

    private String user_name, mobile, address, user_mobile, type, delivery_time, all_price, real_price, freight, discount, remarks, create_time, admin_remark, reason, reply, status, pay_type, pay_status, o_examine, o_examine_remark, last_collect_time, end_time, refund_time;
    /**
     * This is the only numeric value; it reads 0 until setLast_pay_time_num runs, and a reader
     * cannot tell that apart from a real 0.
     */
    private long last_pay_time_num;
    /**
     * A list of CarGoodsBean, not the GoodsBean of OrderBean, and null until setGoods runs.
     */
    private List<CarGoodsBean> goods;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * user_mobile is kept apart from mobile; the two are set and read independently.
     */
    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * delivery_time and create_time are text as sent, and nothing parses them here.
     */
    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    /**
     * all_price, real_price, freight and discount are separate texts; nothing here relates them,
     * so no amount is derived from the others.
     */
    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * admin_remark, reason, reply and o_examine_remark are free text, with no length or format
     * rule here.
     */
    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * status, pay_type, pay_status and o_examine stay strings, and this class defines no set of
     * values for them.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getO_examine() {
        return o_examine;
    }

    public void setO_examine(String o_examine) {
        this.o_examine = o_examine;
    }

    public String getO_examine_remark() {
        return o_examine_remark;
    }

    public void setO_examine_remark(String o_examine_remark) {
        this.o_examine_remark = o_examine_remark;
    }

    /**
     * last_collect_time, end_time and refund_time are times kept as text, unlike the numeric
     * last_pay_time_num.
     */
    public String getLast_collect_time() {
        return last_collect_time;
    }

    public void setLast_collect_time(String last_collect_time) {
        this.last_collect_time = last_collect_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public long getLast_pay_time_num() {
        return last_pay_time_num;
    }

    public void setLast_pay_time_num(long last_pay_time_num) {
        this.last_pay_time_num = last_pay_time_num;
    }

    public List<CarGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CarGoodsBean> goods) {
        this.goods = goods;
    }
}
