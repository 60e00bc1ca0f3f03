package com.valdaren.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valdaren.mall.db.DbContants;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.login.LaunchActivity;
import com.valdaren.mall.db.DBSharedPreferences;

import stub.shop.Goods;
import stub.shop.ShopServer;
import stub.shop.Spec;
import stub.shop.User;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the shop stand-in server. The API address is pointed at this machine
 * through the app's setting before the application starts; each test gets a fresh server on that port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int port;
    protected ShopServer server;

    @BeforeClass
    public static void pointAppAtServer() throws IOException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        System.setProperty("mall.api_host", "http://127.0.0.1:" + port + "/api/index/");
        System.setProperty("mall.wx_api", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void startServer() throws ReflectiveOperationException {
        server = ShopServer.start(port);
        // A process starts with an empty store; the app's store keeps the first file it opened, so a new test's
        // application gets a new one.
        Field store = DBSharedPreferences.class.getDeclaredField("preferences");
        store.setAccessible(true);
        store.set(null, null);
        DBSharedPreferences.getPreferences().init(RuntimeEnvironment.getApplication());
        // The device has granted the phone state the main screen asks for, so no permission screen comes between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
        // Requests and image loads still open fail now; their callbacks run here, not in the next test's set-up.
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The seeded user of the stand-in server. */
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    /**
     * Starts the app signed in as the seeded user: the server signs the user in and the app's store holds what a
     * login stores; the splash then leads to the main screen.
     */
    protected MainActivity startSignedIn() {
        User user = server.state().userByMobile(MOBILE);
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences();
        prefs.saveResultString("mobile", MOBILE);
        prefs.saveResultString("token", server.state().login(user));
        prefs.saveResultString("uid", user.uid);
        prefs.saveResultBoolean("is_login", true);
        return follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds, while replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets time pass on the main looper, e.g. for the splash's 2 s wait. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What the WeChat app does when it answers: it sends the response through the SDK's message channel to the app's
     * wxapi entry screen (e.g. "WXEntryActivity"), which handles it and closes.
     */
    protected static void answerFromWeChat(Activity app, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp?appid=" + DbContants.WX_APP_ID;
        args.bundle = bundle;
        ShadowToast.reset();
        assertTrue(MMessageActV2.send(app.getApplicationContext(), args));
        Activity entryScreen = follow(app);
        waitFor(entryScreen::isFinishing);
    }

    /** Waits until the activity starts another one, then creates, starts and resumes that one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        // Requests without a target screen (e.g. the main screen's permission request) are passed over.
        waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null) {
                    return true;
                }
            }
            return false;
        });
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds a goods item with one specification to the shop (ids g_id and g_id + "1"). */
    protected Goods addGoods(String g_id, String name, String gt_id, String gb_id, long sales, String price, long stock) {
        Goods item = new Goods();
        item.g_id = g_id;
        item.name = name;
        item.gt_id = gt_id;
        item.gb_id = gb_id;
        item.sales = sales;
        Spec spec = new Spec();
        spec.gn_id = g_id + "1";
        spec.name = "份";
        spec.price = price;
        spec.detail_price = price;
        spec.stock = stock;
        item.norm.add(spec);
        synchronized (server.state()) {
            server.state().goods().add(item);
        }
        return item;
    }

    /**
     * Runs the action while the shop is down, so the request it sends fails with "请求失败", then starts the shop
     * again on its port, freshly seeded.
     */
    protected void whileShopIsDown(Runnable action) {
        int port = server.port();
        server.stop();
        action.run();
        waitFor(() -> "请求失败".equals(lastToast()));
        server = ShopServer.start(port);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Binds a laid-out row's holder to the item at the position, as the list does when it reuses the row. */
    @SuppressWarnings("unchecked")
    protected static View rebind(RecyclerView list, View row, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), position);
        return row;
    }

    /** The texts of the visible TextViews (buttons and edit fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
