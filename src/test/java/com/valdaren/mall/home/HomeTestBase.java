package com.valdaren.mall.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.shop.Goods;
import stub.shop.User;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the main screen, home, search and goods details tests. */
abstract class HomeTestBase extends AppTestBase {

    /** The fragment of the class among the activity's fragments and their children. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The goods list of a screen, once it shows rows. */
    static RecyclerView goods(View screen) {
        RecyclerView list = screen.findViewById(R.id.rv_goods);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The names shown by the rows of a list. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The row of the list that shows the name. */
    static View row(RecyclerView list, String name) {
        int i = names(list).indexOf(name);
        if (i < 0) {
            throw new AssertionError(name + " not in " + names(list));
        }
        return list.getChildAt(i);
    }

    static void click(View view) {
        ShadowToast.reset();
        view.performClick();
    }

    /** The text of a TextView under the parent, null while it is not shown. */
    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types a quantity in the open quantity dialog and confirms it. */
    static void typeQuantity(String quantity) {
        View view = dialog().findViewById(R.id.et_num).getRootView();
        ((EditText) view.findViewById(R.id.et_num)).setText(quantity);
        click(view.findViewById(R.id.tv_confirm));
    }

    /** A finger drag over the refresh layout: down positive pulls to refresh, negative pulls up. */
    static void drag(View refresh, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y + dy * step / 10, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Scrolls the list (or the scroll view around it) to its end, then pulls up for more. */
    static void loadMore(View screen) {
        View refresh = screen.findViewById(R.id.refresh);
        View content = ((ViewGroup) refresh).getChildAt(2);
        content.scrollBy(0, 100000);
        pass(100);
        drag(refresh, -1000);
    }

    static void pullToRefresh(View screen) {
        View refresh = screen.findViewById(R.id.refresh);
        ((ViewGroup) refresh).getChildAt(2).scrollTo(0, 0);
        pass(100);
        drag(refresh, 1000);
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    User user() {
        return server.state().userByMobile(MOBILE);
    }

    /** Units of the goods' first specification in the user's cart on the server. */
    long inCart(String g_id) {
        synchronized (server.state()) {
            return server.state().cartNumber(user(), server.state().goods(g_id).norm.get(0).gn_id);
        }
    }

    /** Puts units of the goods' first specification in the user's cart on the server. */
    void putInCart(String g_id, long units) {
        synchronized (server.state()) {
            Goods item = server.state().goods(g_id);
            server.state().setCartNumber(user(), item, item.norm.get(0), units);
        }
    }

    boolean isFavourite(String g_id) {
        synchronized (server.state()) {
            return server.state().isFavourite(user(), g_id);
        }
    }
}
