/*
 * Robolectric tests file a goods request from the mine tab and follow it to the list, the details
 * and the enlarged picture, checking what the stub server stores. pickCategory opens the
 * three-wheel category dialog and picks one item per level. addPicture answers the image picker
 * with a generated file through pickPicture, then waits until the uploaded picture shows in the
 * form's grid. demand() asserts that the server holds exactly one request and returns it.
 * uploaded() reads back the bytes stored for each picture address.
 */
package com.valdaren.mall.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.GoodsDemandActivity;
import com.valdaren.mall.activity.mine.GoodsDemandAddActivity;
import com.valdaren.mall.activity.mine.GoodsDemandDetailsActivity;
import com.valdaren.mall.weight.photo.ImagePagerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.shop.Demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods requests: filing one with a category and pictures, the list, the details and the enlarged picture. */
public class GoodsDemandTest extends MineTestBase {

    /** Picks the category's three levels, once the category tree has arrived. */
    private static void pickCategory(GoodsDemandAddActivity form, int... items) {
        // Captured before any tap, so only a dialog opened by these taps ends the wait.
        Dialog before = dialog();
        // A tap made before the category tree arrives opens no dialog, so the row is tapped again
        // on each poll. It is tapped only while no new dialog shows, so a second dialog is never
        // opened.
        waitFor(() -> {
            if (dialog() == before) {
                click(form.findViewById(R.id.layout_cate));
            }
            return dialog() != before;
        });
        // The three wheel ids are turned in level order to the given items.
        pickWheels(waitForDialog(before), new int[]{R.id.wv1, R.id.wv2, R.id.wv3}, items);
    }

    /** The grid cells that show a picture. */
    private static int pictures(RecyclerView grid) {
        // Counts only cells whose picture view is visible, so the add cell is left out.
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += grid.getChildAt(i).findViewById(R.id.iv_img).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Picks a picture through the grid's add cell and waits until its upload shows in the grid. */
    private static void addPicture(GoodsDemandAddActivity form, String path) {
        RecyclerView grid = form.findViewById(R.id.rv_img);
        int before = pictures(grid);
        // The add button lives in the grid's last cell.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add);
        pickPicture(form, add, path);
        // The upload finishes asynchronously; the wait ends once one more picture shows than
        // before.
        waitFor(() -> pictures(grid) == before + 1);
    }

    /**
     * Fails unless exactly one request was filed, read under the server state's lock.
     */
    private Demand demand() {
        synchronized (server.state()) {
            assertEquals(1, ledger().demands.size());
            return ledger().demands.get(0);
        }
    }

    @Test
    public void goodsRequestIsFiledWithPicturesAndOpened() {
        GoodsDemandActivity demands = openMenu(openMine(), "商品需求");
        click(demands.findViewById(R.id.btn_add));
        Intent started = shadowOf(demands).peekNextStartedActivity();
        GoodsDemandAddActivity form = follow(demands);
        // Wheels (1, 1, 0) select a leaf category. The form joins the three names without
        // separators, and the server stores the leaf's id 221.
        pickCategory(form, 1, 1, 0);
        assertEquals("时令蔬菜根茎类土豆", text(form, R.id.tv_cate_name));
        type(form, R.id.et_goods_name, "紫薯");
        addPicture(form, picture("big.png", 2000, 1000));
        addPicture(form, picture("small.png", 300, 200));
        click(form.findViewById(R.id.btn_submit));
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        Demand demand = demand();
        assertEquals("221", demand.gt_id);
        assertEquals("紫薯", demand.name);
        assertEquals(2, demand.img.size());
        // Pictures go up as JPEG, the longer side shrunk to 1280 px.
        Bitmap big = BitmapFactory.decodeByteArray(uploaded(demand.img.get(0)), 0, uploaded(demand.img.get(0)).length);
        // 2000 × 1000 is scaled so its longer side is 1280, keeping 2:1: 1280 × 640.
        assertEquals(Arrays.asList(1280, 640), Arrays.asList(big.getWidth(), big.getHeight()));
        // The small picture is not enlarged but is still re-encoded: its first byte 0xFF is where
        // a JPEG stream starts.
        assertEquals((byte) 0xFF, uploaded(demand.img.get(1))[0]);

        // Handing the form's result back makes the list show the new request.
        returnResult(demands, started, form);
        RecyclerView list = demands.findViewById(R.id.rv_demand);
        View row = row(list, R.id.tv_goods_name, "紫薯");
        // The list shows the category path with slashes, where the form showed it joined.
        assertEquals("时令蔬菜/根茎类/土豆", text(row, R.id.tv_cate_name));
        assertEquals("已提交", text(row, R.id.tv_status));

        click(row);
        GoodsDemandDetailsActivity details = follow(demands);
        // The details arrive from the server, so the test waits for the name before reading the
        // other texts.
        waitFor(() -> "紫薯".equals(text(details, R.id.tv_goods_name)));
        List<String> shown = texts(details.getWindow().getDecorView());
        // The shown texts are the failure message, so a miss lists what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("时令蔬菜/根茎类/土豆", "已提交", demand.day)));
        RecyclerView images = details.findViewById(R.id.rv_img);
        waitFor(() -> images.getChildCount() == 2);

        // Tapping the second picture opens the pager with that picture's address alone.
        click(images.getChildAt(1));
        ImagePagerActivity pager = follow(details);
        assertEquals(Arrays.asList(demand.img.get(1)), pager.getIntent().getSerializableExtra("image_urls"));
        ViewPager pages = pager.findViewById(R.id.vp_image);
        // Waits until the single page has loaded a drawable.
        waitFor(() -> pages.getChildCount() == 1 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void requestNeedsCategoryAndNameAndTakesAtMostNinePictures() {
        GoodsDemandActivity demands = openMenu(openMine(), "商品需求");
        click(demands.findViewById(R.id.btn_add));
        GoodsDemandAddActivity form = follow(demands);
        click(form.findViewById(R.id.btn_submit));
        // With nothing filled, the category is the first field checked.
        assertEquals("请选择商品分类", lastToast());
        // Wheels (0, 0, 1) select the category stored as id 112.
        pickCategory(form, 0, 0, 1);
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入商品名称", lastToast());

        RecyclerView grid = form.findViewById(R.id.rv_img);
        String path = picture("p.png", 40, 40);
        // The same file is picked nine times; each pick is a separate upload.
        for (int i = 0; i < 9; i++) {
            addPicture(form, path);
        }
        // Nine pictures leave no add cell; removing one brings it back.
        assertEquals(9, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.iv_add).getVisibility());
        // Removing the first picture makes the ninth cell the add cell again.
        click(grid.getChildAt(0).findViewById(R.id.iv_del));
        waitFor(() -> pictures(grid) == 8);
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.iv_add).getVisibility());

        type(form, R.id.et_goods_name, "蜜橘");
        click(form.findViewById(R.id.btn_submit));
        waitForToast("提交成功");
        assertEquals("112", demand().gt_id);
        // Only the eight pictures left in the grid are filed.
        assertEquals(8, demand().img.size());
    }
}
