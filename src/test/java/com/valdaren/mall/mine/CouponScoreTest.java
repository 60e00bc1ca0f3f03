/*
 * Robolectric tests for the coupon list and the points screen reached from the mine tab, run
 * against the stub server. Server data is seeded under its lock before the screens open: grant
 * hands the user one of the shop's coupons by index, and MineState's addScore writes a points-log
 * entry. After the screens act, points and couponNames read the ledger back under the same lock.
 * The expected numbers start from the seeded user: a coupon named 新人专享券 and a single +1200 entry
 * from 后台操作.
 */
package com.valdaren.mall.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.CouponActivity;
import com.valdaren.mall.activity.mine.ScoreManageActivity;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.MineFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.MineState;
import stub.shop.UserCoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons held (usable, used, expired) and points: the log, exchanging points for coupons and the points check. */
public class CouponScoreTest extends MineTestBase {

    /** Gives the user a coupon of the kind (its index in the shop's coupon list); under the server state's lock. */
    private UserCoupon grant(int kind) {
        // Takes no lock itself; each caller calls it inside its own synchronized block on the
        // server state.
        return MineState.of(server.state()).grantCoupon(ledger(), server.state().coupons().getJSONObject(kind));
    }

    /**
     * Names of the user's coupons in ledger order, copied under the server state's lock.
     */
    private List<String> couponNames() {
        synchronized (server.state()) {
            List<String> names = new ArrayList<>();
            for (UserCoupon coupon : ledger().coupons) {
                names.add(coupon.name);
            }
            return names;
        }
    }

    /**
     * The user's point balance from the ledger, read under the lock.
     */
    private long points() {
        synchronized (server.state()) {
            return ledger().points();
        }
    }

