// Stand-in for ImmersionBar 2.3.x (com.gyf.barlibrary), which no registry serves: transparent status bar
// with the content drawn under it.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects the bar settings of one activity (or of a fragment's activity) and applies them in
 * init(): the status bar becomes transparent and the content is laid out under it (the screens pad
 * their top bar by the status bar height themselves). From API 23 the status bar icons turn dark
 * when asked; on API 19/20 the status bar is only made translucent.
 */
public class ImmersionBar {

    private Activity activity;
    private boolean fullScreen;
    private boolean fitsSystemWindows;
    private boolean statusBarDarkFont;
    private int flymeOSStatusBarFontColor;
    private boolean keyboardEnable;
    private boolean navigationBarWithKitkatEnable = true;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** true also lays the content out under a transparent navigation bar. */
    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /** true lets the activity's root view keep the status bar's height as top padding. */
    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    /**
     * Flyme's own font-colour switch is not used; on every system a dark colour resource here turns
     * the dark status bar icons on, like statusBarDarkFont(true).
     */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        this.flymeOSStatusBarFontColor = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean statusBarDarkFont) {
        this.statusBarDarkFont = statusBarDarkFont;
        return this;
    }

    /** true keeps input fields above the soft keyboard while the content is drawn under the bars. */
    public ImmersionBar keyboardEnable(boolean keyboardEnable) {
        this.keyboardEnable = keyboardEnable;
        return this;
    }

    /** On API 19/20 with fullScreen, whether the navigation bar is made translucent as well. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean navigationBarWithKitkatEnable) {
        this.navigationBarWithKitkatEnable = navigationBarWithKitkatEnable;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (fullScreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 23 && isDarkFont()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            int managed = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility((decor.getSystemUiVisibility() & ~managed) | flags);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (fullScreen && navigationBarWithKitkatEnable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        if (fitsSystemWindows && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(content.getChildAt(0));
        }
        if (keyboardEnable && keyboardListener == null) {
            window.setSoftInputMode((window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            keyboardListener = new KeyboardListener(decor, content);
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    private boolean isDarkFont() {
        if (statusBarDarkFont) {
            return true;
        }
        return flymeOSStatusBarFontColor != 0
                && ColorUtils.calculateLuminance(ContextCompat.getColor(activity, flymeOSStatusBarFontColor)) < 0.5;
    }

    /** Releases the activity; the keyboard padding stops following the keyboard. */
    public void destroy() {
        if (activity != null && keyboardListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardListener = null;
        activity = null;
    }

    /**
     * With the content laid out under the bars the window no longer shrinks for the keyboard, so
     * the part of the content covered by it becomes bottom padding. Covers smaller than a quarter
     * of the window (a navigation bar) are not the keyboard.
     */
    private static class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View decor;
        private final View content;

        KeyboardListener(View decor, View content) {
            this.decor = decor;
            this.content = content;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            content.getLocationOnScreen(location);
            int covered = location[1] + content.getHeight() - visible.bottom;
            int bottom = covered > decor.getHeight() / 4 ? covered : 0;
            if (content.getPaddingBottom() != bottom) {
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottom);
            }
        }
    }
}
