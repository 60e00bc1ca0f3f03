/*
 * Drives the category tab through a brand's goods and then a third-level category's goods,
 * checking the sort label and order, the back button, paging by twenty, a failed page asked for
 * again on the next pull, and a pull-down refresh. The single test uses the shared steps of
 * CateTestBase. Its two local helpers scroll to the list's end before pulling up or reading the
 * last row.
 */
package com.valdaren.mall.cate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.fragment.CateFragment;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** Goods of a brand or a third-level category in the category tab: sort, refresh, paging, back. */
public class CategoryGoodsTest extends CateTestBase {

    @Test
    public void goodsOfBrandAndCategorySortPageRefreshAndGoBack() {
        // 25 more goods in 柑橘橙柚 (sales 1..25), 26 with 赣南脐橙: two pages of 20.
        Runnable oranges = () -> {
            for (int i = 1; i <= 25; i++) {
                addGoods("9" + (100 + i), "橙子" + i, "112", "2", i, "5.00", 9);
            }
        };
        // Run before the screen starts so that the first query for 柑橘橙柚 already sees the 25
        // oranges.
        oranges.run();
        MainActivity main = startSignedIn();
        View cate = openTab(main, R.id.layout_main_tab2, CateFragment.class);
        RecyclerView left = cate.findViewById(R.id.rv_cate1);
        RecyclerView goods = cate.findViewById(R.id.rv_goods);
        TextView sort = cate.findViewById(R.id.tv_sort);

        row(cate.findViewById(R.id.rv_brand), "鲜果园").performClick();
        // With no sort chosen, the brand's goods come highest sales first. The category panel is
        // hidden while goods show.
        waitForNames(goods, "红富士苹果", "赣南脐橙", "进口香蕉", "新鲜蓝莓");
        assertEquals(View.GONE, cate.findViewById(R.id.layout_cate).getVisibility());
        sort.performClick();
        assertEquals("销量从低到高", sort.getText().toString());
        waitForNames(goods, "新鲜蓝莓", "进口香蕉", "赣南脐橙", "红富士苹果");
        sort.performClick();
        assertEquals("销量从高到低", sort.getText().toString());
        waitForNames(goods, "红富士苹果", "赣南脐橙", "进口香蕉", "新鲜蓝莓");
        // The host's filter asks for sales low to high: the label says so.
        fragment(main, CateFragment.class).setTagBrandSort(2, "", "1");
        assertEquals("销量从低到高", sort.getText().toString());
        waitForNames(goods, "新鲜蓝莓", "进口香蕉", "赣南脐橙", "红富士苹果");

        cate.findViewById(R.id.tv_back).performClick();
        assertEquals(View.VISIBLE, cate.findViewById(R.id.layout_cate).getVisibility());
        assertEquals(View.GONE, cate.findViewById(R.id.layout_goods).getVisibility());
        row(left, "新鲜水果").performClick();
        RecyclerView groups = cate.findViewById(R.id.rv_cate2);
        waitFor(() -> groups.getChildCount() == 2);
        row(groups.getChildAt(0).findViewById(R.id.rv_cate3), "柑橘橙柚").performClick();
        // 20 of the 26 oranges fill the first page. 赣南脐橙 leads because the default order puts
        // sales above 25 first.
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).get(0).equals("赣南脐橙"));

        // The second page fails; the next pull asks for it again.
        View refresh = cate.findViewById(R.id.refresh);
        whileShopIsDown(() -> loadMore(goods, refresh));
        // As CommonTabTest's comment says, the shop comes back freshly seeded, so the 25 oranges
        // are added again before the retry.
        oranges.run();
        loadMore(goods, refresh);
        waitFor(() -> goods.getAdapter().getItemCount() == 26);
        // 26 rows are the 25 oranges plus 赣南脐橙. 橙子1 has the lowest sales (1), so it is last when
        // sorted high to low.
        assertEquals("橙子1", lastName(goods));
        loadMore(goods, refresh);
        // With all 26 loaded, a further pull adds nothing. The pause gives any reply time to
        // arrive before the count is checked.
        pass(1000);
        assertEquals(26, goods.getAdapter().getItemCount());

        // Sales of 999 put this orange above every other in 柑橘橙柚, so it must lead once the list is
        // refreshed.
        addGoods("9200", "新到脐橙", "112", "1", 999, "6.00", 9);
        // The list is scrolled back to the top so that the downward drag acts as a refresh, which
        // resets the list to one page of 20.
        goods.scrollToPosition(0);
        pass(100);
        drag(refresh, 400);
        waitFor(() -> goods.getAdapter().getItemCount() == 20 && names(goods).get(0).equals("新到脐橙"));
    }

    /** Scrolls the list to its end and pulls up there. */
    private static void loadMore(RecyclerView list, View refresh) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The pause lets the scroll lay out the last rows before the drag.
        pass(100);
        drag(refresh, -400);
    }

    private static String lastName(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pass(100);
        // After scrolling to the end, the last laid-out child is the list's last row.
        return names(list).get(list.getChildCount() - 1);
    }
}