    /**
     * The resource id Robolectric records for the drawable the ImageView shows. This lets the test
     * tell the used and expired icons apart without comparing bitmaps.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void couponsShowByStateAndUseLeadsToTheCategoryTab() {
        // Each tab gets one coupon. The seeded one stays usable, kind 1 gets an order id, and kind
        // 2 gets a date range in the past.
        synchronized (server.state()) {
            grant(1).o_id = "99";
            UserCoupon expired = grant(2);
            expired.start_day = "2024-01-01";
            expired.end_day = "2024-01-31";
        }
        View mine = openMine();
        RecyclerView menu = mine.findViewById(R.id.rv_menu);
        // The menu's six cells show only once it has loaded.
        waitFor(() -> menu.getChildCount() == 6);
        click(row(menu, R.id.tv_title, "优惠券"));
        // Peeked so the intent stays for follow and can be passed to returnResult after the coupon
        // screen finishes.
        Intent started = shadowOf(main).peekNextStartedActivity();
        CouponActivity coupons = follow(main);
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);

        View usable = row(list, R.id.tv_name, "新用户专享 满59使用");
        // Each tab holds exactly one coupon, checked after row has waited for it.
        assertEquals(1, list.getChildCount());
        assertEquals("10", text(usable, R.id.tv_money));
        assertEquals("立即使用", text(usable, R.id.tv_use));

        click(coupons.findViewById(R.id.tv_used));
        View used = row(list, R.id.tv_name, "满100减15 满100使用");
        assertEquals(1, list.getChildCount());
        // Null means the use button is hidden for a used coupon.
        assertNull(text(used, R.id.tv_use));
        assertEquals(R.drawable.icon_used, image(used, R.id.iv_status));

        click(coupons.findViewById(R.id.tv_expired));
        View expired = row(list, R.id.tv_name, "满200减40 满200使用");
        assertEquals(1, list.getChildCount());
        // The stored dates are shown with dots in place of dashes.
        assertEquals("有效期 2024.01.01-2024.01.31", text(expired, R.id.tv_expire_time));
        assertEquals(R.drawable.icon_expire, image(expired, R.id.iv_status));

        click(coupons.findViewById(R.id.tv_unused));
        click(row(list, R.id.tv_name, "新用户专享 满59使用").findViewById(R.id.tv_use));
        // 立即使用 finishes the coupon screen. Its result, handed back to main, makes main show the
        // category tab and hide the mine tab.
        assertTrue(coupons.isFinishing());
        returnResult(main, started, coupons);
        pass(100);
        assertTrue(fragmentView(main, CateFragment.class).isShown());
        assertFalse(fragmentView(main, MineFragment.class).isShown());
    }

    @Test
    public void pointsBuyACoupon() {
        ScoreManageActivity score = openMenu(openMine(), "积分管理");
        RecyclerView offers = score.findViewById(R.id.rv_coupon);
        RecyclerView log = score.findViewById(R.id.rv_score);
        View offer = row(offers, R.id.tv_name, "满200减40 满200使用");
        // Two offers are on sale. This one costs 1000 points (tv_money) for a coupon worth ￥40.
        assertEquals(2, offers.getChildCount());
        assertEquals("1000", text(offer, R.id.tv_money));
        assertEquals("￥40", text(offer, R.id.tv_price));
        assertEquals("去兑换", text(offer, R.id.tv_use));

        click(score.findViewById(R.id.tv_details));
        // The details tab hides the offers and shows the log, which starts with the seeded +1200
        // entry.
        assertEquals(View.GONE, offers.getVisibility());
        assertEquals("+1200积分", text(row(log, R.id.tv_title, "后台操作"), R.id.tv_score));

        // Switches back to the offers before exchanging.
        click(score.findViewById(R.id.tv_exchange));
        click(offer.findViewById(R.id.tv_use));
        waitForToast("兑换成功");
        click(score.findViewById(R.id.tv_details));
        // The exchange is logged as -1000 and listed first, newest on top.
        assertEquals("-1000积分", text(row(log, R.id.tv_title, "兑换"), R.id.tv_score));
        assertEquals(Arrays.asList("兑换", "后台操作"), column(log, R.id.tv_title));
        // 1200 points less the 1000 spent leaves 200.
        assertEquals(200, points());
        // The bought coupon is appended after the seeded one.
        assertEquals(Arrays.asList("新人专享券", "满200减40"), couponNames());
    }

    @Test
    public void aLogEntryOfNoKnownKindShowsNoTitle() {
        synchronized (server.state()) {
            // Adds a log entry whose kind is empty, before the screen opens.
            MineState.of(server.state()).addScore(ledger(), "", 100, true, "0", "");
        }
        ScoreManageActivity score = openMenu(openMine(), "积分管理");
        RecyclerView log = score.findViewById(R.id.rv_score);
        View offer = row(score.findViewById(R.id.rv_coupon), R.id.tv_name, "满100减15 满100使用");
        click(score.findViewById(R.id.tv_details));
        // Two rows: the seeded 后台操作 entry and the kindless one.
        waitFor(() -> log.getChildCount() == 2);
        // The exchange reloads the log: the entry with no kind moves into the row of 后台操作.
        click(offer.findViewById(R.id.tv_use));
        waitForToast("兑换成功");
        waitFor(() -> log.getChildCount() == 3);
        // After the exchange the log holds three rows, newest first; the kindless entry's title is
        // an empty string.
        assertEquals(Arrays.asList("兑换", "", "后台操作"), column(log, R.id.tv_title));
    }

    @Test
    public void exchangeNeedsEnoughPoints() {
        synchronized (server.state()) {
            // A 700-point entry of kind 2, logged as -700, leaves 1200 - 700 = 500 points.
            MineState.of(server.state()).addScore(ledger(), "2", 700, false, "0", "");
        }
        ScoreManageActivity score = openMenu(openMine(), "积分管理");
        RecyclerView offers = score.findViewById(R.id.rv_coupon);
        RecyclerView log = score.findViewById(R.id.rv_score);
        // The log asked for on opening is let arrive first, so it cannot land after the one reloaded by the exchange.
        waitFor(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 2);
        // 500 points buy the 500-point coupon exactly.
        click(row(offers, R.id.tv_name, "满100减15 满100使用").findViewById(R.id.tv_use));
        waitForToast("兑换成功");
        // 500 - 500 = 0.
        assertEquals(0, points());
        click(row(offers, R.id.tv_name, "满100减15 满100使用").findViewById(R.id.tv_use));
        // The second exchange is refused, and the toast quotes the current balance of 0.
        waitForToast("积分不足，当前积分0");
        assertEquals(0, points());
        // The refusal took no points and added no coupon: only the seeded coupon and the one
        // bought.
        assertEquals(Arrays.asList("新人专享券", "满100减15"), couponNames());
        click(score.findViewById(R.id.tv_details));
        waitFor(() -> log.getChildCount() == 3);
        // The log lists newest first: the 500 spent, the seeded 700 deduction, then the opening
        // 1200.
        assertEquals(Arrays.asList("-500积分", "-700积分", "+1200积分"), column(log, R.id.tv_score));
    }
}
