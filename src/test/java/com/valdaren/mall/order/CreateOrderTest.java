/*
 * Takes the seeded user's cart through the order confirmation screen: goods list, address,
 * delivery way, freight, time wheel, coupon and submit. Each test first seeds the server under its
 * lock, either cart lines, extra addresses, coupons or delivery settings. It then checks the
 * checkout, the totals shown and, after submitting, the newest order in the user's ledger. The
 * amounts follow one rule: goods total minus the coupon (home delivery only) plus freight (home
 * delivery below the exempt price only). For example 72.70 − 10.00 + 0.00 = 62.70.
 */
package com.valdaren.mall.order;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.CouponUsefulActivity;
import com.valdaren.mall.activity.home.CreateOrderActivity;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.activity.mine.AddressActvity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;
import com.valdaren.mall.weight.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import stub.shop.Address;
import stub.shop.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order confirmation screen, reached from the cart: goods, address, delivery, freight, time, coupon, submit. */
public class CreateOrderTest extends CreateOrderTestBase {

    @Test
    public void confirmOrderForHomeDeliveryCreatesOrderFromCartAndOpensPayment() {
        // A second address, so the address list has two rows and picking the second one changes
        // the order's address.
        Address other = new Address();
        other.id = "2";
        other.name = "李四";
        other.mobile = "13900000002";
        other.province = "广东省";
        other.city = "广州市";
        other.area = "越秀区";
        other.nearby = "北京街道";
        other.place = "北京路1号";
        ledger().addresses.add(other);
        putInCart("10011", 2);
        putInCart("10031", 1);

        CreateOrderActivity create = checkout();
        RecyclerView goods = create.findViewById(R.id.rv_goods);
        // Both cart lines must be listed before the totals are read.
        waitFor(() -> goods.getChildCount() == 2);
        assertTrue(texts(goods).containsAll(Arrays.asList("红富士苹果", "进口香蕉")));
        assertEquals("72.70", text(create, R.id.tv_total_money));
        waitFor(() -> text(create, R.id.tv_coupon).equals("10元优惠券"));
        // With 72.70 above the 49.00 exempt price, the freight field stays empty and only its hint
        // is shown.
        assertEquals("", text(create, R.id.tv_freight));
        assertEquals("订单满49.00免运费", ((TextView) create.findViewById(R.id.tv_freight)).getHint().toString());
        assertEquals("￥62.70", text(create, R.id.tv_money));
        assertEquals("￥62.70", text(create, R.id.tv_money_pay));
        assertEquals("张三  13800000000", text(create, R.id.tv_address_name));
        assertShown(create, R.id.tv_address, "广东省广州市天河区石牌街道天河路208号101铺");
        // Pickup drops the coupon, so the price goes back to 72.70; home delivery applies it
        // again.
        click(create, R.id.tv_delivery_way2);
        assertEquals("￥72.70", text(create, R.id.tv_money));
        click(create, R.id.tv_delivery_way1);
        assertEquals("￥62.70", text(create, R.id.tv_money));

        click(create, R.id.layout_address);
        AddressActvity addresses = follow(create);
        RecyclerView rows = addresses.findViewById(R.id.rv_address);
        waitFor(() -> rows.getChildCount() == 2);
        // Row 1 is the address added above (李四); picking it closes the list.
        rows.getChildAt(1).performClick();
        // The list's result only reaches the confirmation screen once it is handed back here.
        returnTo(addresses, create);
        assertEquals("李四  13900000002", text(create, R.id.tv_address_name));
        assertShown(create, R.id.tv_address, "广东省广州市越秀区北京街道北京路1号");

        click(create, R.id.tv_time);
        // The time dialog reuses the province and city wheel ids for day and slot; index 1 on each
        // picks the second day and second slot.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheel.findViewById(R.id.id_city)).setCurrentItem(1);
        wheel.findViewById(R.id.tv_dialog_address_confirm).performClick();
        String day = text(create, R.id.tv_time).split(" ")[0];
        LocalDate secondDay = LocalDate.parse(day);
        // The second offered day must be later than tomorrow.
        assertTrue(secondDay.isAfter(LocalDate.now().plusDays(1)));
        ((EditText) create.findViewById(R.id.et_info)).setText("放门口");

        // A home-delivery order that is not held for review goes straight to the payment screen.
        PayActivity pay = submit(create);
        assertEquals("订单创建成功", lastToast());
        assertTrue(create.isFinishing());
        Order order = lastOrder();
        assertEquals("1", order.type);
        assertEquals("李四", order.user_name);
        assertEquals("广东省广州市越秀区北京街道北京路1号", order.address);
        assertEquals(text(create, R.id.tv_time), order.delivery_time);
        assertEquals("放门口", order.remarks);
        assertEquals("72.70", order.all_price);
        assertEquals("0.00", order.freight);
        assertEquals("10.00", order.discount);
        assertEquals("62.70", order.real_price);
        assertEquals(2, order.goods.size());
        // Submitting empties the cart and ties the used coupon to the new order.
        assertTrue(user().cart.isEmpty());
        assertEquals(order.o_id, ledger().coupon(order.uc_id).o_id);
        waitFor(() -> text(pay, R.id.tv_money).equals("￥62.70"));
    }

