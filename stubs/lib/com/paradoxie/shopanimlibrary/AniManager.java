// Stand-in for the "add to cart" animation library com.paradoxie.shopanimlibrary, which no registry
// serves: flies a view from one window point to another.
package com.paradoxie.shopanimlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Puts the given view on a transparent layer over the activity's decor view at the start point
 * and moves it to the end point over the set time: straight across, accelerating downwards, so it
 * follows a falling curve. The listener hears the start and the end; then the layer is removed.
 * Points are window coordinates (getLocationInWindow).
 */
public class AniManager {

    private long time = 500;
    private AnimListener animListener;

    /** Duration of the flight in ms. */
    public void setTime(long time) {
        this.time = time;
    }

    public void setOnAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    public void setAnim(Activity activity, final View animView, int[] startXY, int[] endXY) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = startXY[0];
        params.topMargin = startXY[1];
        layer.addView(animView, params);

        TranslateAnimation moveX = new TranslateAnimation(0, endXY[0] - startXY[0], 0, 0);
        moveX.setInterpolator(new LinearInterpolator());
        TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, endXY[1] - startXY[1]);
        moveY.setInterpolator(new AccelerateInterpolator());
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(moveX);
        set.addAnimation(moveY);
        set.setDuration(time);
        set.setFillAfter(true);
        // The animation starts on the next frame, so a listener set right after this call is heard.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (animListener != null) {
                    animListener.setAnimBegin(AniManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.setVisibility(View.GONE);
                // Views may not be removed while the frame that ends the animation is drawn.
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(layer);
                    }
                });
                if (animListener != null) {
                    animListener.setAnimEnd(AniManager.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animView.startAnimation(set);
    }

    public interface AnimListener {

        void setAnimBegin(AniManager aniManager);

        void setAnimEnd(AniManager aniManager);
    }
}
