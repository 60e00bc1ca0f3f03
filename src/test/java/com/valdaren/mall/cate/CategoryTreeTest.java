package com.valdaren.mall.cate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.Home1Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The category tab's tree: first level on the left, second and third levels and brands on the right. */
public class CategoryTreeTest extends CateTestBase {

    @Test
    public void homeGridOpensTreeOnItsCategoryAndBrandsFold() {
        // Goods of five more brands under 新鲜水果, so it has seven brands.
        for (int b = 3; b <= 7; b++) {
            addGoods("90" + b, "样品" + b, "121", String.valueOf(b), 1, "1.00", 9);
        }
        addGoods("902", "样品2", "122", "2", 1, "1.00", 9);
        MainActivity main = startSignedIn();
        RecyclerView grid = fragment(main, Home1Fragment.class).getView().findViewById(R.id.rv_cate);
        row(grid, "新鲜水果").performClick();

        View cate = fragment(main, CateFragment.class).getView();
        RecyclerView left = cate.findViewById(R.id.rv_cate1);
        RecyclerView groups = cate.findViewById(R.id.rv_cate2);
        RecyclerView brands = cate.findViewById(R.id.rv_brand);
        waitForNames(left, "新鲜水果", "时令蔬菜", "肉禽蛋品", "海鲜水产", "粮油调味", "乳品饮料");
        waitForNames(groups, "国产水果", "进口水果");
        assertEquals("新鲜水果", chosen(left));
        waitForNames(children(groups, 0), "苹果梨", "柑橘橙柚");
        waitForNames(children(groups, 1), "热带水果", "浆果");
        waitForNames(brands, "鲜果园", "绿野农庄", "田园记", "海之味", "金禾", "更多");

        row(brands, "更多").performClick();
        waitForNames(brands, "鲜果园", "绿野农庄", "田园记", "海之味", "金禾", "牧之源", "清泉", "收起");
        row(brands, "收起").performClick();
        waitForNames(brands, "鲜果园", "绿野农庄", "田园记", "海之味", "金禾", "更多");

        row(left, "时令蔬菜").performClick();
        waitForNames(groups, "叶菜类", "根茎类");
        waitForNames(children(groups, 1), "土豆", "萝卜");
        waitForNames(brands, "绿野农庄", "田园记");
        assertEquals("时令蔬菜", chosen(left));

        // Back on the home tab, another tile reopens the tree on its category.
        main.findViewById(R.id.layout_main_tab1).performClick();
        row(grid, "海鲜水产").performClick();
        waitForNames(groups, "鱼类", "虾蟹贝");
        waitForNames(brands, "海之味");
        assertEquals("海鲜水产", chosen(left));
    }

    /** The third-level grid of a second-level group. */
    private static RecyclerView children(RecyclerView groups, int index) {
        waitFor(() -> groups.getChildCount() > index);
        return groups.getChildAt(index).findViewById(R.id.rv_cate3);
    }

    /** The name of the highlighted first-level row. */
    private static String chosen(RecyclerView left) {
        for (int i = 0; i < left.getChildCount(); i++) {
            if (left.getChildAt(i).findViewById(R.id.iv_line).getVisibility() == View.VISIBLE) {
                return names(left).get(i);
            }
        }
        return null;
    }
}
