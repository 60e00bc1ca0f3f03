package com.valdaren.mall.cate;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.CreateOrderActivity;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.fragment.CarFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.Goods;
import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: rows, selection and total, quantities, removal, checkout, and the cart badge. */
public class CartTest extends CateTestBase {

    /**
     * Per-test state: user must be set before inCart, and openCart fills main, page and rows,
     * which every row helper reads.
     */
    private MainActivity main;
    private User user;
    private View page;
    private RecyclerView rows;

    /** Puts units of a goods item's specification into the user's cart. */
    private void inCart(String g_id, int spec, long number) {
        // spec indexes the item's norm list; a number of 0 takes the item out of the cart, as the
        // reload test does.
        Goods item = server.state().goods(g_id);
        server.state().setCartNumber(user, item, item.norm.get(spec), number);
    }

    private void openCart() {
        // The rows come from the signed-in user's cart on the server, so signing in has to come
        // first.
        main = startSignedIn();
        page = openTab(main, R.id.layout_main_tab4, CarFragment.class);
        rows = page.findViewById(R.id.rv_car);
    }

    @Test
    public void cartSelectsTotalsChangesRemovesEmptiesAndChecksOut() {
        user = server.state().userByMobile(MOBILE);
        inCart("1001", 0, 2);
        inCart("1014", 0, 1);
        inCart("1017", 0, 1);
        openCart();
        waitForNames(rows, "红富士苹果", "东北大米", "纯牛奶");
        assertEquals(Arrays.asList("红富士苹果", "5斤装", "≈￥5.98", "￥29.90", "2"), texts(row(rows, "红富士苹果")));
        // Badge 4 is the sum of the quantities, 2 + 1 + 1.
        waitFor(() -> "4".equals(badge(main)));
        page.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择商品", lastToast());

        choose("红富士苹果");
        // 2 × 29.90 = 59.80; the other rows are not chosen, so they do not count.
        assertEquals("59.80", total());
        rowView("红富士苹果", R.id.iv_add).performClick();
        // 3 × 29.90 = 89.70, and the badge goes to 5.
        waitFor(() -> "89.70".equals(total()));
        assertEquals("3", ((TextView) rowView("红富士苹果", R.id.tv_num)).getText().toString());
        waitFor(() -> "5".equals(badge(main)));
        rowView("红富士苹果", R.id.iv_reduce).performClick();
        waitFor(() -> "59.80".equals(total()));
        // Each change's badge refresh is let arrive before the next change, so no older count can land last.
        waitFor(() -> "4".equals(badge(main)));
        rowView("东北大米", R.id.tv_num).performClick();
        // A quantity that is not a whole number is refused with a toast, and the dialog stays open
        // for the next try.
        typeQuantity("3x");
        assertEquals("请输入商品数量", lastToast());
        typeQuantity("3");
        waitFor(() -> "3".equals(((TextView) rowView("东北大米", R.id.tv_num)).getText().toString()));
        // 2 + 3 + 1 = 6, while the total stays 59.80 because the rice is not chosen.
        waitFor(() -> "6".equals(badge(main)));
        assertEquals("59.80", total());
        // 10141 is the rice specification put in the cart, and the server holds the new quantity.
        assertEquals(3, server.state().cartNumber(user, "10141"));

        // Minus at 1 offers to remove the row.
        rowView("纯牛奶", R.id.iv_reduce).performClick();
        assertEquals("确定此商品?", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitForNames(rows, "红富士苹果", "东北大米");
        assertEquals("删除成功", lastToast());
        // The milk's single unit is gone, so the badge is 2 + 3 = 5.
        waitFor(() -> "5".equals(badge(main)));

        page.findViewById(R.id.layout_choose_all).performClick();
        // Choosing all adds the rice: 59.80 + 3 × 39.90 = 179.50.
        assertEquals("179.50", total());
        page.findViewById(R.id.btn_buy).performClick();
        // The intent is only inspected, and the checkout screen is not started.
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(Arrays.asList("红富士苹果", "东北大米"), goodsNames(checkout));

        // After select-all, this click takes the apples out of the selection, leaving only the
        // rice to delete.
        choose("红富士苹果");
        page.findViewById(R.id.tv_del).performClick();
        assertEquals("确定删除选择的商品?", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitForNames(rows, "红富士苹果");
        // Only the apples' 2 units remain.
        waitFor(() -> "2".equals(badge(main)));

        page.findViewById(R.id.tv_clear).performClick();
        assertEquals("确定清空购物车?", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitForNames(rows);
        assertEquals("清空购物车成功", lastToast());
        assertTrue(user.cart.isEmpty());
        // An empty cart clears the badge text entirely instead of showing 0.
        waitFor(() -> "".equals(badge(main)));
    }

    @Test
    public void selectAllFollowsTheRowsAndTotalIsTruncatedSumOfSelected() {
        user = server.state().userByMobile(MOBILE);
        // A price with three decimals makes the cut to cents visible in the total.
        addGoods("9601", "散装瓜子", "522", "5", 1, "0.335", 50);
        inCart("9601", 0, 3);
        inCart("1001", 0, 1);
        inCart("1014", 0, 2);
        openCart();
        waitForNames(rows, "散装瓜子", "红富士苹果", "东北大米");
        View all = page.findViewById(R.id.layout_choose_all);
        // Nothing starts selected, so the total is 0.00.
        assertEquals("0.00", total());

        choose("散装瓜子");
        choose("红富士苹果");
        // With two of three rows chosen the select-all mark stays off; it turns on only once every
        // row is chosen.
        assertEquals(R.drawable.icon_choose, icon(all.findViewById(R.id.iv_choose)));
        choose("东北大米");
        assertEquals(R.drawable.icon_choose_sel, icon(all.findViewById(R.id.iv_choose)));
        // 1.005 + 29.90 + 79.80, cut to cents.
        assertEquals("110.70", total());
        choose("散装瓜子");
        assertEquals(R.drawable.icon_choose, icon(all.findViewById(R.id.iv_choose)));
        // Without the seeds the total is 29.90 + 79.80 = 109.70.
        assertEquals("109.70", total());

        // From a partial selection the first click chooses every row, and the second clears them
        // all.
        all.performClick();
        assertEquals("110.70", total());
        assertEquals(R.drawable.icon_choose_sel, icon(rowView("散装瓜子", R.id.iv_choose)));
        all.performClick();
        assertEquals("0.00", total());
        assertEquals(R.drawable.icon_choose, icon(rowView("东北大米", R.id.iv_choose)));

        // A selected row's quantity counts at once; coming back to the tab starts unselected.
        choose("红富士苹果");
        rowView("红富士苹果", R.id.iv_add).performClick();
        // The apples go from 1 to 2: 2 × 29.90 = 59.80.
        waitFor(() -> "59.80".equals(total()));
        main.findViewById(R.id.layout_main_tab1).performClick();
        main.findViewById(R.id.layout_main_tab4).performClick();
        waitFor(() -> "0.00".equals(total()));
        assertEquals(R.drawable.icon_choose, icon(rowView("红富士苹果", R.id.iv_choose)));
    }

    @Test
    public void removalAsksFirstAndTakesOnlyWhatWasChosen() {
        user = server.state().userByMobile(MOBILE);
        // With an empty detail_price the rice row shows no approximate price, which the row check
        // after removal relies on.
        server.state().goods("1014").norm.get(0).detail_price = "";
        inCart("1001", 0, 1);
        inCart("1014", 0, 1);
        inCart("1017", 0, 2);
        openCart();
        waitForNames(rows, "红富士苹果", "东北大米", "纯牛奶");

        rowView("红富士苹果", R.id.iv_reduce).performClick();
        dialog().findViewById(R.id.tv_cancel).performClick();
        // The time lets any request the cancel might have sent reach the server before the cart is
        // counted.
        pass(500);
        assertEquals(3, user.cart.size());
        waitForNames(rows, "红富士苹果", "东北大米", "纯牛奶");

        page.findViewById(R.id.tv_del).performClick();
        // Deleting with nothing chosen only gives a toast and opens no dialog.
        assertEquals("请选择商品", lastToast());

        choose("红富士苹果");
        choose("纯牛奶");
        page.findViewById(R.id.tv_del).performClick();
        dialog().findViewById(R.id.tv_cancel).performClick();
        pass(500);
        assertEquals(3, user.cart.size());
        page.findViewById(R.id.tv_del).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitForNames(rows, "东北大米");
        // The row moved up into the holder of 红富士苹果, whose approximate price it does not show.
        assertEquals(Arrays.asList("东北大米", "5kg", "￥39.90", "1"), texts(row(rows, "东北大米")));
        assertEquals(1, user.cart.size());
        // The rice was not chosen, so its quantity on the server is unchanged.
        assertEquals(1, server.state().cartNumber(user, "10141"));
        assertEquals("0.00", total());
        waitFor(() -> "1".equals(badge(main)));
    }

    @Test
    public void aQuantityAnsweredAfterAReloadLandsOnItsOwnRow() {
        user = server.state().userByMobile(MOBILE);
        inCart("1001", 0, 1);
        inCart("1014", 0, 1);
        inCart("1017", 0, 1);
        openCart();
        waitForNames(rows, "红富士苹果", "东北大米", "纯牛奶");
        // The plus view is taken while milk is the third row. After the reload, milk is the second
        // row, so its reply must update the milk and not the row at the old position.
        View add = rowView("纯牛奶", R.id.iv_add);
        // Holding the shop state's lock keeps the apples' removal and the tab switch together. The
        // 300 ms of looper runs let the reload request go out.
        synchronized (server.state()) {
            // The apples leave the cart in another session; coming back to the tab reloads it.
            inCart("1001", 0, 0);
            main.findViewById(R.id.layout_main_tab1).performClick();
            main.findViewById(R.id.layout_main_tab4).performClick();
            pass(100);
            long end = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() >= end);
        }
        // The reload's answer waits on the main looper while the milk is increased, so it is handled first.
        try {
            // A plain sleep does not run the main looper, so the reload's reply stays queued until
            // after the click.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        add.performClick();
        waitForNames(rows, "东北大米", "纯牛奶");
        waitFor(() -> "2".equals(((TextView) rowView("纯牛奶", R.id.tv_num)).getText().toString()));
        // The rice, now at the milk's old position, keeps its quantity.
        assertEquals("1", ((TextView) rowView("东北大米", R.id.tv_num)).getText().toString());
    }

    private void choose(String name) {
        // Toggles the row's selection; a second call on the same row takes it out again.
        rowView(name, R.id.iv_choose).performClick();
    }

    private View rowView(String name, int id) {
        // The lookup goes through the row now showing the name, so a view fetched before a reload
        // can belong to a row that has moved.
        return row(rows, name).findViewById(id);
    }

    private String total() {
        // The total as the screen shows it, a string with two decimals.
        return ((TextView) page.findViewById(R.id.tv_pay_money)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<String> goodsNames(Intent checkout) {
        List<String> out = new ArrayList<>();
        // The checkout intent carries the chosen rows as a serializable list extra named "goods",
        // and the names keep that list's order.
        for (CarGoodsBean bean : (List<CarGoodsBean>) checkout.getSerializableExtra("goods")) {
            out.add(bean.getName());
        }
        return out;
    }
}