    @Test
    public void couponArrivingWhilePickupIsChosenCountsOnceHomeDeliveryIsChosen() {
        putInCart("10011", 2);
        putInCart("10031", 1);
        MainActivity main = startSignedIn();
        View cart = chooseAll(main);
        CreateOrderActivity create;
        // The screen's replies wait until pickup is chosen.
        synchronized (server.state()) {
            cart.findViewById(R.id.btn_buy).performClick();
            create = follow(main);
            click(create, R.id.tv_delivery_way2);
        }
        waitFor(() -> text(create, R.id.tv_coupon).equals("10元优惠券"));
        // The coupon arrives while pickup is chosen, so the price shown stays the goods total of
        // 72.70.
        assertEquals("￥72.70", text(create, R.id.tv_money));
        click(create, R.id.tv_delivery_way1);
        assertEquals("￥62.70", text(create, R.id.tv_money));
        // Waits for the rest of the screen's data before submitting.
        submit(loaded(create));
        assertEquals("62.70", lastOrder().real_price);
    }

    @Test
    public void daysWithoutSlotsOfferTheDayAlone() {
        synchronized (server.state()) {
            // With no slots and first_slot_before equal to order_before, the wheel offers whole
            // days.
            mine().delivery().put("slots", new JSONArray());
            // No hour of the day takes a slot away from the first day.
            mine().delivery().put("first_slot_before", mine().delivery().getString("order_before"));
        }
        putInCart("10051", 13);
        CreateOrderActivity create = checkout();
        // The time field then holds only a date, which must be later than today.
        LocalDate first = LocalDate.parse(text(create, R.id.tv_time).trim());
        assertTrue(first.isAfter(LocalDate.now()));
    }

    @Test
    public void usableCouponsAreThoseWhoseMinimumTheOrderMeetsAndUseReturnsTheCoupon() {
        synchronized (server.state()) {
            // Grants coupons 1 and 2 on top of the user's seeded coupon.
            mine().grantCoupon(ledger(), server.state().coupons().getJSONObject(1));
            mine().grantCoupon(ledger(), server.state().coupons().getJSONObject(2));
        }
        putInCart("10022", 1);
        putInCart("10031", 1);
        CreateOrderActivity create = checkout();
        // The largest usable coupon is chosen by default: 101.90 − 15 = 86.90.
        waitFor(() -> text(create, R.id.tv_coupon).equals("15元优惠券"));
        assertEquals("￥86.90", text(create, R.id.tv_money));

        click(create, R.id.layout_coupon);
        CouponUsefulActivity picker = follow(create);
        RecyclerView coupons = picker.findViewById(R.id.rv_coupon);
        waitFor(() -> coupons.getChildCount() > 0);
        // Only two of the three coupons are listed, the 15 first and then the 10; the remaining
        // one's minimum is not met.
        assertEquals(2, coupons.getChildCount());
        assertTrue(texts(coupons.getChildAt(0)).containsAll(Arrays.asList("15", "满100减15 满100使用", "立即使用")));
        assertTrue(texts(coupons.getChildAt(1)).containsAll(Arrays.asList("10", "新用户专享 满59使用", "立即使用")));
        coupons.getChildAt(1).findViewById(R.id.tv_use).performClick();
        returnTo(picker, create);
        assertEquals("10元优惠券", text(create, R.id.tv_coupon));
        // Switching to the 10 coupon gives 101.90 − 10 = 91.90.
        assertEquals("￥91.90", text(create, R.id.tv_money_pay));

        submit(create);
        Order order = lastOrder();
        assertEquals("10.00", order.discount);
        assertEquals("91.90", order.real_price);
        // The coupon used by the order has obtain set to "1".
        assertEquals("1", ledger().coupon(order.uc_id).obtain);
    }

