/*
 * Acts on orders from the order list and the order details: cancel, confirm receipt, pay by Alipay
 * or WeChat Pay, and ask for after-sales. Each test seeds orders, opens a list tab and checks the
 * rows, the details status and buttons, the toast and the server's order record. Payments never
 * succeed here, so the tests check that the order stays unpaid and keeps the chosen pay type.
 * Other tests change orders through the API after the list loaded, and the app must then refuse
 * the stale action with its toast. The mine tab's badges count the unpaid and delivering orders
 * and follow cancels and receipts once a screen hands its result back.
 */
package com.valdaren.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.activity.mine.AfterSalesApplyActivity;
import com.valdaren.mall.activity.mine.OrderActivity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;

import org.junit.Test;

import java.util.Collections;

import stub.shop.Order;

import static com.valdaren.mall.order.OrderDetailsTest.buttons;
import static com.valdaren.mall.order.OrderDetailsTest.details;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user does with an order: cancel, confirm receipt, pay, ask for after-sales; and the mine tab's badges. */
public class MyOrderActionsTest extends MyOrderTestBase {

    @Test
    public void cancellingMovesTheOrderToCancelled() {
        Order order = order("1001x2");
        // The order holds 2 units, so cancelling returns them: stock goes from 118 to 120.
        assertEquals(118, stock("1001"));
        OrderActivity orders = openOrders(startSignedIn(), R.id.layout_wait_pay);
        OrderDetailsActivity details = details(orders, 1, order);
        click(details.findViewById(R.id.btn_cancel));
        assertEquals("确认取消此订单?", confirm());
        waitFor(() -> "已取消".equals(text(details, R.id.tv_status)));
        assertEquals("取消成功", lastToast());
        assertEquals(Collections.emptyList(), buttons(details));
        // A cancelled order has status "-1", shows no buttons and moves to tab 5.
        assertEquals("-1", serverOrder(order.o_id).status);
        assertEquals(120, stock("1001"));

        back(orders, details);
        // After coming back, the unpaid tab must show no row.
        waitForRows(orders, 1);
        click(tab(orders, 5));
        waitForRows(orders, 5, row(order, "已取消"));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToCompleted() {
        Order order = awaitingDelivery("1001x2");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        click(rowOf(orders, 0, order).findViewById(R.id.btn_receive));
        assertEquals("确认收货?", confirm());
        waitFor(() -> "收货成功".equals(lastToast()));
        waitForRows(orders, 0, row(order, "已完成"));
        // Receipt sets status "3" and pay_status "1"; the row moves to tab 3.
        assertEquals("3", serverOrder(order.o_id).status);
        assertEquals("1", serverOrder(order.o_id).pay_status);
        click(tab(orders, 3));
        waitForRows(orders, 3, row(order, "已完成"));
    }

    @Test
    public void payingAnUnpaidOrderThatIsNotPaidLeavesItUnpaid() {
        Order order = order("1001x2");
        OrderActivity orders = openOrders(startSignedIn(), R.id.layout_wait_pay);
        click(rowOf(orders, 1, order).findViewById(R.id.btn_pay));
        PayActivity pay = follow(orders);
        waitFor(() -> "￥59.80".equals(text(pay, R.id.tv_money)));
        // The payment screen shows a mm:ss countdown.
        assertTrue(text(pay, R.id.tv_time).matches("支付剩余时间：\\d\\d:\\d\\d"));
        // Pay on delivery is offered for this unpaid online order.
        assertTrue(pay.findViewById(R.id.layout_cod).isShown());
        click(pay.findViewById(R.id.layout_alipay));
        click(pay.findViewById(R.id.btn_pay));
        // The Alipay stand-in never pays: the user left the payment.
        waitFor(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());
        // Choosing Alipay records pay_type "2" even though nothing was paid.
        assertUnpaid(order, "1", "2");

        back(orders, pay);
        // The reloaded row knows the order is to be paid by Alipay: paying again goes straight there.
        settle();
        click(rowOf(orders, 1, order).findViewById(R.id.btn_pay));
        waitFor(() -> "支付失败".equals(lastToast()));
        // Paying again goes to Alipay directly, so no payment screen is opened.
        assertNoScreenOpened(orders);
        assertEquals(row(order, "待支付", "取消订单", "立即支付"), row(rowOf(orders, 1, order)));
        assertUnpaid(order, "1", "2");
    }

    @Test
    public void weChatPayAnswersLeaveOrdersUnpaid() {
        Order online = order("1001x1");
        // Sets pay_type "1" before the list loads, so the details know WeChat Pay was chosen.
        api("order_pay", "o_id", online.o_id, "pay_type", "1");
        Order cod = awaitingDelivery("1003x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);

        // Chosen WeChat Pay before: paying again asks WeChat straight away (no WeChat app here, nothing opens).
        OrderDetailsActivity details = details(orders, 0, online);
        click(details.findViewById(R.id.btn_pay));
        settle();
        assertNoScreenOpened(details);
        // errCode -2 shows 支付取消 and leaves the order to be paid.
        answerFromWeChat(details, -2);
        waitFor(() -> "支付取消".equals(lastToast()));
        assertEquals("待支付", text(details, R.id.tv_status));
        assertUnpaid(online, "1", "1");
        details.finish();

        // Pay on delivery chosen: paying online first goes to the payment screen, without that choice.
        OrderDetailsActivity codDetails = details(orders, 0, cod);
        assertEquals("货到付款", text(codDetails, R.id.tv_info));
        click(codDetails.findViewById(R.id.btn_pay1));
        PayActivity pay = follow(codDetails);
        waitFor(() -> "￥17.90".equals(text(pay, R.id.tv_money)));
        // A pay-on-delivery order paid online does not offer that option again.
        assertFalse(pay.findViewById(R.id.layout_cod).isShown());
        click(pay.findViewById(R.id.layout_wx));
        click(pay.findViewById(R.id.btn_pay));
        settle();
        // errCode -1 shows 支付错误 and keeps the payment screen open.
        answerFromWeChat(pay, -1);
        waitFor(() -> "支付错误".equals(lastToast()));
        assertFalse(pay.isFinishing());
        back(codDetails, pay);
        settle();
        assertEquals("待收货", text(codDetails, R.id.tv_status));
        assertEquals("货到付款", text(codDetails, R.id.tv_info));
        // The order keeps status "2" and pay_type "3" after the failed online payment.
        assertUnpaid(cod, "2", "3");
    }

    @Test
    public void afterSalesOfACompletedOrderShowsItsReason() {
        Order order = completed("1001x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.layout_complete);
        OrderDetailsActivity details = details(orders, 3, order);
        click(details.findViewById(R.id.btn_return_goods));
        AfterSalesApplyActivity apply = follow(details);
        ((EditText) apply.findViewById(R.id.et_reason)).setText("有两个苹果坏了");
        click(apply.findViewById(R.id.btn_submit));
        waitFor(apply::isFinishing);
        assertEquals("提交成功", lastToast());
        // The details reload from the result and show the reason and the submit time.
        returnResult(details, apply);
        waitFor(() -> "售后中".equals(text(details, R.id.tv_status)));
        assertEquals("有两个苹果坏了", text(details, R.id.tv_sales_desc));
        assertEquals("提交时间：" + serverOrder(order.o_id).end_time, text(details, R.id.tv_info));
        assertEquals(Collections.emptyList(), buttons(details));
        // After-sales sets status "4" and moves the order to tab 4.
        assertEquals("4", serverOrder(order.o_id).status);

        back(orders, details);
        waitForRows(orders, 3);
        click(tab(orders, 4));
        waitForRows(orders, 4, row(order, "售后中"));
    }

    @Test
    public void orderBadgesOfTheMineTabFollowTheOrders() {
        Order first = order("1001x1");
        order("1003x1");
        Order delivering = awaitingDelivery("1004x1");
        MainActivity main = startSignedIn();
        View mine = mineTab(main);
        // Two unpaid orders and one awaiting delivery give badges 2 and 1.
        waitFor(() -> "2".equals(text(mine, R.id.tv_wait_pay_num)) && "1".equals(text(mine, R.id.tv_wait_receive_num)));

        OrderActivity orders = openOrders(main, R.id.layout_wait_pay);
        click(rowOf(orders, 1, first).findViewById(R.id.btn_cancel));
        confirm();
        waitFor(() -> "取消成功".equals(lastToast()));
        back(main, orders);
        // Cancelling one unpaid order lowers the badge to 1 once the main screen gets the result.
        waitFor(() -> "1".equals(text(mine, R.id.tv_wait_pay_num)));

        orders = openOrders(main, R.id.layout_wait_receive);
        OrderDetailsActivity details = details(orders, 2, delivering);
        click(details.findViewById(R.id.btn_receive));
        assertEquals("确认收货?", confirm());
        waitFor(() -> "已完成".equals(text(details, R.id.tv_status)));
        back(orders, details);
        back(main, orders);
        // With no order awaiting receipt left, that badge's text reads null.
        waitFor(() -> text(mine, R.id.tv_wait_receive_num) == null);
        assertEquals("1", text(mine, R.id.tv_wait_pay_num));
    }

    @Test
    public void actionsOnOrdersThatMovedMeanwhileAreRefused() {
        Order unpaid = order("1001x1");
        Order delivering = awaitingDelivery("1003x1");
        Order alipay = order("1004x1");
        api("order_pay", "o_id", alipay.o_id, "pay_type", "2");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        // The three rows must be loaded before the API calls, so the rows still show the old
        // states.
        waitFor(() -> rows(orders, 0).size() == 3);
        // Meanwhile, in another session of the user:
        api("order_cancel", "o_id", unpaid.o_id);
        api("order_collect", "o_id", delivering.o_id);
        api("order_cancel", "o_id", alipay.o_id);

        // Each action on a row changed meanwhile gets its own refusal toast and leaves the server
        // record as the API set it.
        click(rowOf(orders, 0, unpaid).findViewById(R.id.btn_cancel));
        confirm();
        waitFor(() -> "当前订单不可取消".equals(lastToast()));
        click(rowOf(orders, 0, delivering).findViewById(R.id.btn_receive));
        confirm();
        waitFor(() -> "当前订单不可确认收货".equals(lastToast()));
        click(rowOf(orders, 0, alipay).findViewById(R.id.btn_pay));
        waitFor(() -> "订单已失效".equals(lastToast()));
        assertEquals("-1", serverOrder(unpaid.o_id).status);
        assertEquals("3", serverOrder(delivering.o_id).status);
        assertEquals("-1", serverOrder(alipay.o_id).status);
    }

    @Test
    public void afterSalesNeedsAReasonAndAnOrderStillCompleted() {
        Order order = completed("1001x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        OrderDetailsActivity details = details(orders, 0, order);
        click(details.findViewById(R.id.btn_return_goods));
        AfterSalesApplyActivity apply = follow(details);
        click(apply.findViewById(R.id.btn_submit));
        assertEquals("请输入售后原因", lastToast());

        // Another session files after-sales first, so this submit is refused and the first reason
        // stays.
        api("order_return", "o_id", order.o_id, "reason", "少了一个");
        ((EditText) apply.findViewById(R.id.et_reason)).setText("坏了两个");
        click(apply.findViewById(R.id.btn_submit));
        waitFor(() -> "当前订单不可申请售后".equals(lastToast()));
        // A refused submit keeps the form open.
        assertFalse(apply.isFinishing());
        assertEquals("少了一个", serverOrder(order.o_id).reason);
    }

    /** No screen of the app was started (the main screen's permission request may be pending). */
    private static void assertNoScreenOpened(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // A start without a component is allowed, since only screens of the app count.
        assertTrue(String.valueOf(next), next == null || next.getComponent() == null);
    }

    private void assertUnpaid(Order order, String status, String payType) {
        // An unpaid order keeps pay_status "0" with the given status and pay type.
        Order onServer = serverOrder(order.o_id);
        assertEquals(status, onServer.status);
        assertEquals("0", onServer.pay_status);
        assertEquals(payType, onServer.pay_type);
    }

    private long stock(String g_id) {
        synchronized (server.state()) {
            // Stock of the goods' first spec, read under the server lock.
            return server.state().goods(g_id).norm.get(0).stock;
        }
    }

    /** Taps the screen's back button and hands its result to the screen below. */
    private static void back(Activity below, Activity screen) {
        click(screen.findViewById(R.id.btn_left));
        // The back button must finish the screen before its result is passed down.
        assertTrue(screen.isFinishing());
        returnResult(below, screen);
    }

    /**
     * What the WeChat app does when the user leaves or fails a payment: it sends a PayResp with the error code to the
     * app's wxapi.WXPayEntryActivity through the SDK's message channel.
     */
    private static void answerFromWeChat(Activity app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Delivered to the app's WeChat pay entry screen by name.
        answerFromWeChat(app, resp, "WXPayEntryActivity");
    }
}
