/*
 * Exercises the third tab. Its two pages list favourite goods and frequently bought goods, each
 * under category chips, and the shop state that feeds them is seeded directly by the tests. The
 * tests cover chip filtering, paging by pull-up, removal through a confirm dialog, quantity
 * changes, a failed page retried, a screen closing during a request, and pages restored after
 * recreation. Several steps hold the lock on server.state() while tapping, so that, as the tests'
 * comments say, requests are all sent before any is answered. Each test sets the fields main and
 * user before the helpers that read them run.
 */
package com.valdaren.mall.cate;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.fragment.CollectFragment;
import com.valdaren.mall.fragment.Common1Fragment;
import com.valdaren.mall.fragment.CommonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The third tab: favourite goods and frequently bought goods, each with category chips. */
public class CommonTabTest extends CateTestBase {

    /**
     * Needed by chosenChip to resolve the accent colour.
     */
    private MainActivity main;
    /**
     * Set by addFavourites or at the start of a test. The tests compare its favourites and cart
     * against the screen.
     */
    private User user;

    @Test
    public void favouritesFilterByChipPageRemoveAndSetQuantities() {
        // Favourites are seeded before the screen starts, so its first load sees all 22.
        addFavourites();
        main = startSignedIn();
        openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        View page = fragment(main, CollectFragment.class).getView();
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        ViewGroup chips = page.findViewById(R.id.flowlayout);
        waitFor(() -> chipNames(chips).equals(Arrays.asList("所有", "新鲜水果", "粮油调味")));
        assertEquals("所有", chosenChip(chips));
        // Newest favourites come first, so 收藏20, added last, heads the first page of 20.
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).get(0).equals("收藏20"));
        goods.scrollToPosition(19);
        pass(100);
        drag(page.findViewById(R.id.refresh), -400);
        // 22 are the 20 added favourites plus the two from the seed.
        waitFor(() -> goods.getAdapter().getItemCount() == 22);

        withText(chips, "粮油调味").performClick();
        assertEquals("粮油调味", chosenChip(chips));
        // 东北大米 is the only favourite under 粮油调味.
        waitForNames(goods, "东北大米");
        spec(row(goods, "东北大米"), 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "东北大米"), 0))));
        assertEquals(1, server.state().cartNumber(user, "10141"));
        waitFor(() -> "1".equals(badge(main)));
        spec(row(goods, "东北大米"), 0).findViewById(R.id.tv_num).performClick();
        // Input that is not a number gets the same message as an empty one. Cancel then closes the
        // dialog and keeps the count.
        typeQuantity("2x");
        assertEquals("请输入商品数量", lastToast());
        dialog().findViewById(R.id.tv_cancel).performClick();

        row(goods, "东北大米").findViewById(R.id.iv_del).performClick();
        assertEquals("确定删除此商品?", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        // With no names given, this waits for an empty list.
        waitForNames(goods);
        assertFalse(user.favourites.contains("1014"));
    }

    @Test
    public void favouritesPageAgainAfterAFailedLoadAndQuickRemovalsTakeTheirOwnRows() {
        addFavourites();
        main = startSignedIn();
        openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        View page = fragment(main, CollectFragment.class).getView();
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        waitFor(() -> goods.getAdapter().getItemCount() == 20);
        // The pull-up while the shop is down fails. The list keeps its 20 rows and must ask for
        // page two again.
        whileShopIsDown(() -> {
            goods.scrollToPosition(19);
            pass(100);
            drag(page.findViewById(R.id.refresh), -400);
        });

        // The shop is back, freshly seeded: the user signs in again and has the same favourites.
        addFavourites();
        // The reseeded shop needs a fresh login. Its token is stored where the app reads it, so
        // the next request is signed in.
        DBSharedPreferences.getPreferences().saveResultString("token", server.state().login(user));
        drag(page.findViewById(R.id.refresh), -400);
        waitFor(() -> goods.getAdapter().getItemCount() == 22);

        // Two removals and a quantity lower down asked for before any is answered.
        goods.scrollToPosition(0);
        pass(100);
        // While the lock is held, the taps only queue requests. All three are in flight before the
        // shop answers any of them.
        synchronized (server.state()) {
            row(goods, "收藏20").findViewById(R.id.iv_del).performClick();
            // dialog() returns the latest dialog, so each confirm answers the removal just asked
            // for.
            dialog().findViewById(R.id.tv_confirm).performClick();
            row(goods, "收藏19").findViewById(R.id.iv_del).performClick();
            dialog().findViewById(R.id.tv_confirm).performClick();
            spec(row(goods, "收藏17"), 0).findViewById(R.id.iv_add).performClick();
        }
        waitFor(() -> goods.getAdapter().getItemCount() == 20);
        // 22 minus 2 leaves 20 rows. 收藏18 and 收藏17 now lead, which shows each removal took its own
        // row and not the same position twice.
        assertEquals(Arrays.asList("收藏18", "收藏17"), names(goods).subList(0, 2));
        waitFor(() -> "1".equals(count(spec(row(goods, "收藏17"), 0))));
        // The plus landed on 收藏17 and not on 收藏16, which moved into 收藏17's old place.
        assertEquals("", count(spec(row(goods, "收藏16"), 0)));
    }

    @Test
    public void leavingWhileFavouritesLoadIsQuiet() {
        // Called for its signed-in setup. The test then builds its own screen so that it can
        // destroy it.
        startSignedIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        openTab(screen.get(), R.id.layout_main_tab3, CommonFragment.class);
        ViewGroup chips = fragment(screen.get(), CollectFragment.class).getView().findViewById(R.id.flowlayout);
        waitFor(() -> chipNames(chips).size() == 3);
        // The first page is allowed to finish loading, so that only the chip's request is pending
        // when the screen closes.
        settle();
        // The screen closes while the chip's goods are still being answered; the answer then comes to no screen.
        synchronized (server.state()) {
            withText(chips, "粮油调味").performClick();
            // The screen is destroyed while the chip's request is held by the lock. The test
            // passes if the late reply throws nothing.
            screen.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void frequentlyBoughtFilterByChipPageAndSetQuantities() {
        user = server.state().userByMobile(MOBILE);
        // Goods 1017 (纯牛奶) and 1005 (上海青) get the most purchases, 50 and 30. The 20 added goods
        // get 1 to 20.
        server.state().recordPurchase(user, "1017", 50);
        server.state().recordPurchase(user, "1005", 30);
        for (int i = 1; i <= 20; i++) {
            addGoods("95" + (10 + i), "常购" + i, "122", "1", 0, "3.00", 9);
            server.state().recordPurchase(user, "95" + (10 + i), i);
        }
        main = startSignedIn();
        View common = openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        withText(common.findViewById(R.id.tabLayout), "常购商品").performClick();
        View page = fragment(main, Common1Fragment.class).getView();
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        ViewGroup chips = page.findViewById(R.id.flowlayout);
        // One chip is shown per first-level category bought from: 新鲜水果 for the added goods, plus
        // 时令蔬菜 and 乳品饮料.
        waitFor(() -> chipNames(chips).equals(Arrays.asList("所有", "新鲜水果", "时令蔬菜", "乳品饮料")));
        // Most units bought first.
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).subList(0, 3).equals(Arrays.asList("纯牛奶", "上海青", "常购20")));
        goods.scrollToPosition(19);
        pass(100);
        drag(page.findViewById(R.id.refresh), -400);
        // 22 are the 20 added goods plus 纯牛奶 and 上海青.
        waitFor(() -> goods.getAdapter().getItemCount() == 22);

        // A chip's first page and a quantity change are still on their way when the list is pulled up: the
        // reply is read as the chip's first page, and the change as one of goods no longer shown.
        withText(chips, "所有").performClick();
        // Choosing 所有 again resets the list to its first page of 20.
        waitFor(() -> goods.getAdapter().getItemCount() == 20);
        goods.scrollToPosition(0);
        pass(100);
        synchronized (server.state()) {
            withText(chips, "时令蔬菜").performClick();
            // The chip's request reaches the server first.
            long sent = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() >= sent);
            // 常购20 is not under 时令蔬菜, so this plus changes a goods that the chip's reply will
            // remove from the list.
            spec(row(goods, "常购20"), 0).findViewById(R.id.iv_add).performClick();
            goods.scrollToPosition(19);
            pass(100);
            drag(page.findViewById(R.id.refresh), -400);
            // The pause lets the pull-up start while the chip's reply is still held.
            pass(600);
        }
        assertEquals("时令蔬菜", chosenChip(chips));
        waitFor(() -> "1".equals(badge(main)));
        waitForNames(goods, "上海青");
        // The plus still reached the shop: 常购20 has id 9530 ("95" + (10 + 20)), so its first spec
        // is 95301.
        assertEquals(1, server.state().cartNumber(user, "95301"));
        // Spec 1 of 上海青 is cart code 10052.
        spec(row(goods, "上海青"), 1).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "上海青"), 1))));
        spec(row(goods, "上海青"), 1).findViewById(R.id.tv_num).performClick();
        typeQuantity("12");
        waitFor(() -> "12".equals(count(spec(row(goods, "上海青"), 1))));
        assertEquals("", count(spec(row(goods, "上海青"), 0)));
        assertEquals(12, server.state().cartNumber(user, "10052"));
        // The badge is 1 of 95301 plus the 12 typed here.
        waitFor(() -> "13".equals(badge(main)));
        spec(row(goods, "上海青"), 1).findViewById(R.id.iv_reduce).performClick();
        // Minus steps down from the typed 12 by one.
        waitFor(() -> "11".equals(count(spec(row(goods, "上海青"), 1))));
    }

    @Test
    public void pagesRestoredWithTheScreenReloadWhenSelected() {
        user = server.state().userByMobile(MOBILE);
        // Only 纯牛奶 has been bought, so the restored page shows the chips 所有 and 乳品饮料.
        server.state().recordPurchase(user, "1017", 1);
        // The screen is built with the signed-in intent, so recreate() rebuilds the same signed-in
        // main screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, startSignedIn().getIntent()).setup();
        openTab(screen.get(), R.id.layout_main_tab3, CommonFragment.class);
        // Both pages must have loaded before recreate, so that there is state to restore.
        for (Class<? extends Fragment> type : Arrays.asList(CollectFragment.class, Common1Fragment.class)) {
            RecyclerView goods = fragment(screen.get(), type).getView().findViewById(R.id.rv_goods);
            waitFor(() -> goods.getAdapter().getItemCount() > 0);
        }
        main = screen.recreate().get();
        // The recreated screen opens on the home tab; the restored tab is shown again.
        openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        ViewGroup chips = fragment(main, Common1Fragment.class).getView().findViewById(R.id.flowlayout);
        waitFor(() -> chipNames(chips).equals(Arrays.asList("所有", "乳品饮料")));
        synchronized (server.state()) {
            // The purchase is recorded under the lock because the shop reads the same state while
            // serving requests.
            server.state().recordPurchase(user, "1005", 1);
        }
        withText(fragment(main, CommonFragment.class).getView().findViewById(R.id.tabLayout), "常购商品").performClick();
        // 时令蔬菜 appears only if selecting the tab loads the page again, because 1005 was bought
        // after the restore.
        waitFor(() -> chipNames(chips).contains("时令蔬菜"));
    }

    /** The seed's favourites are 东北大米 then 红富士苹果; 20 newer ones fill the first page. */
    private void addFavourites() {
        user = server.state().userByMobile(MOBILE);
        for (int i = 1; i <= 20; i++) {
            // The ids run from 9411 to 9430 with sales of 1 to 20. Each goods is then favourited
            // after the seeded two.
            addGoods("94" + (10 + i), "收藏" + i, "122", "1", i, "3.00", 9);
            user.favourites.add("94" + (10 + i));
        }
    }

    /** Lets a second pass with the main looper running, for answers that change nothing on screen. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of wall-clock time, since the answer may change nothing that a
        // condition could wait on.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static List<String> chipNames(ViewGroup chips) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Every chip in the flow layout is read as a TextView.
            out.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The chip drawn in the accent colour. */
    private String chosenChip(ViewGroup chips) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            // Only the chosen chip is drawn in R.color.bar. If none matches, the method returns
            // null.
            if (chip.getCurrentTextColor() == ContextCompat.getColor(main, R.color.bar)) {
                return chip.getText().toString();
            }
        }
        return null;
    }
}
