/*
 * Serializable set of WeChat payment signing parameters: appid, partnerid, prepayid, pack,
 * noncestr, timestamp and sign, all strings. The class only stores them; it computes no signature
 * and checks nothing.
 */
package com.valdaren.mall.bean.wx;

import java.io.Serializable;

/**
 * 微信支付签名参数
 */
public class WXSignBean implements Serializable {

    /**
     * timestamp is a string, not a number, so it is passed on exactly as set; every field is null
     * until its setter runs.
     */
    private String appid, partnerid, prepayid, pack, noncestr, timestamp, sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
