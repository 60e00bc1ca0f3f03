/*
 * Fills in and submits the store verification form, opened from the mine tab's authenticate row.
 * Text fields are typed, wheel dialogs are picked by index and photos are picked as pictures, and
 * the server's user record must end up with the matching values. The tests also check that a
 * missing required field stops the submit with its own toast. Seeded or returned certification
 * values must change the tab's label and make the form either editable again or read-only without
 * a submit button. The mine view and the last start intent are kept in fields, so a form can hand
 * its result back and be reopened from the same tab.
 */
package com.valdaren.mall.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.RealNameAuthenticationActivity;
import com.valdaren.mall.weight.photo.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store verification: the form with its pickers and photos, and the form in each verification state. */
public class VerificationTest extends MineTestBase {

    /**
     * Kept across openVerification calls, so a test reopens the form from the tab that
     * returnResult updates.
     */
    private View mine;
    /**
     * Intent that started the latest form; returnResult uses it to deliver that form's result to
     * the main screen.
     */
    private Intent started;

    /** Opens the verification screen from the mine tab, once the tab has the user's profile. */
    private RealNameAuthenticationActivity openVerification() {
        if (mine == null) {
            mine = openMine();
        }
        // Retaps on each poll until a start is recorded, because the row may not react before the
        // tab has loaded the profile.
        waitFor(() -> {
            click(mine.findViewById(R.id.tv_authenticate));
            return (started = shadowOf(main).peekNextStartedActivity()) != null;
        });
        return follow(main);
    }

