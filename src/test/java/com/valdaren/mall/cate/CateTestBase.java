package com.valdaren.mall.cate;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the category, favourites and cart tests: opening a bottom tab, reading and tapping list rows,
 * pulling a refresh layout, answering dialogs, and adding goods to the shop stand-in. The screen is tall so that
 * lists lay out more rows at once.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CateTestBase extends AppTestBase {

    /** Taps a bottom tab and returns the view of the fragment it shows, once created. */
    protected static View openTab(MainActivity main, int tab, Class<? extends Fragment> type) {
        main.findViewById(tab).performClick();
        return fragment(main, type).getView();
    }

    /** Waits until the activity holds a fragment of the type (at any depth) with its view, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null);
        return (T) found[0];
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            Fragment inner = fragment.getHost() == null ? null : find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The shown TextView under root whose text is text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of R.id.tv_name in the list's laid-out rows, top to bottom. */
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            out.add(name.getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these names. */
    protected static void waitForNames(RecyclerView list, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            waitFor(() -> names(list).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + want + " but shown " + names(list));
        }
    }

    /** The laid-out row whose tv_name reads name. */
    protected static View row(RecyclerView list, String name) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (((TextView) child.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The spec row (rv_spec) of a goods row, by index. */
    protected static View spec(View goodsRow, int index) {
        RecyclerView specs = goodsRow.findViewById(R.id.rv_spec);
        waitFor(() -> specs.getChildCount() > index);
        return specs.getChildAt(index);
    }

    /** The count shown in a spec row; "" while hidden (count 0). */
    protected static String count(View specRow) {
        TextView num = specRow.findViewById(R.id.tv_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** Drags a finger vertically over the view: positive dy pulls down (refresh), negative pulls up (load more). */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The drawable resource an ImageView shows. */
    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The dialog on top, once one shows. */
    protected static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types a quantity into the open quantity dialog and confirms it (toasts shown before are forgotten). */
    protected static void typeQuantity(String text) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.et_num)).setText(text);
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** The cart badge of the main screen: its number, or "" when hidden. */
    protected static String badge(MainActivity main) {
        TextView num = main.findViewById(R.id.tv_car_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }
}
