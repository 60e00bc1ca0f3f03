package com.valdaren.mall.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.mine.OrderActivity;
import com.valdaren.mall.fragment.MineFragment;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.shop.Goods;
import stub.shop.Ledger;
import stub.shop.MineState;
import stub.shop.Order;
import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the order tests: scenes made through the shop stand-in's own methods (orders placed from the cart
 * and moved on by the order API, as the signed-in user), the mine tab's order cells, the order tabs and their rows,
 * and the confirmation dialog. The screen is tall so that the lists lay out all their rows.
 */
@Config(qualifiers = "w360dp-h4000dp")
abstract class MyOrderTestBase extends AppTestBase {

    static final String[] TAB_TITLES = {"全部", "待付款", "待收货", "已完成", "售后", "已取消", "已退款"};

    /** The session of call(); a freshly started server needs a new one. */
    String token;

    User user() {
        return server.state().userByMobile(MOBILE);
    }

    /** The user's order on the server. */
    Order serverOrder(String o_id) {
        synchronized (server.state()) {
            return ledger().order(o_id);
        }
    }

    Ledger ledger() {
        synchronized (server.state()) {
            return MineState.of(server.state()).ledger(user());
        }
    }

    /** Calls the shop API as the user (a session of its own) and returns the whole answer. */
    JSONObject call(String method, String... params) {
        if (token == null) {
            synchronized (server.state()) {
                token = server.state().login(user());
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", token);
        form.put("uid", user().uid);
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "index?method=" + method).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Calls the shop API as the user; the call must succeed. */
    JSONObject api(String method, String... params) {
        JSONObject answer = call(method, params);
        assertEquals(answer.getString("msg"), "1", answer.getString("code"));
        return answer;
    }

    /**
     * Places an order through the shop's "order" method: the goods ("1001x2,1003x1": goods id and units of its first
     * specification) go into the cart and are ordered for delivery to the seeded address on the first day offered, in
     * its last slot; fields ("uc_id", id, ...) override or add order fields.
     */
    Order order(String goods, String... fields) {
        List<String> ids = new ArrayList<>();
        synchronized (server.state()) {
            for (String entry : goods.split(",")) {
                String[] parts = entry.split("x");
                Goods item = server.state().goods(parts[0]);
                server.state().setCartNumber(user(), item, item.norm.get(0), Long.parseLong(parts[1]));
                ids.add(user().cart.get(user().cart.size() - 1).gc_id);
            }
        }
        JSONObject time = api("useful_time").getJSONObject("data");
        List<String> params = new ArrayList<>();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ids", String.join(",", ids));
        form.put("address_type", "1");
        form.put("address_id", "1");
        form.put("day", time.getJSONArray("day").getString(0));
        form.put("time_id", time.getJSONArray("time").getJSONObject(3).getString("id"));
        form.put("remarks", "");
        form.put("uc_id", "");
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        for (Map.Entry<String, String> field : form.entrySet()) {
            params.add(field.getKey());
            params.add(field.getValue());
        }
        String o_id = api("order", params.toArray(new String[0])).getJSONObject("data").getString("o_id");
        return serverOrder(o_id);
    }

    /** An order moved to awaiting delivery by choosing pay on delivery. */
    Order awaitingDelivery(String goods) {
        Order order = order(goods);
        api("order_pay", "o_id", order.o_id, "pay_type", "3");
        return order;
    }

    Order completed(String goods) {
        Order order = awaitingDelivery(goods);
        api("order_collect", "o_id", order.o_id);
        return order;
    }

    Order afterSales(String goods, String reason) {
        Order order = completed(goods);
        api("order_return", "o_id", order.o_id, "reason", reason);
        return order;
    }

    Order cancelled(String goods) {
        Order order = order(goods);
        api("order_cancel", "o_id", order.o_id);
        return order;
    }

    /** A change the shop makes on its side (review, refund, reply), which no app method does. */
    void shop(Runnable change) {
        synchronized (server.state()) {
            change.run();
        }
    }

    // ---------------------------------------------------------------- screens

    /** Opens the mine tab and returns its fragment's view once shown. */
    static View mineTab(MainActivity main) {
        main.findViewById(R.id.layout_main_tab5).performClick();
        MineFragment[] mine = new MineFragment[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MineFragment && fragment.getView() != null) {
                    mine[0] = (MineFragment) fragment;
                }
            }
            return mine[0] != null;
        });
        return mine[0].getView();
    }

    /** Taps an order cell of the mine tab and returns the order screen it opens. */
    static OrderActivity openOrders(MainActivity main, int cell) {
        View mine = mineTab(main);
        mine.findViewById(cell).performClick();
        return follow(main);
    }

    static ViewPager pager(OrderActivity orders) {
        return orders.findViewById(R.id.viewPager);
    }

    /** The tab strip's title of the tab. */
    static TextView tab(OrderActivity orders, int tab) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabLayout)).getChildAt(0);
        return (TextView) strip.getChildAt(tab);
    }

    static Fragment tabFragment(OrderActivity orders, int tab) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager(orders).getAdapter()).getItem(tab);
    }

    static RecyclerView list(OrderActivity orders, int tab) {
        return tabFragment(orders, tab).getView().findViewById(R.id.rv_order);
    }

    /** "order_num status [buttons]" of each laid-out row of the tab's list. */
    static List<String> rows(OrderActivity orders, int tab) {
        RecyclerView list = list(orders, tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(row(list.getChildAt(i)));
        }
        return out;
    }

    static String row(View row) {
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_order_no)).getText())
                .append(' ').append(((TextView) row.findViewById(R.id.tv_status)).getText());
        for (int id : new int[]{R.id.btn_cancel, R.id.btn_pay1, R.id.btn_receive, R.id.btn_pay}) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                text.append(" [").append(button.getText()).append(']');
            }
        }
        return text.toString();
    }

    /** What a row of the order shows. */
    static String row(Order order, String status, String... buttons) {
        StringBuilder text = new StringBuilder("订单编号：" + order.order_num + " " + status);
        for (String button : buttons) {
            text.append(" [").append(button).append(']');
        }
        return text.toString();
    }

    /** Waits until the tab's list shows exactly these rows, top to bottom. */
    static void waitForRows(OrderActivity orders, int tab, String... expected) {
        List<String> want = java.util.Arrays.asList(expected);
        try {
            waitFor(() -> rows(orders, tab).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + want + " but shown " + rows(orders, tab));
        }
    }

    /** The laid-out row of the tab that shows the order, once shown. */
    static View rowOf(OrderActivity orders, int tab, Order order) {
        View[] found = new View[1];
        try {
            waitFor(() -> {
                RecyclerView list = list(orders, tab);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (row(list.getChildAt(i)).startsWith("订单编号：" + order.order_num + " ")) {
                        found[0] = list.getChildAt(i);
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(order.order_num + " not in " + rows(orders, tab));
        }
        return found[0];
    }

    /** The names of the goods rows a list shows. */
    static List<String> goodsNames(RecyclerView goods) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < goods.getChildCount(); i++) {
            out.add(((TextView) goods.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    static void click(View view) {
        ShadowToast.reset();
        view.performClick();
    }

    /** The confirmation dialog now showing: its question, then answered by confirming. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        click(dialog.findViewById(R.id.tv_confirm));
        return question;
    }

    /** The text of a TextView under the parent, null while it is not shown (it or a parent hidden). */
    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lets a second pass with the main looper running, for answers that change nothing on screen. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    static void returnResult(Activity caller, Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A finger drag over the refresh layout: down positive pulls to refresh, negative pulls up. */
    static void drag(View refresh, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y + dy * step / 10, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
