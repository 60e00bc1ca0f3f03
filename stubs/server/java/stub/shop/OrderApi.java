/*
 * Handlers of the stand-in shop server for ordering: pickup points, delivery days and slots, usable
 * coupons, placing an order from cart rows, the payment amount and deadline, payment (WeChat Pay and
 * Alipay parameters, or pay on delivery), the order lists, details and badges, cancelling,
 * confirming receipt and asking for after-sales. No payment is ever confirmed: there is no payment
 * service behind the stand-ins, so orders paid online stay unpaid.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Registers the ordering handlers by name; each one resolves the calling user through the request
 * and answers JSON in the app's bean shapes. Placing an order checks the cart rows, the stock, the
 * address or pickup point, the delivery day and slot, and the coupon. It then prices the order,
 * takes the stock, binds the coupon, stores the order in the user's ledger and removes the rows
 * from the cart. The payment, cancel, receipt and after-sales handlers then move that stored order
 * through its status strings, and each of them refuses an order whose status does not fit.
 */
public final class OrderApi {

    private OrderApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        MineState mine = MineState.of(state);
        handlers.put("system_address", r -> pickupPoints(mine, r));
        handlers.put("useful_time", r -> usefulTime(mine, r));
        handlers.put("useful_coupon", r -> usefulCoupons(mine, r));
        handlers.put("order", r -> order(mine, r));
        handlers.put("order_time", r -> orderTime(mine, r));
        handlers.put("order_pay", r -> pay(mine, r, true));
        handlers.put("order_continue_pay", r -> pay(mine, r, false));
        handlers.put("order_list", r -> orderList(mine, r));
        handlers.put("order_details", r -> orderDetails(mine, r));
        handlers.put("order_cancel", r -> cancel(mine, r));
        handlers.put("order_collect", r -> collect(mine, r));
        handlers.put("order_return", r -> afterSales(mine, r));
        handlers.put("order_count", r -> orderCount(mine, r));
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Statuses in the order the badges list them. */
    private static final String[] STATUSES = {"1", "2", "3", "4", "5", "-1", "6"};

    // ---------------------------------------------------------------- before the order

    /** ZitiAddressBean list. */
    private static Object pickupPoints(MineState mine, Request r) {
        r.user();
        JSONArray list = new JSONArray();
        for (int i = 0; i < mine.pickupPoints().size(); i++) {
            JSONObject point = mine.pickupPoints().getJSONObject(i);
            JSONObject json = new JSONObject(true);
            json.put("id", point.getString("id"));
            json.put("name", point.getString("name"));
            json.put("mobile", point.getString("mobile"));
            json.put("place", point.getString("place"));
            list.add(json);
        }
        return list;
    }

    /**
     * The delivery days offered now: from tomorrow (from the day after when it is past
     * order_before), "days" of them.
     */
    private static List<LocalDate> deliveryDays(MineState mine) {
        JSONObject delivery = mine.delivery();
        LocalDate first = LocalDate.now().plusDays(1);
        if (!LocalTime.now().isBefore(LocalTime.parse(delivery.getString("order_before")))) {
            first = first.plusDays(1);
        }
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < delivery.getIntValue("days"); i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }

    /**
     * Whether the first slot of the first day is gone: orders placed from first_slot_before until
     * order_before no longer make the next morning's first slot.
     */
    private static boolean firstSlotGone(MineState mine) {
        JSONObject delivery = mine.delivery();
        LocalTime now = LocalTime.now();
        return !now.isBefore(LocalTime.parse(delivery.getString("first_slot_before")))
                && now.isBefore(LocalTime.parse(delivery.getString("order_before")));
    }

