/*
 * Robolectric tests for the mine tab's upper area and its menu, run against the stub server. They
 * cover the profile's verification state, the order and message badges, pull to refresh, the
 * message_count broadcast and the toolbar fading as the page scrolls. They also cover reading a
 * message from any tab, the customer-service call dialog and a FAQ answer page. One test closes
 * the screen while the profile request is still open and only checks that nothing fails. Server
 * data is changed under the server state's lock, either directly or through addOrders, before the
 * tab is opened or refreshed.
 */
package com.valdaren.mall.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.activity.home.MessageActivity;
import com.valdaren.mall.activity.mine.ProblemActivity;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.HomeFragment;
import com.valdaren.mall.fragment.MineFragment;
import com.valdaren.mall.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stub.shop.Message;
import stub.shop.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: profile, badges, refresh, toolbar; messages, customer service and the FAQ. */
public class MineTabTest extends MineTestBase {

    /**
     * Each status becomes one order with a fresh id, added under the lock.
     */
    private void addOrders(String... statuses) {
        synchronized (server.state()) {
            for (String status : statuses) {
                Order order = new Order();
                order.o_id = server.state().newId();
                order.status = status;
                // Long.MAX_VALUE puts the payment deadline as late as a long allows.
                order.pay_deadline = Long.MAX_VALUE;
                ledger().orders.add(order);
            }
        }
    }

    private static int toolbarAlpha(View mine) {
        // The top 8 bits of the ARGB colour are the alpha, 0 to 255. The unsigned shift matters:
        // for 0xFF000000, >>> 24 gives 255 where >> 24 would give -1.
        return ((ColorDrawable) mine.findViewById(R.id.toolbar).getBackground()).getColor() >>> 24;
    }

    @Test
    public void mineTabShowsProfileAndBadgesAndRefreshes() {
        synchronized (server.state()) {
            // Certification "2" is shown as 审核中, and later "1" as 已认证.
            user().certification = "2";
        }
        // Two orders in status 1 make the to-pay badge 2, and one in status 2 makes the to-receive
        // badge 1. Status 3 feeds neither badge checked here.
        addOrders("1", "1", "2", "3");
        View mine = openMine();
        waitFor(() -> "审核中".equals(text(mine, R.id.tv_authenticate)) && "2".equals(text(mine, R.id.tv_wait_pay_num)));
        assertEquals(MOBILE, text(mine, R.id.tv_mobile));
        assertEquals("1", text(mine, R.id.tv_wait_receive_num));
        // The user starts with one unread message.
        waitFor(() -> "1".equals(text(mine, R.id.tv_message_num)));
        waitFor(() -> ((ImageView) mine.findViewById(R.id.iv_head)).getDrawable() != null);

        // The server's state changes; a pull shows it.
        synchronized (server.state()) {
            user().certification = "1";
            // Moving one status-1 order to -1 drops the to-pay badge to 1.
            ledger().orders.get(0).status = "-1";
            // With every message read, the badge is hidden, so text() returns null.
            for (Message message : user().messages) {
                message.is_read = "1";
            }
        }
        NestedScrollView scroll = mine.findViewById(R.id.scrollView);
        pullToRefresh(mine.findViewById(R.id.refresh));
        waitFor(() -> "已认证".equals(text(mine, R.id.tv_authenticate)) && "1".equals(text(mine, R.id.tv_wait_pay_num))
                && text(mine, R.id.tv_message_num) == null);

        // A new message is announced by the broadcast.
        synchronized (server.state()) {
            server.state().addMessage(user(), "新消息", "内容");
        }
        // An implicit broadcast limited to the app's package; the tab reloads the unread count on
        // receiving it.
        main.sendBroadcast(new Intent("message_count").setPackage(main.getPackageName()));
        waitFor(() -> "1".equals(text(mine, R.id.tv_message_num)));

        // The toolbar fades in over 170 dp of scrolling.
        assertEquals(0, toolbarAlpha(mine));
        // The fade distance converted to px. Scrolling halfway gives alpha 255 * (h / 2) / h in
        // integer arithmetic: for h = 510, 255 * 255 / 510 = 127.
        int h = ScreenUtils.dip2px(main, 170);
        scroll.scrollTo(0, h / 2);
        assertEquals(h / 2, scroll.getScrollY());
        assertEquals(255 * (h / 2) / h, toolbarAlpha(mine));
    }

