/*
 * Drives the signed-in main screen under Robolectric and checks what the user sees: which of the
 * five tab screens shows, the cart count badge, the update prompt the server can ask for, and
 * leaving the app by pressing back twice. Each test starts the main screen through the base class,
 * changes shop data on the test server before or during the run, and then waits for the screen to
 * match. The three parallel tables below tie tab index i to its touch area, its label and its
 * screen class. The helpers at the end read the badge, find the shown tab and wait for the prompt.
 */
package com.valdaren.mall.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.fragment.CarFragment;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.CommonFragment;
import com.valdaren.mall.fragment.Home1Fragment;
import com.valdaren.mall.fragment.HomeFragment;
import com.valdaren.mall.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its five tabs, the cart badge, the update prompt and leaving by double back. */
public class MainScreenTest extends HomeTestBase {

    /**
     * Touch areas of the tabs in screen order; index i here matches index i in the label and
     * screen tables.
     */
    private static final int[] TABS = {R.id.layout_main_tab1, R.id.layout_main_tab2, R.id.layout_main_tab3,
            R.id.layout_main_tab4, R.id.layout_main_tab5};
    /**
     * Tab labels, whose text colour shows which tab is selected.
     */
    private static final int[] TAB_TEXTS = {R.id.tv_main_tab1, R.id.tv_main_tab2, R.id.tv_main_tab3,
            R.id.tv_main_tab4, R.id.tv_main_tab5};
    /**
     * Screen shown by each tab; index 3 is the cart, which the goods-details test expects to come
     * back to.
     */
    private static final List<Class<? extends Fragment>> SCREENS = Arrays.asList(HomeFragment.class,
            CateFragment.class, CommonFragment.class, CarFragment.class, MineFragment.class);

