/*
 * Drives the order details screen against the test shop server. Each test creates orders with
 * order() and related helpers, and changes server fields inside shop(). It then opens the orders
 * list on a tab, taps a row through details() and reads views with text(). A null from text()
 * stands for a view the test expects to be hidden. expect() bundles the status, info line and
 * button checks that statusBlockFollowsTheOrderState repeats for ten orders. buttons() reads the
 * action buttons in a fixed order, so comparing lists also checks where the buttons sit.
 */
package com.valdaren.mall.order;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.OrderActivity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.shop.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Order details: what one order shows, by delivery kind and by state, and its payment countdown. */
public class OrderDetailsTest extends MyOrderTestBase {

    /**
     * This is a pattern, not text: expect() treats this exact string as a request to match the
     * info line against it rather than compare it. It needs two-digit minutes and seconds, so
     * 05:07 matches and 5:07 does not.
     */
    private static final String COUNTDOWN = "支付剩余时间：\\d\\d:\\d\\d";

    @Test
    public void detailsShowTheOrder() {
        // The first coupon from ledger() goes on the order below, and the screen later shows it as
        // 10.00元优惠券.
        String coupon = ledger().coupons.get(0).uc_id;
        // Goods 1003 gets an empty detail_price, so its row differs from row 0, which shows a ≈
        // price. The rebind check below relies on that difference.
        shop(() -> server.state().goods("1003").norm.get(0).detail_price = "");
        // Two of 1001 and one of 1003, followed by extra order fields given as name/value pairs.
        Order order = order("1001x2,1003x1", "uc_id", coupon, "remarks", "放门卫室");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        OrderDetailsActivity details = details(orders, 0, order);

        assertEquals("张三  13800000000", text(details, R.id.tv_address_name));
        assertEquals("广东省广州市天河区石牌街道天河路208号101铺", text(details, R.id.tv_address));
        // This is home delivery, so the pickup label and the picker's phone line stay hidden.
        assertNull(text(details, R.id.tv_ziti));
        assertNull(text(details, R.id.tv_moble_user));
        assertEquals("送达时间：" + order.delivery_time, text(details, R.id.tv_arrive_time));
        assertEquals(order.create_time, text(details, R.id.tv_create_time));
        RecyclerView goods = details.findViewById(R.id.rv_goods);
        assertEquals(Arrays.asList("红富士苹果", "进口香蕉"), goodsNames(goods));
        // Row 0 shows name, spec, unit price ￥29.90, the ≈ price taken from the order's own goods,
        // and the quantity X 2.
        assertEquals(Arrays.asList("红富士苹果", "5斤装", "￥29.90", "≈￥" + order.goods.get(0).detail_price, "X 2"),
                texts(goods.getChildAt(0)));
        // Binding item 1 into the view that showed item 0 must give the same texts as item 1's own
        // view. Otherwise something of row 0, such as its ≈ price, would stay behind.
        assertEquals(texts(goods.getChildAt(1)), texts(rebind(goods, goods.getChildAt(0), 1)));
        // Goods come to 2 × 29.90 + 12.90 = 72.70 with no freight. Taking off the 10.00 coupon
        // leaves 62.70 to pay.
        assertEquals("￥72.70", text(details, R.id.tv_total_money));
        assertEquals("免运费", text(details, R.id.tv_freight));
        assertEquals("10.00元优惠券", text(details, R.id.tv_coupon));
        assertEquals("￥62.70", text(details, R.id.tv_total_pay));
        assertEquals("放门卫室", text(details, R.id.tv_desc));

        assertEquals("待支付", text(details, R.id.tv_status));
        assertEquals(Arrays.asList("取消订单", "立即支付"), buttons(details));
        String left = text(details, R.id.tv_info);
        // Text comparison works as time comparison here because both sides share the prefix and
        // the two-digit fields. A value above 20:00 means more than twenty minutes are left on a
        // new order.
        assertTrue(left, left.matches(COUNTDOWN) && left.compareTo("支付剩余时间：20:00") > 0);
        pass(3000);
        assertTrue(text(details, R.id.tv_info).matches(COUNTDOWN));
        // After pass(3000) the remaining time must be smaller, so the countdown runs on the
        // details screen itself.
        assertTrue(text(details, R.id.tv_info).compareTo(left) < 0);
    }

