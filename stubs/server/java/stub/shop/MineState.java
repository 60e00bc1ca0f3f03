/*
 * The part of the stand-in shop's state that the order and "mine" handlers keep: one Ledger per
 * user, and the settings and lists of mine-seed.json (on the class path, or
 * stubs/server/resources/mine-seed.json): payment window, review limit, points per yuan, delivery
 * days and slots, pickup points, store types, roles, the region tree, the payment accounts and the
 * seed users' ledgers. Kept beside its ShopState (one per ShopState) and guarded by the same lock:
 * ShopServer runs every handler while holding the ShopState.
 */
package stub.shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class MineState {

    private static final Map<ShopState, MineState> BY_SHOP = new IdentityHashMap<>();

    private final ShopState shop;
    private final JSONObject seed;
    /** uid → ledger */
    private final Map<String, Ledger> ledgers = new HashMap<>();
    /** The key the Alipay order strings are signed with (made when first needed). */
    private KeyPair alipayKeys;

    private MineState(ShopState shop, JSONObject seed) {
        this.shop = shop;
        this.seed = seed;
    }

    /** The order and "mine" state kept beside the shop state (made with mine-seed.json on first use). */
    public static MineState of(ShopState shop) {
        synchronized (BY_SHOP) {
            MineState mine = BY_SHOP.get(shop);
            if (mine == null) {
                mine = new MineState(shop, loadSeed());
                BY_SHOP.put(shop, mine);
            }
            return mine;
        }
    }

    private static JSONObject loadSeed() {
        try (InputStream in = openSeed()) {
            return JSON.parseObject(new String(Request.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read mine-seed.json", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = MineState.class.getResourceAsStream("/mine-seed.json");
        return in != null ? in : new FileInputStream("stubs/server/resources/mine-seed.json");
    }

    public ShopState shop() {
        return shop;
    }

    // ---------------------------------------------------------------- settings and lists

    /** Minutes an order may stay unpaid. */
    public int payMinutes() {
        return seed.getIntValue("pay_minutes");
    }

    /** Days after the delivery day by which receipt must be confirmed. */
    public int collectDays() {
        return seed.getIntValue("collect_days");
    }

    /** Orders paying this much or more are held for the shop's review. */
    public BigDecimal examinePrice() {
        return new BigDecimal(seed.getString("examine_price"));
    }

    /** Points given per yuan paid when an order is completed. */
    public long integralPerYuan() {
        return seed.getLongValue("integral_per_yuan");
    }

    /** days (how many delivery days are offered), order_before, first_slot_before ("HH:mm"), slots [{id, name}]. */
    public JSONObject delivery() {
        return seed.getJSONObject("delivery");
    }

    /** Pickup points: id, name, mobile, place. */
    public JSONArray pickupPoints() {
        return seed.getJSONArray("pickup_points");
    }

    public JSONObject pickupPoint(String id) {
        return find(pickupPoints(), "id", id);
    }

    /** Store types: tid, name. */
    public JSONArray storeTypes() {
        return seed.getJSONArray("store_types");
    }

    /** Roles of the person verifying a store; type_id n is the n-th. */
    public JSONArray roles() {
        return seed.getJSONArray("roles");
    }

    /** Provinces [{name, children: cities [{id, name, children: areas [{name, children: [{id, name}]}]}]}]. */
    public JSONArray regions() {
        return seed.getJSONArray("regions");
    }

    /** WeChat Pay merchant: appid, partnerid, key. */
    public JSONObject wxPay() {
        return seed.getJSONObject("wx_pay");
    }

    /** Alipay app: app_id. */
    public JSONObject alipay() {
        return seed.getJSONObject("alipay");
    }

    public KeyPair alipayKeys() {
        if (alipayKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKeys = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return alipayKeys;
    }

    /** The element of list whose key equals value, or null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- ledgers

    /**
     * The user's ledger, its overdue unpaid orders cancelled; made on first use from the seed
     * user's entry (if any), with the coupons every new account gets (obtain "1").
     */
    public Ledger ledger(User user) {
        Ledger ledger = ledgers.get(user.uid);
        if (ledger == null) {
            JSONObject seeded = find(seed.getJSONArray("users"), "uid", user.uid);
            ledger = seeded == null ? new Ledger() : seeded.toJavaObject(Ledger.class);
            JSONArray kinds = shop.coupons();
            for (int i = 0; i < kinds.size(); i++) {
                if ("1".equals(kinds.getJSONObject(i).getString("obtain"))) {
                    grantCoupon(ledger, kinds.getJSONObject(i));
                }
            }
            ledgers.put(user.uid, ledger);
        }
        expireOrders(ledger);
        return ledger;
    }

    /** Gives the user a coupon of the kind, valid from today for the kind's valid_days. */
    public UserCoupon grantCoupon(Ledger ledger, JSONObject kind) {
        UserCoupon coupon = new UserCoupon();
        coupon.uc_id = shop.newId();
        coupon.coupon_id = kind.getString("id");
        coupon.name = kind.getString("name");
        coupon.discount = kind.getString("discount");
        coupon.min_buy = kind.getString("min_buy");
        coupon.obtain = kind.getString("obtain");
        LocalDate today = LocalDate.now();
        coupon.start_day = today.toString();
        coupon.end_day = today.plusDays(Math.max(1, kind.getIntValue("valid_days")) - 1).toString();
        ledger.coupons.add(coupon);
        return coupon;
    }

    public ScoreLog addScore(Ledger ledger, String type, long integral, boolean gain, String price, String orderNum) {
        ScoreLog log = new ScoreLog();
        log.type = type;
        log.integral = integral;
        log.status = gain ? "1" : "2";
        log.price = price;
        log.order_num = orderNum;
        log.day = ShopState.now();
        ledger.integral_log.add(log);
        return log;
    }

    // ---------------------------------------------------------------- orders

    /**
     * Cancels the user's orders whose payment time ran out (awaiting payment and not held for
     * review), as of their deadline.
     */
    public void expireOrders(Ledger ledger) {
        long now = System.currentTimeMillis();
        for (Order order : ledger.orders) {
            if (payable(order) && order.pay_deadline <= now) {
                cancel(ledger, order, format(order.pay_deadline));
            }
        }
    }

    /** Awaiting payment and allowed to pay (not held for review, not refused). */
    public static boolean payable(Order order) {
        return "1".equals(order.status) && ("0".equals(order.o_examine) || "1".equals(order.o_examine));
    }

    /** Seconds left to pay (0 unless payable). */
    public static long secondsToPay(Order order) {
        if (!payable(order)) {
            return 0;
        }
        return Math.max(0, (order.pay_deadline - System.currentTimeMillis() + 999) / 1000);
    }

    /** Cancels the order: its goods go back to stock and its coupon back to the user. */
    public void cancel(Ledger ledger, Order order, String time) {
        order.status = "-1";
        order.end_time = time;
        for (OrderLine line : order.goods) {
            Goods item = shop.goods(line.g_id);
            Spec spec = item == null ? null : item.spec(line.gn_id);
            if (spec != null) {
                spec.stock += line.number;
            }
        }
        UserCoupon coupon = ledger.coupon(order.uc_id);
        if (coupon != null && order.o_id.equals(coupon.o_id)) {
            coupon.o_id = "";
        }
    }

    /** Points an amount paid earns. */
    public long pointsFor(String amount) {
        return new BigDecimal(amount).multiply(BigDecimal.valueOf(integralPerYuan()))
                .setScale(0, RoundingMode.DOWN).longValue();
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