    /** TimeBean: day (dates), time (slots), is_first ("1": the first day lacks its first slot). */
    private static Object usefulTime(MineState mine, Request r) {
        r.user();
        List<String> days = new ArrayList<>();
        for (LocalDate day : deliveryDays(mine)) {
            days.add(day.toString());
        }
        JSONArray slots = new JSONArray();
        JSONArray seeded = mine.delivery().getJSONArray("slots");
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject json = new JSONObject(true);
            json.put("id", seeded.getJSONObject(i).getString("id"));
            json.put("name", seeded.getJSONObject(i).getString("name"));
            slots.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("day", days);
        json.put("time", slots);
        json.put("is_first", firstSlotGone(mine) ? "1" : "0");
        return json;
    }

    /** The distinct ids of a comma-separated list. */
    private static Set<String> idSet(String ids) {
        Set<String> set = new LinkedHashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                set.add(id.trim());
            }
        }
        return set;
    }

    /** The user's cart rows named by the comma-separated gc_ids (unknown ids are left out). */
    private static List<CartLine> cartLines(User user, String ids) {
        Set<String> wanted = idSet(ids);
        List<CartLine> lines = new ArrayList<>();
        for (CartLine line : user.cart) {
            if (wanted.contains(line.gc_id)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Price × number of the cart rows at today's prices. */
    private static BigDecimal goodsTotal(ShopState state, List<CartLine> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (CartLine line : lines) {
            Goods item = state.goods(line.g_id);
            Spec spec = item == null ? null : item.spec(line.gn_id);
            if (spec != null) {
                total = total.add(new BigDecimal(spec.price).multiply(BigDecimal.valueOf(line.number)));
            }
        }
        return total;
    }

    /** CouponUsefulBean. */
    private static JSONObject couponJson(UserCoupon coupon, LocalDate today) {
        JSONObject json = new JSONObject(true);
        json.put("uc_id", coupon.uc_id);
        json.put("start_day", coupon.start_day.replace('-', '.'));
        json.put("end_day", coupon.end_day.replace('-', '.'));
        json.put("type", coupon.state(today));
        json.put("discount", coupon.discount);
        json.put("min_buy", coupon.min_buy);
        json.put("name", coupon.name);
        json.put("obtain", coupon.obtain);
        return json;
    }

    /**
     * The user's usable coupons whose minimum the goods total of the cart rows "ids" meets, the
     * largest discount first.
     */
    private static Object usefulCoupons(MineState mine, Request r) {
        User user = r.user();
        Ledger ledger = mine.ledger(user);
        BigDecimal total = goodsTotal(mine.shop(), cartLines(user, r.get("ids")));
        LocalDate today = LocalDate.now();
        List<UserCoupon> useful = new ArrayList<>();
        for (UserCoupon coupon : ledger.coupons) {
            if (coupon.state(today).equals("0") && new BigDecimal(coupon.min_buy).compareTo(total) <= 0) {
                useful.add(coupon);
            }
        }
        useful.sort((a, b) -> new BigDecimal(b.discount).compareTo(new BigDecimal(a.discount)));
        JSONArray list = new JSONArray();
        for (UserCoupon coupon : useful) {
            list.add(couponJson(coupon, today));
        }
        return list;
    }

    // ---------------------------------------------------------------- placing an order

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Makes an order of the cart rows "ids" (which leave the cart; their stock is taken): delivery
     * to the address address_id (address_type 1) or pickup at point address_id with contact
     * "mobile" (2), on "day" in slot time_id, with "remarks" and optionally the coupon uc_id.
     * Freight is charged for delivery below the exempt price. Orders of examine_price or more are
     * held for review. Answers CreateOrderBean.
     */
    private static Object order(MineState mine, Request r) {
        ShopState state = mine.shop();
        User user = r.user();
        Ledger ledger = mine.ledger(user);

        String ids = r.get("ids");
        List<CartLine> lines = cartLines(user, ids);
        if (lines.isEmpty()) {
            throw ApiError.refuse("未找到商品");
        }
        if (lines.size() < idSet(ids).size()) {
            throw ApiError.refuse("购物车已变动，请重新下单");
        }
        for (CartLine line : lines) {
            Goods item = state.goods(line.g_id);
            Spec spec = item == null ? null : item.spec(line.gn_id);
            if (spec == null) {
                throw ApiError.refuse("商品已下架");
            }
            if (spec.stock < line.number) {
                throw ApiError.refuse(item.name + " " + spec.name + "库存不足");
            }
        }

        String addressType = r.get("address_type");
        Order order = new Order();
        if (addressType.equals("1")) {
            Address address = ledger.address(r.get("address_id"));
            if (address == null) {
                throw ApiError.refuse("请选择收货地址");
            }
            order.type = "1";
            order.user_name = address.name;
            order.mobile = address.mobile;
            order.address = address.full();
        } else if (addressType.equals("2")) {
            JSONObject point = mine.pickupPoint(r.get("address_id"));
            if (point == null) {
                throw ApiError.refuse("未找到自提地址");
            }
            String contact = r.require("mobile", "请输入联系方式");
            if (!contact.matches("1\\d{10}")) {
                throw ApiError.refuse("请输入正确的手机号");
            }
            order.type = "2";
            order.user_name = point.getString("name");
            order.mobile = point.getString("mobile");
            order.address = point.getString("place");
            order.user_mobile = contact;
        } else {
            throw ApiError.refuse("请选择配送方式");
        }

        String timeMsg = order.type.equals("1") ? "请选择送达时间" : "请选择自提时间";
        List<LocalDate> days = deliveryDays(mine);
        int dayIndex = days.indexOf(parseDay(r.get("day")));
        if (dayIndex < 0) {
            throw ApiError.refuse(timeMsg);
        }
        JSONArray slots = mine.delivery().getJSONArray("slots");
        JSONObject slot = MineState.find(slots, "id", r.get("time_id"));
        if (slot == null || (dayIndex == 0 && firstSlotGone(mine) && slots.indexOf(slot) == 0)) {
            throw ApiError.refuse(timeMsg);
        }
        order.day = days.get(dayIndex).toString();
        order.delivery_time = order.day + " " + slot.getString("name");

        BigDecimal total = goodsTotal(state, lines);
        BigDecimal freight = BigDecimal.ZERO;
        JSONObject system = state.system();
        if (order.type.equals("1") && total.compareTo(new BigDecimal(system.getString("exempt_freight_price"))) < 0) {
            freight = new BigDecimal(system.getString("freight"));
        }
        BigDecimal discount = BigDecimal.ZERO;
        UserCoupon coupon = null;
        if (!r.get("uc_id").isEmpty()) {
            coupon = ledger.coupon(r.get("uc_id"));
            if (coupon == null || !coupon.state(LocalDate.now()).equals("0")) {
                throw ApiError.refuse("优惠券不可用");
            }
            if (new BigDecimal(coupon.min_buy).compareTo(total) > 0) {
                throw ApiError.refuse("未满" + coupon.min_buy + "元，不能使用该优惠券");
            }
            discount = new BigDecimal(coupon.discount).min(total);
        }

        order.o_id = state.newId();
        order.create_time = ShopState.now();
        order.order_num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.o_id;
        order.remarks = r.get("remarks");
        order.all_price = money(total);
        order.freight = money(freight);
        order.discount = money(discount);
        BigDecimal real = total.add(freight).subtract(discount);
        order.real_price = money(real);
        order.o_examine = real.compareTo(mine.examinePrice()) >= 0 ? "2" : "0";
        order.pay_deadline = System.currentTimeMillis() + mine.payMinutes() * 60_000L;
        for (CartLine line : lines) {
            Goods item = state.goods(line.g_id);
            Spec spec = item.spec(line.gn_id);
            OrderLine orderLine = new OrderLine();
            orderLine.g_id = item.g_id;
            orderLine.gn_id = spec.gn_id;
            orderLine.name = item.name;
            orderLine.gn_name = spec.name;
            orderLine.img = item.imgs.isEmpty() ? "" : item.imgs.get(0);
            orderLine.price = spec.price;
            orderLine.detail_price = spec.detail_price;
            orderLine.number = line.number;
            order.goods.add(orderLine);
            spec.stock -= line.number;
        }
        if (coupon != null) {
            coupon.o_id = order.o_id;
            order.uc_id = coupon.uc_id;
        }
        ledger.orders.add(order);
        state.removeCartLines(user, idSet(ids));

        r.setMsg("订单创建成功");
        JSONObject json = new JSONObject(true);
        json.put("o_id", order.o_id);
        json.put("o_examine", order.o_examine);
        return json;
    }

    private static LocalDate parseDay(String day) {
        try {
            return LocalDate.parse(day);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- paying

    /** The user's order named by o_id; refuses unknown ids. */
    private static Order userOrder(Request r, Ledger ledger) {
        Order order = ledger.order(r.get("o_id"));
        if (order == null) {
            throw ApiError.refuse("订单不存在");
        }
        return order;
    }

    /** OrderPayTimeBean: amount to pay, delivery type, pay type, seconds left to pay. */
    private static Object orderTime(MineState mine, Request r) {
        Order order = userOrder(r, mine.ledger(r.user()));
        JSONObject json = new JSONObject(true);
        json.put("pay_price", order.real_price);
        json.put("type", order.type);
        json.put("pay_type", order.pay_type);
        json.put("last_time", MineState.secondsToPay(order));
        return json;
    }

    /**
     * Payment of an order with pay_type 1 (WeChat Pay: WXPayBean), 2 (Alipay: AlipayBean) or, with
     * order_pay only, 3 (pay on delivery: the order goes to awaiting delivery). Payable are orders
     * awaiting payment that are not held for review, and pay-on-delivery orders not yet paid (online).
     */
    private static Object pay(MineState mine, Request r, boolean choose) {
        Order order = userOrder(r, mine.ledger(r.user()));
        String payType = r.get("pay_type");
        if (!payType.equals("1") && !payType.equals("2") && !(choose && payType.equals("3"))) {
            throw ApiError.refuse("请选择支付方式");
        }
        boolean cod = order.status.equals("2") && order.pay_type.equals("3") && order.pay_status.equals("0");
        if (order.status.equals("1")) {
            if (order.o_examine.equals("2")) {
                throw ApiError.refuse("订单审核中，暂不能支付");
            }
            if (order.o_examine.equals("-1")) {
                throw ApiError.refuse("订单审核未通过");
            }
        } else if (order.status.equals("-1")) {
            throw ApiError.refuse("订单已失效");
        } else if (!cod) {
            throw ApiError.refuse("该订单无需支付");
        }

        if (payType.equals("3")) {
            if (cod) {
                throw ApiError.refuse("该订单已选择货到付款");
            }
            order.status = "2";
            order.pay_type = "3";
            order.last_collect_time = LocalDate.parse(order.day).plusDays(mine.collectDays()) + " 23:59:59";
            r.setMsg("提交成功");
            return null;
        }
        if (!cod) {
            order.pay_type = payType;
        }
        return payType.equals("1") ? weChatPay(mine, order) : alipay(mine, order);
    }

    /**
     * WXPayBean: the fields of the WeChat SDK's PayReq for a new prepay id, signed as WeChat Pay
     * signs them (MD5 of the sorted fields and the merchant key, upper-case hex).
     */
    private static Object weChatPay(MineState mine, Order order) {
        JSONObject merchant = mine.wxPay();
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appid", merchant.getString("appid"));
        fields.put("partnerid", merchant.getString("partnerid"));
        // The prepay id is made up here from the current time and random hex. Real WeChat Pay
        // prepay ids are issued by WeChat's unified-order API, so this one is known only to this
        // server.
        fields.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(merchant.getString("key"));
        String sign;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                out.append(String.format("%02X", b));
            }
            sign = out.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JSONObject data = new JSONObject(true);
        data.put("appid", fields.get("appid"));
        data.put("partnerid", fields.get("partnerid"));
        data.put("prepayid", fields.get("prepayid"));
        data.put("pack", fields.get("package"));
        data.put("noncestr", fields.get("noncestr"));
        data.put("timestamp", fields.get("timestamp"));
        data.put("sign", sign);
        JSONObject json = new JSONObject(true);
        json.put("data", data);
        return json;
    }

    /**
     * AlipayBean: the order string of alipay.trade.app.pay for the order's amount, signed RSA2
     * (SHA256withRSA over the sorted unencoded fields), the values URL-encoded.
     */
    private static Object alipay(MineState mine, Order order) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.order_num);
        biz.put("total_amount", order.real_price);
        biz.put("subject", "订单" + order.order_num);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        long minutes = Math.max(1, (MineState.secondsToPay(order) + 59) / 60);
        biz.put("timeout_express", (order.status.equals("1") ? minutes : mine.payMinutes()) + "m");
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("app_id", mine.alipay().getString("app_id"));
        fields.put("biz_content", biz.toJSONString());
        fields.put("charset", "utf-8");
        fields.put("format", "JSON");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", ShopState.now());
        fields.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (content.length() > 0) {
                    content.append('&');
                    encoded.append('&');
                }
                content.append(field.getKey()).append('=').append(field.getValue());
                encoded.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(mine.alipayKeys().getPrivate());
            signer.update(content.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            encoded.append("&sign=").append(URLEncoder.encode(sign, "UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JSONObject json = new JSONObject(true);
        json.put("data", encoded.toString());
        return json;
    }

    private static String hex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- lists and details

    /** Whether the order belongs in the list "type": 0 all, 1..4 and 6 that status, -1 cancelled; 3 also takes 5. */
    private static boolean inList(Order order, String type) {
        switch (type) {
            case "0":
                return true;
            case "3":
                return order.status.equals("3") || order.status.equals("5");
            default:
                return order.status.equals(type);
        }
    }

    /** PageBean of OrderBean: the user's orders of the list "type", newest first ("page", "size"). */
    private static Object orderList(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        String type = r.get("type").isEmpty() ? "0" : r.get("type");
        List<Order> orders = new ArrayList<>();
        for (int i = ledger.orders.size() - 1; i >= 0; i--) {
            if (inList(ledger.orders.get(i), type)) {
                orders.add(ledger.orders.get(i));
            }
        }
        return Views.page(r, orders, order -> orderJson(r, order));
    }

    /** OrderBean, the goods as GoodsBean with the ordered specification as "norm". */
    private static JSONObject orderJson(Request r, Order order) {
        JSONObject json = new JSONObject(true);
        json.put("o_id", order.o_id);
        json.put("order_num", order.order_num);
        json.put("status", order.status);
        json.put("pay_status", order.pay_status);
        json.put("pay_type", order.pay_type);
        json.put("o_examine", order.o_examine);
        JSONArray goods = new JSONArray();
        for (OrderLine line : order.goods) {
            JSONObject norm = new JSONObject(true);
            norm.put("gn_id", line.gn_id);
            norm.put("name", line.gn_name);
            norm.put("price", line.price);
            norm.put("detail_price", line.detail_price);
            norm.put("number", line.number);
            JSONObject item = new JSONObject(true);
            item.put("g_id", line.g_id);
            item.put("name", line.name);
            item.put("img_url", r.url(line.img));
            item.put("norm", norm);
            goods.add(item);
        }
        json.put("goods", goods);
        return json;
    }

    /** OrderDetailsBean, the goods as CarGoodsBean. */
    private static Object orderDetails(MineState mine, Request r) {
        Order order = userOrder(r, mine.ledger(r.user()));
        JSONObject json = new JSONObject(true);
        json.put("o_id", order.o_id);
        json.put("order_num", order.order_num);
        json.put("user_name", order.user_name);
        json.put("mobile", order.mobile);
        json.put("address", order.address);
        json.put("user_mobile", order.user_mobile);
        json.put("type", order.type);
        json.put("delivery_time", order.delivery_time);
        json.put("all_price", order.all_price);
        json.put("real_price", order.real_price);
        json.put("freight", order.freight);
        json.put("discount", order.discount);
        json.put("remarks", order.remarks);
        json.put("create_time", order.create_time);
        json.put("admin_remark", order.admin_remark);
        json.put("reason", order.reason);
        json.put("reply", order.reply);
        json.put("status", order.status);
        json.put("pay_type", order.pay_type);
        json.put("pay_status", order.pay_status);
        json.put("o_examine", order.o_examine);
        json.put("o_examine_remark", order.o_examine_remark);
        json.put("last_collect_time", order.last_collect_time);
        json.put("end_time", order.end_time);
        json.put("refund_time", order.refund_time);
        json.put("last_pay_time_num", MineState.secondsToPay(order));
        JSONArray goods = new JSONArray();
        for (OrderLine line : order.goods) {
            JSONObject item = new JSONObject(true);
            item.put("g_id", line.g_id);
            item.put("gn_id", line.gn_id);
            item.put("name", line.name);
            item.put("gn_name", line.gn_name);
            item.put("img_url", r.url(line.img));
            item.put("price", line.price);
            item.put("detail_price", line.detail_price);
            item.put("number", line.number);
            item.put("all_price", money(new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.number))));
            goods.add(item);
        }
        json.put("goods", goods);
        return json;
    }

    /** OrderNumBean list: how many of the user's orders are in each status. */
    private static Object orderCount(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        JSONArray list = new JSONArray();
        for (String status : STATUSES) {
            long num = 0;
            for (Order order : ledger.orders) {
                if (order.status.equals(status)) {
                    num++;
                }
            }
            JSONObject json = new JSONObject(true);
            json.put("status", status);
            json.put("num", num);
            list.add(json);
        }
        return list;
    }

    // ---------------------------------------------------------------- after payment

    /** Cancels an order awaiting payment (unless refused in review). */
    private static Object cancel(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        Order order = userOrder(r, ledger);
        if (!order.status.equals("1") || order.o_examine.equals("-1")) {
            throw ApiError.refuse("当前订单不可取消");
        }
        mine.cancel(ledger, order, ShopState.now());
        r.setMsg("取消成功");
        return null;
    }

    /**
     * Confirms receipt of an order awaiting delivery: completed, paid (on delivery, if so chosen),
     * its goods counted as bought and its amount earning points.
     */
    private static Object collect(MineState mine, Request r) {
        User user = r.user();
        Ledger ledger = mine.ledger(user);
        Order order = userOrder(r, ledger);
        if (!order.status.equals("2")) {
            throw ApiError.refuse("当前订单不可确认收货");
        }
        order.status = "3";
        order.pay_status = "1";
        order.end_time = ShopState.now();
        for (OrderLine line : order.goods) {
            mine.shop().recordPurchase(user, line.g_id, line.number);
        }
        long points = mine.pointsFor(order.real_price);
        if (points > 0) {
            mine.addScore(ledger, "1", points, true, order.real_price, order.order_num);
        }
        r.setMsg("收货成功");
        return null;
    }

    /** Asks for after-sales on a completed order with the "reason"; the order goes to after-sales. */
    private static Object afterSales(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        Order order = userOrder(r, ledger);
        if (!order.status.equals("3")) {
            throw ApiError.refuse("当前订单不可申请售后");
        }
        order.reason = r.require("reason", "请填写售后原因");
        order.status = "4";
        order.end_time = ShopState.now();
        r.setMsg("提交成功");
        return null;
    }
}
