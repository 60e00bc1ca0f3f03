/*
 * Checks each button on a goods row in the category tab against the shop's state. The heart
 * toggles the favourite. Plus, minus and the typed-quantity dialog set a spec's cart count,
 * bounded by stock. Changes made on the details screen appear on the row once the screen returns
 * its result. Both tests open 苹果梨 through openApples, which also stores the main screen and the
 * goods list in fields. Rows are fetched again with row() after each change instead of reusing the
 * first view.
 */
package com.valdaren.mall.cate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.fragment.CateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of a goods row in the category tab: favourite, spec quantities, details. */
public class CategoryRowTest extends CateTestBase {

    /**
     * Set by openApples, and null until it runs. back() needs it to deliver the details screen's
     * result.
     */
    private MainActivity main;
    private RecyclerView goods;

    /** Opens 苹果梨: one row, 红富士苹果, specs 5斤装 (stock 120) and 10斤装 (stock 60). */
    private View openApples() {
        main = startSignedIn();
        View cate = openTab(main, R.id.layout_main_tab2, CateFragment.class);
        RecyclerView groups = cate.findViewById(R.id.rv_cate2);
        // The default first-level category has two second-level groups. The first group's grid
        // holds 苹果梨.
        waitFor(() -> groups.getChildCount() == 2);
        row(groups.getChildAt(0).findViewById(R.id.rv_cate3), "苹果梨").performClick();
        goods = cate.findViewById(R.id.rv_goods);
        return row(goods, "红富士苹果");
    }

    @Test
    public void rowFavouritesSetsQuantitiesAndSyncsFromDetails() {
        // The user's favourites and cart are read straight from the shop state, so the test can
        // check what each tap reached.
        User user = server.state().userByMobile(MOBILE);
        View apple = openApples();
        View heart = apple.findViewById(R.id.iv_attention);
        // The seed starts with goods 1001 favourited, so the heart is first drawn selected.
        assertEquals(R.drawable.icon_attention_sel, icon(heart));
        heart.performClick();
        waitFor(() -> "取消成功".equals(lastToast()));
        assertEquals(R.drawable.icon_attention, icon(heart));
        assertFalse(user.favourites.contains("1001"));
        heart.performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        assertTrue(user.favourites.contains("1001"));

        // Spec 0 of 红富士苹果 is cart code 10011 (5斤装), and spec 1 is 10012 (10斤装).
        spec(apple, 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "红富士苹果"), 0))));
        waitFor(() -> "1".equals(badge(main)));
        spec(row(goods, "红富士苹果"), 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "2".equals(count(spec(row(goods, "红富士苹果"), 0))));
        spec(row(goods, "红富士苹果"), 0).findViewById(R.id.iv_reduce).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "红富士苹果"), 0))));
        // Plus, plus, minus leaves 1 in the shop's cart as well as on screen.
        assertEquals(1, server.state().cartNumber(user, "10011"));

        // Typed quantity up to the stock; plus beyond it is refused.
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "红富士苹果"), 1))));
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.tv_num).performClick();
        // 60 equals the 10斤装 stock, so it is accepted.
        typeQuantity("60");
        waitFor(() -> "60".equals(count(spec(row(goods, "红富士苹果"), 1))));
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.iv_add).performClick();
        assertEquals("库存不足", lastToast());
        // The badge sums quantities across specs: 1 of 10011 plus 60 of 10012 gives 61. The
        // refused plus added nothing.
        waitFor(() -> "61".equals(badge(main)));
        assertEquals(60, server.state().cartNumber(user, "10012"));

        // The details screen changes favourite and quantity; back, the row follows.
        row(goods, "红富士苹果").findViewById(R.id.layout_content).performClick();
        GoodsDetailsActivity details = follow(main);
        // The row opens details with the goods id in the "id" extra.
        assertEquals("1001", details.getIntent().getStringExtra("id"));
        RecyclerView specs = details.findViewById(R.id.rv_spec);
        waitFor(() -> specs.getChildCount() == 2);
        View collect = details.findViewById(R.id.iv_collect);
        // The favourite was added back by the second heart tap, so details starts on the selected
        // icon.
        waitFor(() -> icon(collect) == R.drawable.icon_collect_sel);
        collect.performClick();
        waitFor(() -> icon(collect) == R.drawable.icon_collect);
        specs.getChildAt(0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "2".equals(count(specs.getChildAt(0))));
        assertFalse(user.favourites.contains("1001"));
        // Plus on details raised spec 10011 from 1 to 2 in the shop.
        assertEquals(2, server.state().cartNumber(user, "10011"));
        details.findViewById(R.id.iv_back).performClick();
        // The back button only finishes details. back() delivers its result to main so the row can
        // update.
        back(details);

        View synced = row(goods, "红富士苹果");
        waitFor(() -> "2".equals(count(spec(synced, 0))));
        // Details left spec 1 alone, so it still shows the 60 typed earlier.
        assertEquals("60", count(spec(synced, 1)));
        assertEquals(R.drawable.icon_attention, icon(synced.findViewById(R.id.iv_attention)));
    }

    @Test
    public void quantityMustBeAPositiveNumberWithinStock() {
        User user = server.state().userByMobile(MOBILE);
        View apple = openApples();
        spec(apple, 1).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "1".equals(count(spec(row(goods, "红富士苹果"), 1))));
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.tv_num).performClick();
        // A blank entry and a zero are both refused with the same message.
        typeQuantity(" ");
        assertEquals("请输入商品数量", lastToast());
        typeQuantity("0");
        assertEquals("请输入商品数量", lastToast());
        typeQuantity("61");
        assertEquals("库存不足", lastToast());
        // 61 is above the stock of 60, so the dialog stays open for another entry. The next call
        // to typeQuantity reuses it.
        assertTrue(dialog().isShowing());
        typeQuantity("7");
        waitFor(() -> "7".equals(count(spec(row(goods, "红富士苹果"), 1))));
        // A valid quantity closes the dialog.
        assertFalse(dialogShowing());
        assertEquals(7, server.state().cartNumber(user, "10012"));

        // The shop refuses more than its stock, which fell meanwhile: the count stays.
        server.state().goods("1001").spec("10012").stock = 7;
        ShadowToast.reset();
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.iv_add).performClick();
        waitFor(() -> "库存不足".equals(lastToast()));
        // The pause gives the refused reply time to act, so that the unchanged count is not just a
        // reply still on its way.
        pass(200);
        assertEquals("7", count(spec(row(goods, "红富士苹果"), 1)));
        assertEquals(7, server.state().cartNumber(user, "10012"));

        // Minus down to 0 takes the spec out of the cart and hides its count.
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.tv_num).performClick();
        typeQuantity("1");
        waitFor(() -> "1".equals(count(spec(row(goods, "红富士苹果"), 1))));
        spec(row(goods, "红富士苹果"), 1).findViewById(R.id.iv_reduce).performClick();
        waitFor(() -> "".equals(count(spec(row(goods, "红富士苹果"), 1))));
        // Spec 10011 was never touched in this test, so removing 10012 empties the cart and hides
        // the badge.
        assertTrue(user.cart.isEmpty());
        waitFor(() -> "".equals(badge(main)));
    }

    private static boolean dialogShowing() {
        // Unlike dialog(), this does not wait. It relies on a dialog having been shown earlier in
        // the test.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** Hands the finished activity's result back to the main screen, as the system would. */
    private void back(Activity finished) {
        // The back button must have finished the details screen before its result can be handed
        // over.
        assertTrue(finished.isFinishing());
        Intent request = finished.getIntent();
        // Robolectric matches this intent against the one main started for a result, in order to
        // find the request code.
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
