// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: the
// pull-to-refresh / load-more container used in the layouts.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child (a RecyclerView or a NestedScrollView). Pulling down while the child is
 * at its top moves it down over a text header; released past the header height it calls the
 * refresh listener and stays open until finishRefresh(). When the child is scrolled to its end, or
 * pulled up there, it shows a text footer and calls the load-more listener until finishLoadMore().
 * Load-more is off while no listener is set or setNoMoreData(true) is in force.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final int indicatorHeight;
    private final int touchSlop;
    private final TextView header;
    private final TextView footer;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private int state = STATE_NONE;
    private float downY;
    private float offset;
    private boolean contentAtEnd = true;
    private ValueAnimator animator;

    // Any scroll in the window lands here; load-more starts when the child has just reached its end.
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            boolean atEnd = !canScroll(1);
            if (atEnd && !contentAtEnd && state == STATE_NONE && canLoadMore()) {
                startLoadMore();
            }
            contentAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Unlike the library, whose default header and footer are its own indicator views, both
        // indicators here are plain grey text views 60dp tall whose text changes with the pull.
        header = createIndicator(context, Gravity.TOP, "下拉刷新");
        footer = createIndicator(context, Gravity.BOTTOM, "上拉加载更多");
        header.setTranslationY(-indicatorHeight);
        footer.setTranslationY(indicatorHeight);
    }

    private TextView createIndicator(Context context, int gravity, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                stopSettling();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The child did not take the touch; follow it here so a pull can still start.
                downY = y;
                stopSettling();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_NONE && !startPull(y - downY)) {
                    return true;
                }
                if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, y - downY) / 2);
                    header.setText(offset >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
                } else if (state == STATE_PULL_UP) {
                    setOffset(Math.min(0, y - downY) / 2);
                    footer.setText(-offset >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN && offset >= indicatorHeight) {
                    startRefresh();
                } else if (state == STATE_PULL_UP && -offset >= indicatorHeight) {
                    startLoadMore();
                } else {
                    state = STATE_NONE;
                    animateTo(0);
                }
                return true;
        }
        return true;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an open end. */
    private boolean startPull(float dy) {
        // A pull down starts only while a refresh listener is set. The library has refresh enabled
        // by default, with or without a listener.
        if (dy > touchSlop && refreshListener != null && !canScroll(-1)) {
            state = STATE_PULL_DOWN;
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && canLoadMore() && !canScroll(1)) {
            state = STATE_PULL_UP;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        animateTo(indicatorHeight);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        animateTo(-indicatorHeight);
        loadMoreListener.onLoadMore(this);
    }

    /** A new touch stops a running settle animation where it is. */
    private void stopSettling() {
        if (state == STATE_NONE && animator != null && animator.isRunning()) {
            animator.cancel();
            setOffset(0);
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value - indicatorHeight);
        footer.setTranslationY(value + indicatorHeight);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Unlike the library, which first shows the header's finished state for a short time
        // before closing, the header closes at once here and carries no success or failure result.
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            header.setText("下拉刷新");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // As with finishRefresh, the footer closes at once with no finished state shown. A call
        // made while no load is running does nothing.
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            footer.setText("上拉加载更多");
            animateTo(0);
        }
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
