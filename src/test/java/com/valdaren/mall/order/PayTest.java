/*
 * Places an order from the cart with placeOrder() and works the pay screen that follows. The tests
 * cover the amount and 30-minute countdown, and pay on delivery leading to the order details. They
 * also cover WeChat Pay and Alipay answers that leave the order unpaid. WeChat Pay is watched by
 * wrapping MyApplication.iwxapi in a proxy that records each sendReq and forwards every call to
 * the original SDK object. The payment answer is then fed back with answerFromWeChat. Alipay needs
 * no hook, because the PayTask under stubs answers 6001 at once.
 */
package com.valdaren.mall.order;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;
import com.valdaren.mall.application.MyApplication;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stub.shop.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying a new order: amount and deadline, pay on delivery, WeChat Pay and Alipay answering unpaid. */
public class PayTest extends CreateOrderTestBase {

    @Test
    public void payScreenShowsAmountAndDeadlineAndPayOnDeliveryAwaitsDelivery() {
        // Two of item 10011 at 24.90 each makes 49.80 due.
        putInCart("10011", 2);
        PayActivity pay = placeOrder();
        assertEquals("￥49.80", text(pay, R.id.tv_money));
        waitFor(() -> text(pay, R.id.tv_time).startsWith("支付剩余时间："));
        long left = secondsLeft(pay);
        // 1800 s is the 30-minute deadline, and ten seconds of slack cover the time spent placing
        // the order.
        assertTrue(String.valueOf(left), left > 1790 && left <= 1800);
        pass(60000);
        // After pass(60000) the countdown has lost 60 seconds, allowing one second either way.
        assertEquals(left - 60, secondsLeft(pay), 1);

        // layout_cod selects pay on delivery before the pay button is pressed.
        click(pay, R.id.layout_cod);
        click(pay, R.id.btn_pay);
        OrderDetailsActivity details = follow(pay);
        assertEquals("提交成功", lastToast());
        Order order = lastOrder();
        assertEquals("2", order.status);
        assertEquals("3", order.pay_type);
        assertEquals("0", order.pay_status);
        // The details screen is opened for this order through the intent extra id.
        assertEquals(order.o_id, details.getIntent().getStringExtra("id"));
        waitFor(() -> text(details, R.id.tv_status).equals("待收货"));
    }

    @Test
    public void unpaidAnswersOfWeChatPayAndAlipayLeaveTheOrderWaitingAndSaySo() throws Exception {
        putInCart("10011", 2);
        PayActivity pay = placeOrder();
        // The hook is installed before pay is tapped. No payment method is picked, and the request
        // recorded is a WeChat PayReq.
        List<BaseReq> sent = recordWeChatRequests();

        click(pay, R.id.btn_pay);
        waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals(mine().wxPay().getString("appid"), req.appId);
        assertEquals(mine().wxPay().getString("partnerid"), req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The signature is recomputed from the request's own fields and the key from wxPay(), so a
        // wrong field or key fails here.
        assertEquals(weChatSign(req, mine().wxPay().getString("key")), req.sign);
        assertEquals("1", lastOrder().pay_type);

        // A user-cancel answer must leave the pay screen open and the order still at status 1.
        answerFromWeChat(pay, req, BaseResp.ErrCode.ERR_USER_CANCEL);
        waitToast("支付取消");
        assertFalse(pay.isFinishing());
        assertEquals("1", lastOrder().status);

        click(pay, R.id.layout_alipay);
        click(pay, R.id.btn_pay);
        // PayTask answers 6001 at once, and the screen reports that as 支付失败.
        waitToast("支付失败");
        assertFalse(pay.isFinishing());
        Order order = lastOrder();
        assertEquals("1", order.status);
        // Choosing Alipay switched pay_type to 2, while pay_status stays 0.
        assertEquals("2", order.pay_type);
        assertEquals("0", order.pay_status);
    }

    /** Seconds left as the countdown shows them ("支付剩余时间：mm:ss"). */
    private static long secondsLeft(Activity pay) {
        // Strips the label and splits mm:ss, so 12:34 gives 12 × 60 + 34 = 754.
        String[] time = text(pay, R.id.tv_time).substring("支付剩余时间：".length()).split(":");
        return Long.parseLong(time[0]) * 60 + Long.parseLong(time[1]);
    }

    /** Keeps the requests the app hands the WeChat SDK, which still gets them. */
    private static List<BaseReq> recordWeChatRequests() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI sdk = MyApplication.iwxapi;
        // Only the static field is replaced, and the returned list fills as the app calls sendReq.
        MyApplication.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Every call, sendReq included, still reaches the original SDK object and
                    // returns its result.
                    return method.invoke(sdk, args);
                });
        return sent;
    }

    /** WeChat Pay's signature of the request: MD5 of the sorted fields and the merchant key, upper-case hex. */
    private static String weChatSign(PayReq req, String key) throws Exception {
        // Field names are in alphabetical order, each name=value is joined by &, and the merchant
        // key is appended last.
        String text = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + key;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 makes BigInteger read the digest as positive. %032X pads with leading zeros, so
        // a digest starting with byte 0x0A still gives 32 hex digits.
        return String.format("%032X", new BigInteger(1, digest));
    }

    /**
     * What the WeChat app does when the payment ends: it sends a PayResp to the app's wxapi.WXPayEntryActivity
     * through the SDK's message channel.
     */
    private static void answerFromWeChat(Activity app, PayReq req, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepayId is copied from the request, so the answer belongs to the payment that was
        // sent.
        resp.prepayId = req.prepayId;
        answerFromWeChat(app, resp, "WXPayEntryActivity");
    }
}