    @Test
    public void tabsShowTheirScreensAndGoodsDetailsOpensTheCart() {
        MainActivity main = startSignedIn();
        // The order ends on tab 0 so the home screen is showing again for the goods list read
        // below.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            click(main.findViewById(TABS[tab]));
            pass(100);
            assertEquals(tab, shownTab(main));
        }
        // The goods list comes from the screen nested in the home tab, found by its class.
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());
        click(row(list, "红富士苹果").findViewById(R.id.layout_content));
        GoodsDetailsActivity details = follow(main);
        click(details.findViewById(R.id.layout_bottom));
        // Taking the started intent both checks it and keeps it to hand to the running main screen
        // below.
        Intent toCart = shadowOf(details).getNextStartedActivity();
        assertTrue(details.isFinishing());
        assertEquals(MainActivity.class.getName(), toCart.getComponent().getClassName());
        // MainActivity is singleTask: the running one gets the intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toCart);
        pass(100);
        // Arriving from goods details through the cart button selects the cart tab, index 3.
        assertEquals(3, shownTab(main));
    }

    @Test
    public void recreatedScreenShowsOneTab() {
        startSignedIn();
        // A second main screen is built and set up on top of the one from startSignedIn; only the
        // second one is clicked and recreated.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get().findViewById(TABS[3]));
        pass(100);
        screen.recreate();
        pass(100);
        MainActivity main = screen.get();
        // After recreation the screen is back on home, not on the cart tab chosen before, and
        // exactly one screen fragment is visible, so restored fragments do not show on top of each
        // other.
        assertEquals(0, shownTab(main));
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void cartBadgeShowsTheCartOnStartAndAfterEveryChange() {
        // Two units are in the cart before the app starts, so the first badge text, 2, has to come
        // from the load at start.
        putInCart("1001", 2);
        MainActivity main = startSignedIn();
        waitFor(() -> "2".equals(badge(main)));
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());
        click(row(list, "赣南脐橙").findViewById(R.id.iv_add));
        // Adding one orange from the home list turns 2 into 3, so the badge follows changes made
        // inside the app.
        waitFor(() -> "3".equals(badge(main)));
        assertEquals(1, inCart("1002"));
    }

    @Test
    public void cartBadgeHidesZeroAndShowsAtMostNinetyNine() {
        MainActivity main = startSignedIn();
        // With an empty cart the badge stays hidden even after half a second of waiting.
        pass(500);
        assertNull(badge(main));
        // Paired with the expected texts: 99 units show 99, 100 show 99+, 0 hides the badge, and 1
        // shows 1 again after it was hidden.
        long[] units = {99, 100, 0, 1};
        String[] shown = {"99", "99+", null, "1"};
        for (int i = 0; i < units.length; i++) {
            putInCart("1003", units[i]);
            // Only the cart data on the server changes here; this broadcast is what makes the
            // screen read it again.
            main.sendBroadcast(new Intent("car_num"));
            // Copied into a local that the lambda can capture, since the loop index changes.
            String expected = shown[i];
            waitFor(() -> expected == null ? badge(main) == null : expected.equals(badge(main)));
        }
    }

    @Test
    public void updatePromptOpensTheReleaseInTheBrowser() {
        publishRelease("0");
        MainActivity main = startSignedIn();
        Dialog prompt = waitForPrompt();
        // The prompt's texts are read from the root of its view tree, which text() searches by id.
        assertEquals("发现新版本，是否更新?", text(prompt.findViewById(R.id.tv_content).getRootView(), R.id.tv_content));
        assertEquals("取消", text(prompt.findViewById(R.id.tv_cancel).getRootView(), R.id.tv_cancel));
        click(prompt.findViewById(R.id.tv_confirm));
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The browser is sent to the release address the server published.
        assertEquals(server.state().version().getString("remote_url"), browse.getDataString());
        // A prompt that is not forced closes once the user agrees.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void forcedUpdatePromptCannotBeLeft() {
        publishRelease("1");
        MainActivity main = startSignedIn();
        Dialog prompt = waitForPrompt();
        View view = prompt.findViewById(R.id.tv_content).getRootView();
        // In a forced prompt the cancel text is absent and the line beside it is gone, so confirm
        // is the only choice.
        assertNull(text(view, R.id.tv_cancel));
        assertEquals(View.GONE, view.findViewById(R.id.iv_line).getVisibility());
        // Back is sent to the dialog itself; it has to stay up.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.tv_confirm));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Even after opening the browser, the forced prompt stays on screen.
        assertTrue(prompt.isShowing());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = startSignedIn();
        pass(500);
        back(main);
        assertEquals("再按一次退出程序", lastToast());
        // 2.1 s passed since the first press, so the next press counts as a new first press and
        // the screen stays.
        pass(2100);
        back(main);
        assertFalse(main.isFinishing());
        // Only 1.5 s after that press, the third press is within two seconds and closes the screen
        // and ends the process.
        pass(1500);
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The cart badge's text, null while it is hidden. */
    private static String badge(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.tv_car_num);
    }

    /** The index of the tab whose screen shows, checking that only its label is highlighted. */
    private static int shownTab(MainActivity main) {
        // -1 means no tab screen is visible; the caller's assertEquals then fails on the index.
        int shown = -1;
        for (int i = 0; i < SCREENS.size(); i++) {
            Fragment screen = fragment(main, SCREENS.get(i));
            int colour = ((TextView) main.findViewById(TAB_TEXTS[i])).getCurrentTextColor();
            boolean visible = screen != null && screen.isVisible();
            // Every tab is checked: its label has the highlight colour exactly when its screen is
            // visible.
            assertEquals(visible, colour == ContextCompat.getColor(main, R.color.bar));
            if (visible) {
                // A second visible screen fails here, so at most one tab can be shown.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /** The server publishes a release whose prompt asks every app to update, forced or not. */
    private void publishRelease(String force) {
        // need set to 1 makes the server ask for an update; is_force picks between the prompt that
        // can be left and the one that can't.
        server.state().version().put("need", "1");
        server.state().version().put("is_force", force);
    }

    private static Dialog waitForPrompt() {
        // The wait needs a showing dialog that has the prompt's content view, so a dialog without
        // that view is passed over.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_content) != null);
        return dialog();
    }

    private static void back(MainActivity main) {
        // Clearing toasts first means lastToast afterwards can only come from this key press.
        ShadowToast.reset();
        // Only the key-down event is sent; the test relies on that alone triggering the back
        // handling.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
