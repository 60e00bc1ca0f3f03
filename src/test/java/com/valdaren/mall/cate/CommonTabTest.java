package com.valdaren.mall.cate;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.fragment.CollectFragment;
import com.valdaren.mall.fragment.Common1Fragment;
import com.valdaren.mall.fragment.CommonFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The third tab: favourite goods and frequently bought goods, each with category chips. */
public class CommonTabTest extends CateTestBase {

    private MainActivity main;
    private User user;

    @Test
    public void favouritesFilterByChipPageRemoveAndSetQuantities() {
        user = server.state().userByMobile(MOBILE);
        // The seed's favourites are 东北大米 then 红富士苹果; 20 newer ones fill the first page.
        for (int i = 1; i <= 20; i++) {
            addGoods("94" + (10 + i), "收藏" + i, "122", "1", i, "3.00", 9);
            user.favourites.add("94" + (10 + i));
        }
        main = startSignedIn();
        openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        View page = fragment(main, CollectFragment.class).getView();
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        ViewGroup chips = page.findViewById(R.id.flowlayout);
        waitFor(() -> chipNames(chips).equals(Arrays.asList("所有", "新鲜水果", "粮油调味")));
        assertEquals("所有", chosenChip(chips));
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).get(0).equals("收藏20"));
        goods.scrollToPosition(19);
        pass(100);
        drag(page.findViewById(R.id.refresh), -400);
        waitFor(() -> goods.getAdapter().getItemCount() == 22);

        withText(chips, "粮油调味").performClick();
        assertEquals("粮油调味", chosenChip(chips));
        waitForNames(goods, "东北大米");
        spec(row(goods, "东北大米"), 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "东北大米"), 0))));
        assertEquals(1, server.state().cartNumber(user, "10141"));
        waitFor(() -> "1".equals(badge(main)));

        row(goods, "东北大米").findViewById(R.id.iv_del).performClick();
        assertEquals("确定删除此商品?", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitForNames(goods);
        assertFalse(user.favourites.contains("1014"));
    }

    @Test
    public void frequentlyBoughtFilterByChipPageAndSetQuantities() {
        long T0 = System.currentTimeMillis();
        user = server.state().userByMobile(MOBILE);
        server.state().recordPurchase(user, "1017", 50);
        server.state().recordPurchase(user, "1005", 30);
        System.out.println("T3 " + (System.currentTimeMillis() - T0));
        for (int i = 1; i <= 20; i++) {
            addGoods("95" + (10 + i), "常购" + i, "122", "1", 0, "3.00", 9);
        System.out.println("T5 " + (System.currentTimeMillis() - T0));
            server.state().recordPurchase(user, "95" + (10 + i), i);
        System.out.println("T6 " + (System.currentTimeMillis() - T0));
        }
        main = startSignedIn();
        System.out.println("T8 " + (System.currentTimeMillis() - T0));
        View common = openTab(main, R.id.layout_main_tab3, CommonFragment.class);
        System.out.println("T9 " + (System.currentTimeMillis() - T0));
        withText(common.findViewById(R.id.tabLayout), "常购商品").performClick();
        System.out.println("T10 " + (System.currentTimeMillis() - T0));
        View page = fragment(main, Common1Fragment.class).getView();
        System.out.println("T11 " + (System.currentTimeMillis() - T0));
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        System.out.println("T12 " + (System.currentTimeMillis() - T0));
        ViewGroup chips = page.findViewById(R.id.flowlayout);
        System.out.println("T13 " + (System.currentTimeMillis() - T0));
        waitFor(() -> chipNames(chips).equals(Arrays.asList("所有", "新鲜水果", "时令蔬菜", "乳品饮料")));
        System.out.println("T14 " + (System.currentTimeMillis() - T0));
        // Most units bought first.
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).subList(0, 3).equals(Arrays.asList("纯牛奶", "上海青", "常购20")));
        System.out.println("T16 " + (System.currentTimeMillis() - T0));
        goods.scrollToPosition(19);
        System.out.println("T17 " + (System.currentTimeMillis() - T0));
        pass(100);
        System.out.println("T18 " + (System.currentTimeMillis() - T0));
        drag(page.findViewById(R.id.refresh), -400);
        System.out.println("T19 " + (System.currentTimeMillis() - T0));
        waitFor(() -> goods.getAdapter().getItemCount() == 22);
        System.out.println("T20 " + (System.currentTimeMillis() - T0));

        withText(chips, "时令蔬菜").performClick();
        System.out.println("T22 " + (System.currentTimeMillis() - T0));
        assertEquals("时令蔬菜", chosenChip(chips));
        System.out.println("T23 " + (System.currentTimeMillis() - T0));
        waitForNames(goods, "上海青");
        System.out.println("T24 " + (System.currentTimeMillis() - T0));
        spec(row(goods, "上海青"), 1).findViewById(R.id.iv_add).performClick();
        System.out.println("T25 " + (System.currentTimeMillis() - T0));
        waitFor(() -> "1".equals(count(spec(row(goods, "上海青"), 1))));
        System.out.println("T26 " + (System.currentTimeMillis() - T0));
        spec(row(goods, "上海青"), 1).findViewById(R.id.tv_num).performClick();
        System.out.println("T27 " + (System.currentTimeMillis() - T0));
        typeQuantity("12");
        System.out.println("T28 " + (System.currentTimeMillis() - T0));
        waitFor(() -> "12".equals(count(spec(row(goods, "上海青"), 1))));
        System.out.println("T29 " + (System.currentTimeMillis() - T0));
        assertEquals(12, server.state().cartNumber(user, "10052"));
        System.out.println("T30 " + (System.currentTimeMillis() - T0));
        waitFor(() -> "12".equals(badge(main)));
        System.out.println("T31 " + (System.currentTimeMillis() - T0));
        spec(row(goods, "上海青"), 1).findViewById(R.id.iv_reduce).performClick();
        System.out.println("T32 " + (System.currentTimeMillis() - T0));
        waitFor(() -> "11".equals(count(spec(row(goods, "上海青"), 1))));
        System.out.println("T33 " + (System.currentTimeMillis() - T0));
    }

    private static List<String> chipNames(ViewGroup chips) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            out.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The chip drawn in the accent colour. */
    private String chosenChip(ViewGroup chips) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            if (chip.getCurrentTextColor() == ContextCompat.getColor(main, R.color.bar)) {
                return chip.getText().toString();
            }
        }
        return null;
    }
}
