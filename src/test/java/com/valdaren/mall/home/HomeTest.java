/*
 * Drives the home tab and its rush and special tabs against the stub shop server. Each case seeds
 * or changes server state, starts the signed-in main screen, waits for rows and then taps, drags
 * or rebinds views and checks both the views and the server's cart and favourites. Private helpers
 * extend the server: addRecommendedGoods appends goods that are recommended, special and in
 * today's rush session, and rushSession picks a session from the current epoch day. Where replies
 * must be held back, the case holds the server state's lock, so server work locking that state
 * waits until the lock is released.
 */
package com.valdaren.mall.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.WebviewUrlActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.activity.home.SearchActivity;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.Home1Fragment;
import com.valdaren.mall.fragment.Home2Fragment;
import com.valdaren.mall.fragment.Home3Fragment;
import com.valdaren.mall.fragment.HomeFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.Goods;
import stub.shop.Spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, category grid, recommended / rush / special goods and the goods rows' actions. */
public class HomeTest extends HomeTestBase {

    @Test
    public void bannerPagesOpenGoodsSearchAndWebPage() {
        MainActivity main = startSignedIn();
        View home = fragment(main, Home1Fragment.class).getView();
        ViewGroup layoutBanner = home.findViewById(R.id.layout_banner);
        waitFor(() -> layoutBanner.getVisibility() == View.VISIBLE);
        // The ViewPager sits two levels down inside layout_banner.
        ViewPager pager = (ViewPager) ((ViewGroup) layoutBanner.getChildAt(0)).getChildAt(0);

        // Page 0 links to goods 1001, so the started intent names the details screen with that id.
        tapBannerPage(pager, 0);
        Intent goods = shadowOf(main).peekNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("id"));
        GoodsDetailsActivity details = follow(main);
        waitFor(() -> "红富士苹果".equals(text(details.getWindow().getDecorView(), R.id.tv_goods_name)));
        click(details.findViewById(R.id.iv_back));

        tapBannerPage(pager, 1);
        // get rather than peek takes the intent off the queue, so each later read sees the intent
        // of the next tap.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("牛奶", search.getStringExtra("search"));