    /** Taps the row until its wheel dialog shows (its list may still be loading), then picks the items. */
    private static void pick(Activity form, int layout, int[] wheels, int... items) {
        // The dialog on top before the first tap; it is skipped even if it is still showing.
        Dialog before = dialog();
        Dialog[] found = new Dialog[1];
        // Starts at 0, so the first poll taps at once and later taps come at least 2000 ms apart.
        long[] nextTap = {0};
        // Waits for the dialog with these wheels, tapping again every 2 s: a dialog of an earlier pick may still
        // come up late and stay over the form.
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // Only a new dialog that is still showing and holds the first wheel's id counts;
                // for example a one-wheel type dialog does not match when TWO is wanted.
                if (shown != before && shown.isShowing() && shown.findViewById(wheels[0]) != null) {
                    found[0] = shown;
                    return true;
                }
            }
            if (System.currentTimeMillis() >= nextTap[0]) {
                nextTap[0] = System.currentTimeMillis() + 2000;
                click(form.findViewById(layout));
            }
            return false;
        });
        // Sets each wheel to the item index in the same position; for example TWO with 0, 1 sets
        // province index 0 and city index 1.
        pickWheels(found[0].getWindow().getDecorView(), wheels, items);
    }

    /**
     * A single wheel, used for the store type and the role.
     */
    private static final int[] ONE = {R.id.wv_define};
    /**
     * Two linked wheels, province then city.
     */
    private static final int[] TWO = {R.id.id_province, R.id.id_city};

    private static void addPhoto(Activity form, int view, String path) {
        ImageView image = form.findViewById(view);
        pickPicture(form, image, path);
        // The form is taken to show the picked photo once the image's scale type becomes
        // CENTER_CROP.
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }

    private User userOnServer() {
        synchronized (server.state()) {
            return user();
        }
    }

    @Test
    public void storeIsSubmittedForVerificationThenShownReadOnly() {
        RealNameAuthenticationActivity form = openVerification();
        type(form, R.id.et_store_name, "好味餐厅");
        // Type index 2, region indexes 0 and 1 and role index 2 give the labels asserted below:
        // 火锅店, 广东省深圳市 and 厨师长.
        pick(form, R.id.layout_type, ONE, 2);
        pick(form, R.id.layout_city, TWO, 0, 1);
        type(form, R.id.et_address, "科技园1号");
        type(form, R.id.et_name, "赵六");
        pick(form, R.id.layout_role, ONE, 2);
        type(form, R.id.et_mobile, "13700000000");
        addPhoto(form, R.id.iv_store_img, picture("store.png", 600, 400));
        addPhoto(form, R.id.iv_company_img, picture("licence.png", 400, 600));
        assertEquals(Arrays.asList("火锅店", "广东省深圳市", "厨师长"),
                Arrays.asList(text(form, R.id.tv_type_name), text(form, R.id.tv_city), text(form, R.id.tv_role)));
        click(form.findViewById(R.id.btn_submit));
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        User user = userOnServer();
        // After a submit the record reads "2", which the mine tab later shows as 审核中.
        assertEquals("2", user.certification);
        // The type picked at index 2 is stored with tid "3", and the role picked at index 2 with
        // type_id "3"; the region is split into province and city.
        assertEquals(Arrays.asList("好味餐厅", "3", "火锅店", "广东省", "深圳市", "科技园1号", "赵六", "3", "厨师长", "13700000000"),
                Arrays.asList(user.store_name, user.tid, user.tname, user.province, user.city, user.place, user.name,
                        user.type_id, user.type, user.u_mobile));
        assertTrue(uploaded(user.store_img).length > 0);
        assertTrue(uploaded(user.license_img).length > 0);

        // Hands the finished form's result to the main screen so that the tab reloads the
        // certification label.
        returnResult(main, started, form);
        waitFor(() -> "审核中".equals(text(mine, R.id.tv_authenticate)));
        RealNameAuthenticationActivity review = openVerification();
        // In review the fields and pickers are disabled and the submit button is gone, but the
        // values stay visible.
        assertFalse(review.findViewById(R.id.et_store_name).isEnabled());
        assertFalse(review.findViewById(R.id.layout_type).isEnabled());
        assertEquals(View.GONE, review.findViewById(R.id.btn_submit).getVisibility());
        List<String> shown = texts(review.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("好味餐厅", "火锅店", "广东省深圳市", "科技园1号", "赵六", "厨师长", "13700000000")));
        click(review.findViewById(R.id.iv_company_img));
        ImagePagerActivity photo = follow(review);
        // Tapping the licence photo opens the pager with just that photo's stored URL.
        assertEquals(Arrays.asList(user.license_img), photo.getIntent().getSerializableExtra("image_urls"));
    }

    @Test
    public void verificationFormAsksForEachMissingField() {
        RealNameAuthenticationActivity form = openVerification();
        View submit = form.findViewById(R.id.btn_submit);
        click(submit);
        assertEquals("请输入店铺名称", lastToast());
        type(form, R.id.et_store_name, "好味餐厅");
        click(submit);
        assertEquals("请选择所在区域", lastToast());
        pick(form, R.id.layout_city, TWO, 1, 0);
        click(submit);
        assertEquals("请输入详细地址", lastToast());
        type(form, R.id.et_address, "文三路2号");
        click(submit);
        assertEquals("请输入收货人名称", lastToast());
        type(form, R.id.et_name, "赵六");
        click(submit);
        assertEquals("请选择身份", lastToast());
        pick(form, R.id.layout_role, ONE, 0);
        click(submit);
        assertEquals("请输入手机号", lastToast());
        // Store type and photos are optional.
        type(form, R.id.et_mobile, "13700000000");
        click(submit);
        waitForToast("提交成功");
        User user = userOnServer();
        // Leaving out the type and photos stores empty strings; role index 0 gives type_id "1" and
        // 老板, and region indexes 1 and 0 give 浙江省 and 杭州市.
        assertEquals(Arrays.asList("2", "", "浙江省", "杭州市", "1", "老板", ""),
                Arrays.asList(user.certification, user.tid, user.province, user.city, user.type_id, user.type, user.store_img));
    }

    @Test
    public void refusedVerificationIsEditableAgainAndVerifiedIsReadOnly() {
        // The record is seeded as refused before the tab first loads it, so the tab and the form
        // start from that state.
        synchronized (server.state()) {
            User user = user();
            user.certification = "3";
            user.store_name = "旧店名";
            user.tid = "5";
            user.tname = "食堂";
            user.province = "广东省";
            user.city = "广州市";
            user.place = "天河路1号";
            user.name = "钱七";
            user.type_id = "2";
            user.type = "采购";
            user.u_mobile = "13600000000";
        }
        mine = openMine();
        // Certification "3" shows as 认证失败 and keeps the form editable with its old values.
        waitFor(() -> "认证失败".equals(text(mine, R.id.tv_authenticate)));
        RealNameAuthenticationActivity form = openVerification();
        assertTrue(form.findViewById(R.id.et_store_name).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_submit).getVisibility());
        List<String> shown = texts(form.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("旧店名", "食堂", "广东省广州市", "天河路1号", "钱七", "采购", "13600000000")));
        // Sent again as it was filled in, with a new store name.
        type(form, R.id.et_store_name, "新店名");
        click(form.findViewById(R.id.btn_submit));
        waitForToast("提交成功");
        User user = userOnServer();
        // Fields that were not retyped are sent unchanged, such as tid "5" and type_id "2".
        assertEquals(Arrays.asList("2", "新店名", "5", "广州市", "2"),
                Arrays.asList(user.certification, user.store_name, user.tid, user.city, user.type_id));

        synchronized (server.state()) {
            // Certification "1" shows as 已认证 once the tab reloads.
            user.certification = "1";
        }
        // started still holds the intent of the form opened after the refusal, so its result goes
        // back to the tab.
        returnResult(main, started, form);
        waitFor(() -> "已认证".equals(text(mine, R.id.tv_authenticate)));
        RealNameAuthenticationActivity verified = openVerification();
        assertFalse(verified.findViewById(R.id.et_name).isEnabled());
        assertFalse(verified.findViewById(R.id.layout_city).isEnabled());
        assertEquals(View.GONE, verified.findViewById(R.id.btn_submit).getVisibility());
        // Without a stored photo, tapping it opens nothing.
        click(verified.findViewById(R.id.iv_store_img));
        // Gives the app 100 ms in which it could start a screen before the started intents are
        // checked.
        pass(100);
        // Drains every start recorded by the read-only form; none may open the photo pager.
        for (Intent next; (next = shadowOf(verified).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(ImagePagerActivity.class.getName()));
        }
    }
}
