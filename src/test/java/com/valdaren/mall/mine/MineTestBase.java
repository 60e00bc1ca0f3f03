package com.valdaren.mall.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.fragment.MineFragment;
import com.valdaren.mall.weight.wheelview.WheelView;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.shop.Ledger;
import stub.shop.MineState;
import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the "mine" tests: the mine tab, its menu, list rows, wheel dialogs and the user's server state. */
abstract class MineTestBase extends AppTestBase {

    MainActivity main;

    /** Starts the app signed in and opens the mine tab, once it shows the user's verification state. */
    View openMine() {
        main = startSignedIn();
        main.findViewById(R.id.layout_main_tab5).performClick();
        View[] mine = new View[1];
        waitFor(() -> (mine[0] = fragmentView(main, MineFragment.class)) != null);
        return mine[0];
    }

    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                return all.get(i).getView();
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Taps the mine tab's menu cell of the title and opens the screen it starts. */
    <T extends Activity> T openMenu(View mine, String title) {
        RecyclerView menu = mine.findViewById(R.id.rv_menu);
        waitFor(() -> menu.getChildCount() == 6);
        click(row(menu, R.id.tv_title, title));
        return follow(main);
    }

    /** The row of the list whose TextView id shows the text. */
    static View row(RecyclerView list, int id, String text) {
        waitFor(() -> rowOrNull(list, id, text) != null);
        return rowOrNull(list, id, text);
    }

    private static View rowOrNull(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts the rows of the list show in the TextView id. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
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

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a toast with the text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a new dialog to show (the last one is forgotten first by the caller's click). */
    static View waitForDialog(Dialog before) {
        waitFor(() -> dialog() != null && dialog() != before && dialog().isShowing());
        return dialog().getWindow().getDecorView();
    }

    /** Turns the wheels of the open wheel dialog to the items and confirms. */
    static void pickWheels(View dialog, int[] wheels, int... items) {
        for (int i = 0; i < items.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        View confirm = dialog.findViewById(R.id.tv_dialog_address_confirm);
        (confirm != null ? confirm : dialog.findViewById(R.id.tv_dialog_define_confirm)).performClick();
    }

    /** A finger pulling the refresh layout down by 1000 px. */
    static void pullToRefresh(View refresh) {
        long t = SystemClock.uptimeMillis();
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y + 100 * step, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + 1000, 0));
    }

    /** A picture file of the size, where the device keeps pictures. */
    static String picture(String name, int width, int height) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    /** Taps the view that opens the image picker and answers with the picture, as the picker does. */
    static Intent pickPicture(Activity screen, View opener, String path) {
        click(opener);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> result = new ArrayList<>(Collections.singletonList(path));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        return picker;
    }

    /** The bytes the server keeps for an uploaded file's address. */
    byte[] uploaded(String url) {
        assertTrue(url, url.startsWith(server.rootUrl() + "upload/"));
        synchronized (server.state()) {
            return server.state().upload(url.substring((server.rootUrl() + "upload/").length()));
        }
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    User user() {
        return server.state().userByMobile(MOBILE);
    }

    /** The user's ledger on the server; callers hold the server state's lock while they use it. */
    Ledger ledger() {
        return MineState.of(server.state()).ledger(user());
    }
}