        tapBannerPage(pager, 2);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewUrlActivity.class.getName(), page.getComponent().getClassName());
        // The third page opens the web page screen with the full url, the server root plus the
        // picture's path.
        assertEquals(server.rootUrl() + "img/banner_3_page.png", page.getStringExtra("url"));
    }

    @Test
    public void bannerGoodsChangesNoRowOnReturn() {
        // The first banner page now opens 1002, while the list's first row is 1001, so details
        // opened from the banner belong to no row at the banner's index.
        server.state().banners().getJSONObject(0).put("url", "1002");
        MainActivity main = startSignedIn();
        View home = fragment(main, Home1Fragment.class).getView();
        RecyclerView list = goods(home);
        ViewGroup layoutBanner = home.findViewById(R.id.layout_banner);
        waitFor(() -> layoutBanner.getVisibility() == View.VISIBLE);
        tapBannerPage((ViewPager) ((ViewGroup) layoutBanner.getChildAt(0)).getChildAt(0), 0);
        Intent started = shadowOf(main).peekNextStartedActivity();
        GoodsDetailsActivity details = follow(main);
        waitFor(() -> "赣南脐橙".equals(text(details.getWindow().getDecorView(), R.id.tv_goods_name)));
        click(details.findViewById(R.id.iv_back));
        returnResult(main, started, details);
        // Lets the list react to the result before the first row is checked.
        pass(100);
        // The banner's index is no row: the first row keeps its own favourite.
        assertEquals(R.drawable.icon_attention_sel, image(row(list, "红富士苹果"), R.id.iv_attention));
    }

    @Test
    public void categoryCellOpensTheCategoryTabOnThatCategory() {
        MainActivity main = startSignedIn();
        RecyclerView cates = fragment(main, Home1Fragment.class).getView().findViewById(R.id.rv_cate);
        // Six category cells are expected before one is tapped.
        waitFor(() -> cates.getChildCount() == 6);
        // Tapping 肉禽蛋品 must switch to the category tab with that first level chosen, so its second
        // levels show and fruit's do not.
        click(row(cates, "肉禽蛋品"));
        pass(100);
        CateFragment cate = fragment(main, CateFragment.class);
        assertTrue(cate.isVisible());
        RecyclerView second = cate.getView().findViewById(R.id.rv_cate2);
        waitFor(() -> texts(second).contains("猪牛羊肉"));
        assertTrue(texts(second).contains("禽蛋"));
        assertFalse(texts(second).contains("国产水果"));
    }

    @Test
    public void recommendedGoodsFillRefreshAndLoadMore() {
        // Ten more recommended goods make 21 in all, checked below as a first page of 20 and a
        // second page of 1.
        addRecommendedGoods(10);
        MainActivity main = startSignedIn();
        View home = fragment(main, Home1Fragment.class).getView();
        RecyclerView list = goods(home);
        List<String> recommended = recommendedNames();
        assertEquals(recommended.subList(0, 20), names(list));

        loadMore(home);
        waitFor(() -> list.getChildCount() == 21);
        assertEquals(recommended, names(list));

        // With 1001 no longer recommended, the refresh must reload page 1 from scratch, so the
        // list is the first 20 remaining names rather than old rows plus new.
        server.state().goods("1001").recommend = "0";
        pullToRefresh(home);
        waitFor(() -> !names(list).contains("红富士苹果"));
        assertEquals(recommendedNames().subList(0, 20), names(list));
    }

    @Test
    public void rushSessionsAndSpecialGoodsFill() {
        MainActivity main = startSignedIn();
        HomeFragment home = fragment(main, HomeFragment.class);
        // The special tab lists 赣南脐橙 and 进口香蕉 first; favouriting the banana, 1003, must reach the
        // server.
        click(tab(home, "特价"));
        RecyclerView special = goods(fragment(main, Home3Fragment.class).getView());
        assertEquals(Arrays.asList("赣南脐橙", "进口香蕉"), names(special).subList(0, 2));
        click(row(special, "进口香蕉").findViewById(R.id.iv_attention));
        waitFor(() -> "收藏成功".equals(lastToast()));
        assertTrue(isFavourite("1003"));

        View rush = fragment(main, Home2Fragment.class).getView();
        RecyclerView list = goods(rush);
        // Opening the tab loads the rows again; that load is let arrive before a row is changed.
        ((TextView) list.getChildAt(0).findViewById(R.id.tv_buy_num)).setText("");
        click(tab(home, "限时抢购"));
        waitFor(() -> !text(list.getChildAt(0), R.id.tv_buy_num).isEmpty());
        // Session labels are the start time prefixed 今天 for today and 明天 for tomorrow.
        String today = "今天" + rushSession(0).getString("start_time");
        waitFor(() -> today.equals(text(rush, R.id.tv_today)));
        assertEquals("明天" + rushSession(1).getString("start_time"), text(rush, R.id.tv_tomorrow));
        assertEquals(rushName(0), names(list).get(0));
        // One adapter item per goods of today's session.
        assertEquals(rushGoods(0).size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            ProgressBar bar = list.getChildAt(i).findViewById(R.id.bar);
            // Each row's percentage is its progress over max rounded to a whole percent, e.g. 3 of
            // 8 gives 37.5, shown as 38%.
            assertEquals(Math.round(bar.getProgress() * 100.0 / bar.getMax()) + "%", text(list.getChildAt(i), R.id.tv_progress));
        }
        View first = list.getChildAt(0);
        // Buying from the first row puts one unit in the cart: the count shows 1 and the buy
        // button is hidden, so text gives null.
        click(first.findViewById(R.id.tv_buy));
        waitFor(() -> "1".equals(text(first, R.id.tv_num)));
        assertNull(text(first, R.id.tv_buy));
        assertEquals(1, inCart(rushGoods(0).get(0)));

        // On tomorrow's session the first row is tomorrow's first goods with nothing bought, and
        // tomorrow's label grows to 18sp while today's drops to 16sp.
        click(rush.findViewById(R.id.layout_tomorrow));
        waitFor(() -> names(list).get(0).equals(rushName(1)));
        assertEquals("已抢0件", text(list.getChildAt(0), R.id.tv_buy_num));
        assertEquals(sp(rush, 18), ((TextView) rush.findViewById(R.id.tv_tomorrow)).getTextSize(), 0.01);
        assertEquals(sp(rush, 16), ((TextView) rush.findViewById(R.id.tv_today)).getTextSize(), 0.01);
    }

    @Test
    public void goodsRowsFavouriteAndSetCartQuantities() {
        MainActivity main = startSignedIn();
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());

        View apple = row(list, "红富士苹果");
        // 1001 starts as a favourite, so the first tap cancels it and the second restores it.
        click(apple.findViewById(R.id.iv_attention));
        waitFor(() -> "取消成功".equals(lastToast()));
        assertEquals(R.drawable.icon_attention, image(apple, R.id.iv_attention));
        assertFalse(isFavourite("1001"));
        click(apple.findViewById(R.id.iv_attention));
        waitFor(() -> "收藏成功".equals(lastToast()));
        assertEquals(R.drawable.icon_attention_sel, image(apple, R.id.iv_attention));
        assertTrue(isFavourite("1001"));

        View orange = row(list, "赣南脐橙");
        click(orange.findViewById(R.id.iv_add));
        waitFor(() -> "1".equals(text(orange, R.id.tv_num)));
        assertEquals(1, inCart("1002"));
        // Tapping the count opens the quantity dialog; the typed 5 must reach the row and the main
        // screen's cart badge.
        click(orange.findViewById(R.id.tv_num));
        typeQuantity("5");
        waitFor(() -> "5".equals(text(orange, R.id.tv_num)));
        waitFor(() -> "5".equals(text(main.getWindow().getDecorView(), R.id.tv_car_num)));
        click(orange.findViewById(R.id.iv_reduce));
        waitFor(() -> "4".equals(text(orange, R.id.tv_num)));
        assertEquals(4, inCart("1002"));
        waitFor(() -> "4".equals(text(main.getWindow().getDecorView(), R.id.tv_car_num)));
    }

    @Test
    public void quantityIsRefusedPastStockOrWhenEmpty() {
        // Stock 2 with 2 already in the cart: adding or typing 3 is refused as short of stock, and
        // an empty or zero quantity asks for a number.
        Spec orangeSpec = server.state().goods("1002").norm.get(0);
        orangeSpec.stock = 2;
        putInCart("1002", 2);
        MainActivity main = startSignedIn();
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());
        View orange = row(list, "赣南脐橙");
        assertEquals("2", text(orange, R.id.tv_num));

        click(orange.findViewById(R.id.iv_add));
        // Checked without waiting, so this refusal is shown straight from the row.
        assertEquals("库存不足", lastToast());
        click(orange.findViewById(R.id.tv_num));
        typeQuantity("3");
        assertEquals("库存不足", lastToast());
        typeQuantity("");
        assertEquals("请输入商品数量", lastToast());
        typeQuantity("0");
        assertEquals("请输入商品数量", lastToast());
        pass(500);
        // After half a second the cart is still 2, so none of the refused inputs changed it.
        assertEquals(2, inCart("1002"));
        assertEquals("2", text(orange, R.id.tv_num));

        // The server's stock has run out since the list came: the server refuses.
        View greens = row(list, "上海青");
        // Only the server's stock is emptied, after the list came, so the row still allows the tap
        // and the refusal must come back from the server.
        server.state().goods("1005").norm.get(0).stock = 0;
        click(greens.findViewById(R.id.iv_add));
        waitFor(() -> "库存不足".equals(lastToast()));
        assertNull(text(greens, R.id.tv_num));
        assertEquals(0, inCart("1005"));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() {
        // The same 21 recommended goods as above, so page 2 holds a single goods.
        addRecommendedGoods(10);
        MainActivity main = startSignedIn();
        View home = fragment(main, Home1Fragment.class).getView();
        RecyclerView list = goods(home);
        loadMore(home);
        waitFor(() -> list.getChildCount() == 21);

        // Page 2 was the last one when it came: a third page, now on the server, is not asked for.
        addRecommendedGoods(20);
        loadMore(home);
        pass(1500);
        assertEquals(21, list.getChildCount());
    }

    @Test
    public void failedOrOvertakenLoadMoreLosesNoPage() {
        // Thirty more make 41 recommended, so page 1 fills with 20 and page 2 can follow.
        addRecommendedGoods(30);
        MainActivity main = startSignedIn();
        View home = fragment(main, Home1Fragment.class).getView();
        RecyclerView list = goods(home);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Page 2 fails; the next pull asks for it again.
        whileShopIsDown(() -> loadMore(home));
        addRecommendedGoods(30);
        loadMore(home);
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        // The first 40 names are pages 1 and 2 in order; had the failed page been skipped, page
        // 3's goods would follow page 1.
        assertEquals(recommendedNames().subList(0, 40), names(list));

        // A refresh still on its way when the list is pulled up again: its reply is page 1, not page 2.
        synchronized (server.state()) {
            // Unrecommending 1001 inside the lock means the refresh's page 1 lacks it, so its
            // absence later shows the refresh reply was applied.
            server.state().goods("1001").recommend = "0";
            pullToRefresh(home);
            pass(600);
            // The refresh reaches the server first.
            long sent = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() >= sent);
            loadMore(home);
            pass(600);
        }
        waitFor(() -> !names(list).contains("红富士苹果"));
        // The two replies may land in either order; page 1 leads the list either way.
        long landed = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() >= landed);
        assertEquals(recommendedNames().subList(0, 20), names(list).subList(0, 20));

        // The same on the rush and specials' tabs.
        for (String title : Arrays.asList("限时抢购", "特价")) {
            click(tab(fragment(main, HomeFragment.class), title));
            // Maps the tab's title to the fragment that shows it.
            Class<? extends Fragment> type = title.equals("特价") ? Home3Fragment.class : Home2Fragment.class;
            View screen = fragment(main, type).getView();
            RecyclerView rows = goods(screen);
            waitFor(() -> rows.getAdapter().getItemCount() == 20);
            // Each tab's page 2 fails, then is asked again once 30 more goods exist, so its rows
            // grow past 20.
            whileShopIsDown(() -> loadMore(screen));
            addRecommendedGoods(30);
            loadMore(screen);
            waitFor(() -> rows.getAdapter().getItemCount() > 20);
        }
    }

    @Test
    public void screenRecreatedWhileHomeLoadsShowsItsGoods() {
        MainActivity first = startSignedIn();
        MainActivity main;
        synchronized (server.state()) {
            // The screen is recreated, e.g. turned, while the first replies are on their way.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
            pass(100);
            main = screen.recreate().get();
        }
        // A fixed wait of 1.5 seconds lets the held replies land; the recreated screen must then
        // show the goods.
        long landed = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() >= landed);
        assertTrue(names(goods(fragment(main, Home1Fragment.class).getView())).contains("红富士苹果"));
    }

    @Test
    public void aReusedGoodsRowShowsOnlyItsNewGoods() {
        putInCart("1001", 2);
        synchronized (server.state()) {
            // 1004 gets an empty detail price and 1005 no specification, the two odd rows that
            // rebinding the apple's row must copy exactly.
            server.state().goods("1004").norm.get(0).detail_price = "";
            server.state().goods("1005").norm.clear();
        }
        MainActivity main = startSignedIn();
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());
        View apple = row(list, "红富士苹果");
        View blueberries = row(list, "新鲜蓝莓");
        View greens = row(list, "上海青");
        assertEquals("2", text(apple, R.id.tv_num));
        // Rebinding the apple's row view to another position must show exactly that row's texts,
        // so nothing of the apple's, such as its count of 2, stays behind.
        assertEquals(texts(blueberries), texts(rebind(list, apple, list.getChildAdapterPosition(blueberries))));
        assertEquals(texts(greens), texts(rebind(list, apple, list.getChildAdapterPosition(greens))));
        // The last rebind was to goods without a specification, which hides the reduce button.
        assertEquals(View.GONE, apple.findViewById(R.id.iv_reduce).getVisibility());

        // Back from the details of goods without a specification, its row is refreshed.
        click(greens.findViewById(R.id.layout_content));
        Intent started = shadowOf(main).peekNextStartedActivity();
        GoodsDetailsActivity details = follow(main);
        waitFor(() -> "上海青".equals(text(details.getWindow().getDecorView(), R.id.tv_goods_name)));
        click(details.findViewById(R.id.iv_back));
        returnResult(main, started, details);
        pass(100);
        // The row of goods without a specification must still show its name after the details'
        // result.
        assertEquals("上海青", text(greens, R.id.tv_name));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aReusedRushRowShowsOnlyItsNewGoods() {
        List<String> today = rushGoods(0);
        // Today's first goods has 1 in the cart, the second an empty detail price and the third no
        // specification; rows 1 and 2 are rebound onto row 0's view.
        putInCart(today.get(0), 1);
        synchronized (server.state()) {
            server.state().goods(today.get(1)).norm.get(0).detail_price = "";
            server.state().goods(today.get(2)).norm.clear();
        }
        MainActivity main = startSignedIn();
        click(tab(fragment(main, HomeFragment.class), "限时抢购"));
        RecyclerView list = goods(fragment(main, Home2Fragment.class).getView());
        waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("1", text(first, R.id.tv_num));
        assertEquals(texts(list.getChildAt(1)), texts(rebind(list, first, 1)));
        assertEquals(texts(list.getChildAt(2)), texts(rebind(list, first, 2)));
    }

    /** Shows the banner's page of the item and taps it. */
    private static void tapBannerPage(ViewPager pager, int item) {
        // The banner has three pages.
        int count = 3;
        int current = pager.getCurrentItem();
        // Moves to the page with the same index modulo 3 in the current cycle, e.g. current 7 and
        // item 2 give 7 − 1 + 2 = 8.
        pager.setCurrentItem(current - current % count + item, false);
        pass(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static View tab(HomeFragment home, String title) {
        // The tab layout's first child holds one TextView per tab; an unknown title fails.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private static float sp(View view, float sp) {
        // Converts sp to pixels with the view's display metrics, the unit getTextSize returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, view.getResources().getDisplayMetrics());
    }

    /** The server's recommended goods in its order. */
    private List<String> recommendedNames() {
        List<String> names = new ArrayList<>();
        for (Goods item : server.state().goods()) {
            // Keeps the server's list order, so the result can be compared with the rows as they
            // are shown.
            if ("1".equals(item.recommend)) {
                names.add(item.name);
            }
        }
        return names;
    }

    /** Adds recommended goods to the server's shop. */
    private void addRecommendedGoods(int count) {
        synchronized (server.state()) {
            // Ids continue from the current goods count so repeated calls never collide, e.g. with
            // 12 goods the first new id is 912.
            int first = server.state().goods().size();
            for (int i = 0; i < count; i++) {
                Goods item = new Goods();
                item.g_id = "9" + (first + i);
                item.name = "推荐商品" + (first + i);
                item.gt_id = "111";
                item.gb_id = "1";
                item.recommend = "1";
                item.special = "1";
                // Each new goods also joins today's rush session, so the rush tab grows along with
                // home and specials.
                rushSession(0).getJSONArray("goods").add(new JSONObject().fluentPut("g_id", item.g_id));
                Spec spec = new Spec();
                spec.gn_id = item.g_id + "1";
                spec.name = "1份";
                spec.price = "10.00";
                spec.detail_price = "10.00";
                spec.stock = 10;
                item.norm.add(spec);
                server.state().goods().add(item);
            }
        }
    }

    /** Today's (0) or tomorrow's (1) rush session on the server. */
    private JSONObject rushSession(int day) {
        int sessions = server.state().rushSessions().size();
        long epochDay = LocalDate.now().toEpochDay() + day;
        // floorMod of the epoch day by the session count picks the session, e.g. 3 sessions and
        // epoch day 20000 give 2, and tomorrow gives 0.
        return server.state().rushSessions().getJSONObject((int) Math.floorMod(epochDay, (long) sessions));
    }

    /** The goods of today's (0) or tomorrow's (1) rush session. */
    private List<String> rushGoods(int day) {
        List<String> ids = new ArrayList<>();
        JSONArray entries = rushSession(day).getJSONArray("goods");
        for (int i = 0; i < entries.size(); i++) {
            ids.add(entries.getJSONObject(i).getString("g_id"));
        }
        return ids;
    }

    private String rushName(int day) {
        // The name of the session's first goods, which the rush list shows first.
        return server.state().goods(rushGoods(day).get(0)).name;
    }
}