    @Test
    public void freightIsChargedForHomeDeliveryBelowTheExemptPriceOnly() {
        // 13 units total 45.50, below the 49.00 exempt price, so home delivery adds 5.00: 45.50 +
        // 5.00 = 50.50.
        putInCart("10051", 13);
        CreateOrderActivity create = checkout();
        assertEquals("45.50", text(create, R.id.tv_total_money));
        assertEquals("5.00", text(create, R.id.tv_freight));
        assertEquals("￥50.50", text(create, R.id.tv_money));

        click(create, R.id.tv_delivery_way2);
        // Pickup never pays freight, and the label says so.
        assertEquals("自提免运费", text(create, R.id.tv_freight));
        assertEquals("￥45.50", text(create, R.id.tv_money));
        click(create, R.id.tv_delivery_way1);
        assertEquals("5.00", text(create, R.id.tv_freight));
        assertEquals("￥50.50", text(create, R.id.tv_money_pay));

        submit(create);
        Order order = lastOrder();
        assertEquals("5.00", order.freight);
        assertEquals("50.50", order.real_price);
    }

    @Test
    public void eachMissingFieldGetsItsToastAndPickupNeedsAPhone() {
        // No address and no delivery days, so the first submit lacks an address and pickup lacks a
        // time.
        ledger().addresses.clear();
        setDeliveryDays(0);
        putInCart("10051", 13);
        MainActivity main = startSignedIn();
        CreateOrderActivity create = checkout(main);
        click(create, R.id.btn_confirm);
        // Home delivery is checked for an address first.
        assertEquals("请选择收货地址", lastToast());
        click(create, R.id.tv_delivery_way2);
        waitFor(() -> create.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE);
        // Pickup shows the pickup point's name and phone and asks for the user's phone.
        assertEquals("天河自提点  020-38880001", text(create, R.id.tv_address_name));
        assertEquals(View.VISIBLE, create.findViewById(R.id.layout_zt_mobile).getVisibility());
        click(create, R.id.btn_confirm);
        assertEquals("请选择自提时间", lastToast());
        create.onBackPressed();

        // With 3 days a pickup time is set, so the remaining check is the phone; the order goes
        // out only once it is typed.
        setDeliveryDays(3);
        cartView(main).findViewById(R.id.btn_buy).performClick();
        CreateOrderActivity again = loaded(follow(main));
        click(again, R.id.tv_delivery_way2);
        waitFor(() -> again.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE);
        click(again, R.id.btn_confirm);
        assertEquals("请输入联系方式", lastToast());
        // A refused submit creates no order.
        assertTrue(ledger().orders.isEmpty());

        ((EditText) again.findViewById(R.id.et_mobile)).setText("13912345678");
        submit(again);
        Order order = lastOrder();
        // Pickup orders have type "2", take the point's address and never charge freight.
        assertEquals("2", order.type);
        assertEquals("13912345678", order.user_mobile);
        assertEquals("广东省广州市天河区石牌街道天河路100号", order.address);
        assertEquals("0.00", order.freight);
    }

    @Test
    public void orderHeldForReviewOpensItsDetailsInsteadOfPayment() {
        // Six units of this spec give an order held for review (o_examine "2"), and the submit
        // opens its details instead of payment.
        putInCart("10112", 6);
        OrderDetailsActivity details = submit(checkout());
        Order order = lastOrder();
        assertEquals("2", order.o_examine);
        assertEquals(order.o_id, details.getIntent().getStringExtra("id"));
        waitFor(() -> text(details, R.id.tv_status).equals("审核中"));
    }

    private void setDeliveryDays(int days) {
        synchronized (server.state()) {
            // Changes the offered days in the server's delivery settings under its lock.
            mine().delivery().put("days", days);
        }
    }
}