    @Test
    public void pickupAndFreightShowAsOrdered() {
        // address_type 2 makes this a pickup order at point 1, and mobile is the phone shown in
        // tv_moble_user.
        Order pickup = order("1003x1", "address_type", "2", "address_id", "1", "mobile", "13912345678");
        Order small = order("1003x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);

        OrderDetailsActivity details = details(orders, 0, pickup);
        assertEquals("自提", text(details, R.id.tv_ziti));
        assertEquals("天河自提点  020-38880001", text(details, R.id.tv_address_name));
        assertEquals("广东省广州市天河区石牌街道天河路100号", text(details, R.id.tv_address));
        assertEquals("自提时间：" + pickup.delivery_time, text(details, R.id.tv_arrive_time));
        assertEquals("13912345678", text(details, R.id.tv_moble_user));
        assertEquals("自提免运费", text(details, R.id.tv_freight));
        // Pickup pays for the goods alone: 12.90, with no freight.
        assertEquals("￥12.90", text(details, R.id.tv_total_pay));
        // This screen is finished before the next order is opened from the same list.
        details.finish();

        details = details(orders, 0, small);
        assertNull(text(details, R.id.tv_ziti));
        // The same goods delivered cost 12.90 plus 5.00 freight, which is 17.90, with no coupon.
        assertEquals("5.00元", text(details, R.id.tv_freight));
        assertEquals("无", text(details, R.id.tv_coupon));
        assertEquals("￥17.90", text(details, R.id.tv_total_pay));
    }

    @Test
    public void statusBlockFollowsTheOrderState() {
        // Three identical orders of 63 × 1011 start in review. The shop block below turns one of
        // them refused and one approved.
        Order inReview = order("1011x63");
        Order refused = order("1011x63");
        Order approved = order("1011x63");
        Order payOnDelivery = awaitingDelivery("1003x1");
        Order paidDelivering = awaitingDelivery("1004x1");
        Order done = completed("1005x1");
        Order closed = completed("1006x1");
        Order inAfterSales = afterSales("1007x1", "少了一袋");
        Order cancelled = cancelled("1009x1");
        Order refunded = afterSales("1008x1", "坏了");
        // These are server-side edits after creation, made before the list is opened so each row
        // loads with them.
        shop(() -> {
            refused.o_examine = "-1";
            refused.o_examine_remark = "超出配送范围";
            approved.o_examine = "1";
            approved.o_examine_remark = "已核实";
            paidDelivering.pay_type = "2";
            paidDelivering.pay_status = "1";
            closed.status = "5";
            closed.admin_remark = "已电话回访";
            inAfterSales.reply = "已安排补发";
            refunded.status = "6";
            refunded.refund_time = "2024-06-01 10:00:00";
        });
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        // All ten orders must be in the all-orders tab before any row is tapped.
        waitFor(() -> rows(orders, 0).size() == 10);

        expect(orders, inReview, "审核中", "等待后台审核", "取消订单");
        OrderDetailsActivity details = expect(orders, refused, "审核未通过", null);
        assertEquals("超出配送范围", text(details, R.id.tv_desc3));
        details = expect(orders, approved, "审核通过", COUNTDOWN, "取消订单", "立即支付");
        assertEquals("已核实", text(details, R.id.tv_desc3));
        expect(orders, payOnDelivery, "待收货", "货到付款", "立即付款", "确认收货");
        // With pay_type 2 and pay_status 1 the order counts as paid, so only receipt is offered.
        // The info line names the latest receipt time instead of 货到付款.
        expect(orders, paidDelivering, "待收货", "最晚确认收货时间：" + paidDelivering.last_collect_time, "确认收货");
        details = expect(orders, done, "已完成", "完成时间：" + done.end_time, "申请售后");
        assertNull(text(details, R.id.tv_sales_desc));
        // Status 5 still reads 已完成, but it offers no after-sales button and shows the admin
        // remark.
        details = expect(orders, closed, "已完成", "完成时间：" + closed.end_time);
        assertEquals("已电话回访", text(details, R.id.tv_desc2));
        details = expect(orders, inAfterSales, "售后中", "提交时间：" + inAfterSales.end_time);
        assertEquals("少了一袋", text(details, R.id.tv_sales_desc));
        assertEquals("已安排补发", text(details, R.id.tv_sales_reply));
        expect(orders, cancelled, "已取消", "取消时间：" + cancelled.end_time);
        // Status 6 reads as refunded, with its time taken from refund_time. The reply line stays
        // hidden because no reply was set.
        details = expect(orders, refunded, "已退款", "退款时间：2024-06-01 10:00:00");
        assertNull(text(details, R.id.tv_sales_reply));
    }

    @Test
    public void unpaidOrderShowsCancelledWhenItsCountdownRunsOut() {
        Order order = order("1001x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.layout_wait_pay);
        // The row is found in the wait-pay tab (index 1) while the order still has its normal
        // deadline. Only then is the deadline cut to five seconds.
        rowOf(orders, 1, order);
        shop(() -> order.pay_deadline = System.currentTimeMillis() + 5000);
        OrderDetailsActivity details = details(orders, 1, order);
        assertEquals("待支付", text(details, R.id.tv_status));
        // Five seconds or less remain, so the minutes read 00 and the seconds are a single digit
        // after 0.
        assertTrue(text(details, R.id.tv_info).matches("支付剩余时间：00:0\\d"));
        // No user action is involved: the screen itself must switch to cancelled when its
        // countdown ends.
        waitFor(() -> "已取消".equals(text(details, R.id.tv_status)));
        // The cancel time shown is checked against the server's copy of the order.
        assertEquals("取消时间：" + serverOrder(order.o_id).end_time, text(details, R.id.tv_info));
        // A cancelled order offers no action at all.
        assertEquals(Collections.emptyList(), buttons(details));
    }

    /** Opens the details of the order (fresh from the server) and checks its status block; returns the screen. */
    private OrderDetailsActivity expect(OrderActivity orders, Order order, String status, String info, String... buttons) {
        // Tab 0 is the one the tests open with tv_order_all.
        OrderDetailsActivity details = details(orders, 0, order);
        assertEquals(status, text(details, R.id.tv_status));
        String shown = text(details, R.id.tv_info);
        // A null info means the info line must be hidden. Info equal to COUNTDOWN means it must
        // match that pattern. Any other info is compared as exact text.
        if (info == null || info.equals(COUNTDOWN)) {
            assertTrue(status + ": " + shown, info == null ? shown == null : shown.matches(COUNTDOWN));
        } else {
            assertEquals(info, shown);
        }
        // The status serves as the failure message, telling which order failed. An empty buttons
        // array means no button may show.
        assertEquals(status, Arrays.asList(buttons), buttons(details));
        // The screen is finished before it is returned, and callers then read further views of it.
        details.finish();
        return details;
    }

    /** Taps the order's row in the tab and returns its details screen once loaded. */
    static OrderDetailsActivity details(OrderActivity orders, int tab, Order order) {
        click(rowOf(orders, tab, order));
        OrderDetailsActivity details = follow(orders);
        // The screen fills in only after its data loads, so an empty status text means the data
        // has not arrived yet.
        waitFor(() -> !((TextView) details.findViewById(R.id.tv_status)).getText().toString().isEmpty());
        return details;
    }

    /** The texts of the shown action buttons, in screen order. */
    static List<String> buttons(OrderDetailsActivity details) {
        List<String> out = new java.util.ArrayList<>();
        // The fixed id order matches the screen, so comparing lists also checks button order. Ids
        // whose text() is null are skipped.
        for (int id : new int[]{R.id.btn_cancel, R.id.btn_return_goods, R.id.btn_pay1, R.id.btn_receive, R.id.btn_pay}) {
            if (text(details, id) != null) {
                out.add(text(details, id));
            }
        }
        return out;
    }
}
