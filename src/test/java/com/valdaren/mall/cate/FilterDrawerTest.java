package com.valdaren.mall.cate;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.fragment.CateFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.Goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The filter drawer of the main screen applied to the category tab's goods list. */
public class FilterDrawerTest extends CateTestBase {

    private MainActivity main;
    private View cate;
    private RecyclerView goods;

    /** 苹果梨 holds 红富士苹果 (鲜果园, 29.90, sales 320) and these. */
    private void seedAndOpenApplesAndPears() {
        tagged(addGoods("9301", "青苹果", "111", "2", 50, "8.00", 9), "1");
        addGoods("9302", "黄金梨", "111", "2", 500, "12.00", 9);
        tagged(addGoods("9303", "蛇果", "111", "1", 10, "20.00", 9), "1");
        tagged(addGoods("9304", "大青苹果", "111", "2", 100, "15.00", 9), "1");
        tagged(addGoods("9305", "青菜苗", "211", "2", 1, "2.00", 9), "1");
        main = startSignedIn();
        cate = openTab(main, R.id.layout_main_tab2, CateFragment.class);
        goods = cate.findViewById(R.id.rv_goods);
        RecyclerView groups = cate.findViewById(R.id.rv_cate2);
        waitFor(() -> groups.getChildCount() == 2);
        row(groups.getChildAt(0).findViewById(R.id.rv_cate3), "苹果梨").performClick();
        waitForNames(goods, "黄金梨", "红富士苹果", "大青苹果", "青苹果", "蛇果");
    }

    @Test
    public void drawerFiltersByBrandPriceOrderAndTagAndResets() {
        seedAndOpenApplesAndPears();
        openDrawer();
        waitForNames(main.findViewById(R.id.rv_filter1), "鲜果园", "绿野农庄");
        waitForNames(main.findViewById(R.id.rv_filter2), "从高到低", "从低到高");
        waitForNames(main.findViewById(R.id.rv_filter3), "新品", "热销", "产地直采", "冷链配送");

        choose(R.id.rv_filter1, "绿野农庄");
        choose(R.id.rv_filter2, "从低到高");
        confirm();
        waitForNames(goods, "青苹果", "黄金梨", "大青苹果");

        openDrawer();
        choose(R.id.rv_filter3, "新品");
        confirm();
        waitForNames(goods, "青苹果", "大青苹果");

        main.findViewById(R.id.btn_reset).performClick();
        waitForNames(goods, "黄金梨", "红富士苹果", "大青苹果", "青苹果", "蛇果");
        assertEquals(new ArrayList<String>(), chosenChips());
    }

    @Test
    public void filtersCombineWithCategoryAndSalesSortUntilAnotherFirstLevelIsPicked() {
        seedAndOpenApplesAndPears();
        TextView sort = cate.findViewById(R.id.tv_sort);
        openDrawer();
        choose(R.id.rv_filter1, "绿野农庄");
        choose(R.id.rv_filter2, "从低到高");
        choose(R.id.rv_filter3, "新品");
        confirm();
        // Category, brand and tag together: 青菜苗 is of another category, 蛇果 of another brand, 黄金梨 untagged.
        waitForNames(goods, "青苹果", "大青苹果");

        // The sales sort keeps the filters.
        sort.performClick();
        waitForNames(goods, "大青苹果", "青苹果");
        sort.performClick();
        assertEquals("销量从低到高", sort.getText().toString());
        waitForNames(goods, "青苹果", "大青苹果");

        openDrawer();
        choose(R.id.rv_filter2, "从高到低");
        confirm();
        waitForNames(goods, "大青苹果", "青苹果");
        assertEquals(Arrays.asList("绿野农庄", "从高到低", "新品"), chosenChips());

        // Another first level clears every filter and the drawer's choices, and brings its own brands.
        cate.findViewById(R.id.tv_back).performClick();
        row(cate.findViewById(R.id.rv_cate1), "时令蔬菜").performClick();
        assertEquals("销量从高到低", sort.getText().toString());
        assertTrue(chosenChips().isEmpty());
        waitForNames(main.findViewById(R.id.rv_filter1), "绿野农庄", "田园记");
        RecyclerView groups = cate.findViewById(R.id.rv_cate2);
        waitForNames(groups, "叶菜类", "根茎类");
        row(groups.getChildAt(0).findViewById(R.id.rv_cate3), "青菜").performClick();
        waitForNames(goods, "上海青", "青菜苗");
    }

    private void openDrawer() {
        cate.findViewById(R.id.tv_filter).performClick();
        assertTrue(settle(true));
    }

    /** Confirms the drawer's choices, which closes it. */
    private void confirm() {
        main.findViewById(R.id.btn_confirm).performClick();
        assertFalse(settle(false));
    }

    /**
     * Lets the drawer's slide run until it is open or closed, and says whether it is open. Under Robolectric no
     * frame is drawn, so the slide's scroll is stepped here as each drawn frame would.
     */
    private boolean settle(boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END) == open;
        });
        return drawer.isDrawerOpen(GravityCompat.END);
    }

    private static Goods tagged(Goods item, String gl_id) {
        item.tags.add(gl_id);
        return item;
    }

    private void choose(int list, String name) {
        row(main.findViewById(list), name).performClick();
    }

    /** The names of the drawer's highlighted chips, brands then orders then tags. */
    private List<String> chosenChips() {
        int white = ContextCompat.getColor(main, R.color.white);
        List<String> out = new ArrayList<>();
        for (int list : new int[]{R.id.rv_filter1, R.id.rv_filter2, R.id.rv_filter3}) {
            RecyclerView chips = main.findViewById(list);
            pass(50);
            for (int i = 0; i < chips.getChildCount(); i++) {
                TextView name = chips.getChildAt(i).findViewById(R.id.tv_name);
                if (name.getCurrentTextColor() == white) {
                    out.add(name.getText().toString());
                }
            }
        }
        return out;
    }
}
