package com.valdaren.mall.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.mine.OrderActivity;
import com.valdaren.mall.db.DBSharedPreferences;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import stub.shop.Order;
import stub.shop.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the seven tabs, their rows and buttons by status, paging and folding of extra goods. */
public class MyOrderListTest extends MyOrderTestBase {

    @Test
    public void tabsListTheOrdersOfTheirStatus() {
        Order unpaid = order("1001x1");
        Order delivering = awaitingDelivery("1003x1");
        Order done = completed("1004x1");
        Order inAfterSales = afterSales("1006x1", "少了一袋");
        Order refunded = afterSales("1007x1", "土豆发芽");
        shop(() -> {
            // Inside shop() the state is locked; status "6" with a refund time moves this
            // after-sales order to the refunded label and tab.
            refunded.status = "6";
            refunded.refund_time = ShopState.now();
        });
        Order cancelled = cancelled("1005x1");

        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        // Seven tabs, matching the seven TAB_TITLES.
        for (int tab = 0; tab < 7; tab++) {
            assertEquals(TAB_TITLES[tab], tab(orders, tab).getText().toString());
        }
        assertEquals(0, pager(orders).getCurrentItem());
        // The all tab lists newest first, so the order created last (cancelled) is on top and the
        // first one (unpaid) at the bottom.
        waitForRows(orders, 0,
                row(cancelled, "已取消"),
                row(refunded, "已退款"),
                row(inAfterSales, "售后中"),
                row(done, "已完成"),
                row(delivering, "待收货", "立即付款", "确认收货"),
                row(unpaid, "待支付", "取消订单", "立即支付"));

        // Indexed by tab - 1: tab 1 (待付款) shows only the unpaid order, and so on up to tab 6 (已退款)
        // with the refunded one.
        String[] shown = {
                row(unpaid, "待支付", "取消订单", "立即支付"),
                row(delivering, "待收货", "立即付款", "确认收货"),
                row(done, "已完成"),
                row(inAfterSales, "售后中"),
                row(cancelled, "已取消"),
                row(refunded, "已退款")};
        for (int tab = 1; tab < 7; tab++) {
            click(tab(orders, tab));
            assertEquals(tab, pager(orders).getCurrentItem());
            waitForRows(orders, tab, shown[tab - 1]);
        }
    }

    @Test
    public void orderCellsOfTheMineTabOpenTheirTabs() {
        Order unpaid = order("1001x1");
        Order delivering = awaitingDelivery("1003x1");
        Order done = completed("1004x1");
        Order cancelled = cancelled("1005x1");
        MainActivity main = startSignedIn();
        int[] cells = {R.id.layout_wait_pay, R.id.layout_wait_receive, R.id.layout_complete, R.id.layout_cancel};
        // Tab index each cell opens, matched to cells by position.
        int[] tabs = {1, 2, 3, 5};
        String[] shown = {row(unpaid, "待支付", "取消订单", "立即支付"), row(delivering, "待收货", "立即付款", "确认收货"),
                row(done, "已完成"), row(cancelled, "已取消")};
        for (int i = 0; i < cells.length; i++) {
            OrderActivity orders = openOrders(main, cells[i]);
            assertEquals(tabs[i], pager(orders).getCurrentItem());
            waitForRows(orders, tabs[i], shown[i]);
            // The back button finishes the order screen, so each pass opens a new one from the
            // same main activity.
            click(orders.findViewById(R.id.btn_left));
            assertTrue(orders.isFinishing());
        }
    }

    @Test
    public void rowsShowTheButtonsTheirStatusAllows() {
        Order payable = order("1001x1");
        // Three like orders that differ only in the o_examine value set below: "1" shows 审核通过 with
        // cancel and pay, "-1" shows 审核未通过 with no buttons, and the unset one shows 审核中 with only
        // cancel.
        Order approved = order("1011x63");
        Order inReview = order("1011x63");
        Order refused = order("1011x63");
        shop(() -> {
            approved.o_examine = "1";
            refused.o_examine = "-1";
        });
        Order payOnDelivery = awaitingDelivery("1003x1");
        Order paidDelivering = awaitingDelivery("1004x1");
        Order done = completed("1005x1");
        Order closed = completed("1006x1");
        shop(() -> {
            // With pay_type "2" and pay_status "1" the row drops 立即付款 and keeps only 确认收货.
            paidDelivering.pay_type = "2";
            paidDelivering.pay_status = "1";
            // Status "5" still reads 已完成, like the plain completed order.
            closed.status = "5";
        });
        Order inAfterSales = afterSales("1007x1", "少了一袋");
        Order refunded = afterSales("1008x1", "坏了");
        shop(() -> refunded.status = "6");
        Order cancelled = cancelled("1009x1");

        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        waitForRows(orders, 0,
                row(cancelled, "已取消"),
                row(refunded, "已退款"),
                row(inAfterSales, "售后中"),
                row(closed, "已完成"),
                row(done, "已完成"),
                row(paidDelivering, "待收货", "确认收货"),
                row(payOnDelivery, "待收货", "立即付款", "确认收货"),
                row(refused, "审核未通过"),
                row(inReview, "审核中", "取消订单"),
                row(approved, "审核通过", "取消订单", "立即支付"),
                row(payable, "待支付", "取消订单", "立即支付"));
    }