    @Test
    public void leavingBeforeTheProfileArrivesIsQuiet() {
        // Signs in only; the activity under test is the one built on the next line.
        startSignedIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The screen closes while the profile is still being answered; the answer then comes to no screen.
        synchronized (server.state()) {
            // The lock is held from the tap through destroy. The server cannot use its state until
            // the screen is gone, so the profile answer arrives after the teardown.
            screen.get().findViewById(R.id.layout_main_tab5).performClick();
            waitFor(() -> fragmentView(screen.get(), MineFragment.class) != null);
            screen.pause().stop().destroy();
        }
        // The test passes if the late answers raise nothing.
        settle();
    }

    /** Lets the answers of requests still open arrive. */
    private static void settle() {
        // One second of wall-clock time, spent inside waitFor's polling rather than a plain sleep.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void readingAMessageMarksItReadAndDropsEveryBadge() {
        View mine = openMine();
        // Opening the category tab makes its fragment exist next to the home and mine fragments.
        main.findViewById(R.id.layout_main_tab2).performClick();
        waitFor(() -> fragmentView(main, CateFragment.class) != null);
        View home = fragmentView(main, HomeFragment.class);
        View cate = fragmentView(main, CateFragment.class);
        // All three tabs show the same unread count of 1.
        for (View tab : Arrays.asList(home, cate, mine)) {
            waitFor(() -> "1".equals(text(tab, R.id.tv_message_num)));
        }
        // Every tab's message icon opens the messages.
        click(home.findViewById(R.id.layout_message));
        // getNextStartedActivity takes the intent off the queue, so the next check reads the
        // intent of the next tap.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(cate.findViewById(R.id.layout_message));
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(mine.findViewById(R.id.iv_message));
        MessageActivity messages = follow(main);

        RecyclerView list = messages.findViewById(R.id.rv_message);
        View welcome = row(list, R.id.tv_title, "欢迎使用");
        assertEquals(Arrays.asList("配送时间调整通知", "欢迎使用"), column(list, R.id.tv_title));
        // A visible mark flags 欢迎使用 as unread; the other message is already read.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_read).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.tv_title, "配送时间调整通知").findViewById(R.id.iv_read).getVisibility());

        Dialog before = dialog();
        click(welcome);
        View details = waitForDialog(before);
        assertEquals("欢迎使用", text(details, R.id.tv_title));
        assertEquals("感谢注册，完成实名认证后即可享受门店专属价格。", text(details, R.id.tv_content));
        // The row's unread mark hides once the server has recorded the read.
        waitFor(() -> row(list, R.id.tv_title, "欢迎使用").findViewById(R.id.iv_read).getVisibility() == View.INVISIBLE);
        assertEquals("1", user().messages.get(0).is_read);
        // The read clears the badge on every tab, not just the one used.
        for (View tab : Arrays.asList(home, cate, mine)) {
            waitFor(() -> text(tab, R.id.tv_message_num) == null);
        }
    }

    @Test
    public void customerServiceDialogDialsTheShopPhone() {
        View mine = openMine();
        RecyclerView menu = mine.findViewById(R.id.rv_menu);
        // The menu's six cells show only once it has loaded.
        waitFor(() -> menu.getChildCount() == 6);
        Dialog before = dialog();
        click(row(menu, R.id.tv_title, "客服电话"));
        View call = waitForDialog(before);
        assertEquals("400-800-1234", text(call, R.id.tv_content));
        assertEquals("呼叫", text(call, R.id.tv_confirm));
        click(call.findViewById(R.id.tv_confirm));
        // Confirming dials the number shown in the dialog, a tel: URI with ACTION_DIAL, and closes
        // the dialog.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void faqRowOpensItsAnswer() {
        ProblemActivity problems = openMenu(openMine(), "常见问题");
        RecyclerView list = problems.findViewById(R.id.rv_problem);
        click(row(list, R.id.tv_title, "运费怎么计算？"));
        WebviewHtmlActivity answer = follow(problems);
        // The answer page is opened with the type extra 2.
        assertEquals(2, answer.getIntent().getIntExtra("type", 0));
        WebView web = answer.findViewById(R.id.webView);
        // The answer text is handed to the WebView as data through loadDataWithBaseURL, not loaded
        // from a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("单笔订单满49元免运费"));
        assertTrue(texts(answer.getWindow().getDecorView()).contains("常见问题"));
    }
}