    @Test
    public void pullRefreshesAndLoadMoreStopsAtTheLastPage() {
        Order oldest = order("1003x1");
        for (int i = 0; i < 30; i++) {
            order("1003x1");
        }
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        RecyclerView list = list(orders, 0);
        // A page holds 30 rows, so 31 orders leave the oldest for page 2.
        waitFor(() -> count(list) == 30);

        loadMore(list);
        waitFor(() -> count(list) == 31);
        list.scrollToPosition(30);
        pass(100);
        // Position 30 is the last row, which is the oldest order because the list runs newest
        // first.
        assertEquals(row(oldest, "待支付", "取消订单", "立即支付"), row(list.findViewHolderForAdapterPosition(30).itemView));

        // The last page is shown: pulling up again asks for no page 3, which would repeat the oldest order now.
        Order newest = null;
        for (int i = 0; i < 30; i++) {
            newest = order("1004x1");
        }
        loadMore(list);
        // Gives any request time to land before the count is checked.
        pass(2000);
        assertEquals(31, count(list));

        list.scrollToPosition(0);
        pass(100);
        drag(orders.findViewById(R.id.refresh), 1000);
        // Copied into an effectively final local so the lambda can use it.
        Order top = newest;
        // A refresh reloads page 1 only: 30 rows, with the newest of the later orders on top.
        waitFor(() -> count(list) == 30 && row(list.getChildAt(0)).startsWith("订单编号：" + top.order_num + " "));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        for (int i = 0; i < 31; i++) {
            order("1003x1");
        }
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        RecyclerView list = list(orders, 0);
        waitFor(() -> count(list) == 30);
        whileShopIsDown(() -> loadMore(list));

        // The shop is back, freshly seeded: the user signs in again and has 31 orders again.
        token = null;
        // Puts a new session where the app reads its token, so the app's own requests are accepted
        // again.
        DBSharedPreferences.getPreferences().saveResultString("token", server.state().login(user()));
        for (int i = 0; i < 31; i++) {
            order("1003x1");
        }
        // Ending at 31 rows shows that page 2 was asked for again after the failure.
        loadMore(list);
        waitFor(() -> count(list) == 31);
    }

    @Test
    public void extraGoodsFoldAndUnfold() {
        shop(() -> server.state().goods("1004").norm.get(0).detail_price = "");
        Order several = order("1001x1,1003x2,1004x1");
        Order single = order("1006x1");
        OrderActivity orders = openOrders(startSignedIn(), R.id.tv_order_all);
        waitFor(() -> rows(orders, 0).size() == 2);
        // A single-goods row hides the fold arrow.
        assertEquals(View.GONE, rowOf(orders, 0, single).findViewById(R.id.iv_zhedie).getVisibility());
        assertEquals(Collections.singletonList("球生菜"), goodsNames(rowOf(orders, 0, single).findViewById(R.id.rv_goods)));

        View row = rowOf(orders, 0, several);
        // Folded, the row shows only the first goods; the other two sit in rv_goods2.
        assertEquals(Collections.singletonList("红富士苹果"), goodsNames(row.findViewById(R.id.rv_goods)));
        assertFolded(row, true);
        click(row.findViewById(R.id.iv_zhedie));
        pass(100);
        // Looked up again so the checks read the row as laid out after the click.
        row = rowOf(orders, 0, several);
        assertFolded(row, false);
        assertEquals(Arrays.asList("进口香蕉", "新鲜蓝莓"), goodsNames(row.findViewById(R.id.rv_goods2)));
        RecyclerView hidden = row.findViewById(R.id.rv_goods2);
        // Binding the first view of the hidden list to position 1 must show the same texts as the
        // view already there, so each bind sets every field from its position alone.
        assertEquals(texts(hidden.getChildAt(1)), texts(rebind(hidden, hidden.getChildAt(0), 1)));
        click(row.findViewById(R.id.iv_zhedie));
        pass(100);
        assertFolded(rowOf(orders, 0, several), true);
    }

    private static void assertFolded(View row, boolean folded) {
        assertEquals(folded ? View.GONE : View.VISIBLE, row.findViewById(R.id.layout_goods2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_zhedie).getVisibility());
        // The Robolectric shadow gives the resource the arrow was loaded from: down while folded,
        // up while open.
        assertEquals(folded ? R.drawable.icon_down4 : R.drawable.icon_up4,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_zhedie)).getDrawable()).getCreatedFromResId());
    }

    private static int count(RecyclerView list) {
        // Counts the adapter's items, not the laid-out children, so rows off screen count too.
        return list.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, then pulls up for more. */
    private static void loadMore(RecyclerView list) {
        // Brings the last row into view, since pulling up only works at the end of the list.
        list.scrollToPosition(count(list) - 1);
        pass(100);
        // The parent is the layout that takes the drag, and a negative dy pulls up.
        drag((ViewGroup) list.getParent(), -1000);
    }
}
