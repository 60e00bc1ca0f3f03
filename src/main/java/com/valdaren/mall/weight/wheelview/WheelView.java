/*
 * Touch events go through a GestureDetector: drags feed doScroll directly, and flings start the
 * Scroller, whose positions computeScroll turns into doScroll deltas frame by frame. doScroll is
 * where scrollingOffset moves and the current item is picked. justify runs a short scroller
 * animation that brings the offset back to zero, and finishScrolling then reports the end. The
 * isJustifying flag tells computeScroll whether a finished scroller was a fling, which still needs
 * settling, or the settle itself. Measuring asks the adapter for natural item sizes. Drawing
 * reuses one view per row slot and places each row by its distance from the current item plus
 * scrollingOffset.
 */
package com.valdaren.mall.weight.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.valdaren.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: draws the adapter's item views stacked with the current item in the
 * middle between two lines (visibleItems rows in all, faded towards the edges when shadows are
 * on). Dragging or flinging moves the items; the item nearest the middle becomes current, and the
 * wheel settles on it when the movement ends. Every change of the current item, by the user or by
 * setCurrentItem, is reported to the changing listeners; a user scroll is reported to the
 * scrolling listeners when it starts and once it has settled.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Duration of the final settle onto the nearest item, in ms. */
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private boolean drawShadows = true;

    /** Pixel shift of all items from their resting place; positive moves them down. */
    private int scrollingOffset;
    /**
     * Fractional pixels left over from drag distances, carried into the next onScroll so slow
     * drags are not lost to integer truncation; for example, three downward moves of 0.4 px give
     * deltas 0, 0 and 1.
     */
    private float touchRemainder;
    /**
     * True from the first drag or fling of a gesture until the settle ends. It makes scrolling
     * listeners get one start and one finish per scroll.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while the scroller runs the settle animation rather than a fling.
     */
    private boolean isJustifying;
    /**
     * Scroller position already applied. Fling and settle both start from 0, so computeScroll
     * passes on only the difference since the previous frame.
     */
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    /** One reusable item view per drawn row. */
    private View[] itemViews = new View[0];
    /**
     * Cached width of the widest item view; -1 marks it stale so the next measure recomputes it.
     */
    private int maxItemWidth = -1;

    private Paint linePaint = new Paint();
    /**
     * Both gradients run from the outer edge towards the middle row and end fully transparent.
     */
    private GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xF2FFFFFF, 0x00FFFFFF});
    private GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xF2FFFFFF, 0x00FFFFFF});

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The widest item may have changed with the data, so the width cache is dropped and
            // the view is measured again.
            maxItemWidth = -1;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any fling or settle where it is and keeps the current offset.
            // Returning true lets the detector receive the rest of the gesture.
            scroller.forceFinished(true);
            isJustifying = false;
            touchRemainder = 0;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is positive when the finger moves up, which moves the items up.
            touchRemainder -= distanceY;
            int delta = (int) touchRemainder;
            touchRemainder -= delta;
            doScroll(delta);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // The fling starts at y=0 with very wide limits, and doScroll enforces the wheel's
            // ends. A positive velocityY (finger moving down) raises y, which moves the items
            // down, the same way a downward drag does.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long-press detection on, the detector would stop reporting onScroll after a finger
        // rested still; turning it off keeps such drags scrolling.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(ContextCompat.getColor(context, R.color.c9));
        linePaint.setStrokeWidth(1);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // The old adapter's data changes must no longer relayout this view.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The current item is kept; callers move it with setCurrentItem, which then reports the
        // change.
        itemViews = new View[itemViews.length];
        // Together with the fresh itemViews array, this forces widths and row views to be rebuilt
        // from the new adapter.
        maxItemWidth = -1;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row, so getItemHeight and onMeasure never work with zero rows.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once. An index outside the items wraps when cyclic and is ignored
     * otherwise. A different item is reported to the changing listeners.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Floor modulo: index -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4, the last item, and
            // index 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // A running fling or settle is cancelled and the offset cleared, so the new item lands
        // exactly in the middle row.
        scroller.forceFinished(true);
        isJustifying = false;
        scrollingOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeCurrentItem(int newItem) {
        int oldItem = currentItem;
        currentItem = newItem;
        // Listeners run synchronously after currentItem has been updated, so getCurrentItem
        // already returns newItem inside the callback.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldItem, newItem);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Shifts the items by delta pixels. Whenever the shift passes half an item the neighbour
     * becomes current; a non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        scrollingOffset += delta;

        int newItem = currentItem;
        // Each pass past half a row steps one item; with itemHeight 40, currentItem 3, offset 0
        // and delta 50, item 2 becomes current with offset 10, while a delta of 130 steps three
        // times to item 0 with offset 10.
        while (scrollingOffset > itemHeight / 2) {
            // At the first item of a non-cyclic wheel the loop stops, leaving the overshoot in the
            // offset for the check below.
            if (!isCyclic && newItem <= 0) {
                break;
            }
            newItem--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2) {
            if (!isCyclic && newItem >= count - 1) {
                break;
            }
            newItem++;
            scrollingOffset += itemHeight;
        }
        if (isCyclic) {
            newItem = ((newItem % count) + count) % count;
        } else if ((newItem <= 0 && scrollingOffset > 0) || (newItem >= count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        if (newItem != currentItem) {
            changeCurrentItem(newItem);
        }
        invalidate();
    }

    /**
     * Animates the remaining shift back to zero so the current item rests in the middle.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            isJustifying = true;
            lastScrollY = 0;
            // The scroll runs from 0 to -scrollingOffset, so the deltas computeScroll passes to
            // doScroll sum to exactly cancel the offset; an offset of 15 settles through deltas
            // adding up to -15.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller is idle, so between animations this
        // does nothing.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                // The settle has ended, so the offset is zeroed and scrolling listeners hear the
                // scroll finish.
                if (isJustifying) {
                    isJustifying = false;
                    scrollingOffset = 0;
                    finishScrolling();
                } else {
                    // A fling has ended: settle on the nearest item.
                    justify();
                }
            } else {
                // Keeps computeScroll running on the next frame until the scroller finishes.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            // The touch is consumed even when the wheel is disabled or empty, so it does not reach
            // views behind the wheel.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Runs first, so a fling triggered by this ACTION_UP has already started the scroller when
        // isFinished is checked below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Without a fling running, the lifted finger settles the wheel here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private int getItemHeight() {
        // Before layout the height is 0 and the natural item height is used instead. Content
        // height 350 with 7 visible items gives 50 px rows, and integer division drops any
        // remainder.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            return Math.max(1, height / visibleItems);
        }
        return getNaturalItemHeight();
    }

    /**
     * Height the first item view wants, or 40 dp without items.
     */
    private int getNaturalItemHeight() {
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Null convertView and parent make the adapter build a fresh view just for measuring.
            View view = viewAdapter.getItem(0, null, null);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (view.getMeasuredHeight() > 0) {
                    return view.getMeasuredHeight();
                }
            }
        }
        // 40 dp converted to pixels; density 2 gives 80.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    private int getMaxItemWidth() {
        if (maxItemWidth < 0) {
            maxItemWidth = 0;
            if (viewAdapter != null) {
                View view = null;
                for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
                    // Passes the previous view back as convertView so the adapter can reuse one
                    // view for every item. Each item is measured with no size limit.
                    view = viewAdapter.getItem(i, view, null);
                    if (view != null) {
                        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
                    }
                }
            }
        }
        return maxItemWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the widest item and visibleItems natural rows, plus padding, and resolveSize
        // lets an exact or at-most parent spec override this; 40 px rows, 5 visible items and no
        // padding ask for a height of 200.
        int width = resolveSize(getMaxItemWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getNaturalItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Top edge of the middle row.
        int centerTop = getPaddingTop() + (contentHeight - itemHeight) / 2;

        if (viewAdapter != null && viewAdapter.getItemsCount() > 0 && contentWidth > 0) {
            int count = viewAdapter.getItemsCount();
            // One extra row beyond each visible half, so a row sliding in during a scroll is
            // already drawn; 5 visible items give half 3 and 7 row slots.
            int half = visibleItems / 2 + 1;
            if (itemViews.length != half * 2 + 1) {
                // Reallocated only when visibleItems has changed the slot count.
                itemViews = new View[half * 2 + 1];
            }
            canvas.save();
            // Rows pushed into the padding by the offset are cut off at the content edge.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            for (int k = -half; k <= half; k++) {
                int index = currentItem + k;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    // On a non-cyclic wheel, rows past either end stay blank.
                    continue;
                }
                // Each slot hands its previous view back for reuse. Slots are relative to the
                // current item, so the item a slot shows changes as the wheel moves.
                View view = viewAdapter.getItem(index, itemViews[k + half], null);
                itemViews[k + half] = view;
                if (view == null) {
                    continue;
                }
                // The views have no parent, so each one is measured and laid out at the row's
                // exact size on every frame before drawing.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, itemHeight);
                canvas.save();
                // Row k sits k rows from the middle row, and all rows are shifted by
                // scrollingOffset; with centerTop 80, itemHeight 40 and offset 10, row -1 is drawn
                // at 50.
                canvas.translate(getPaddingLeft(), centerTop + k * itemHeight + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }

        if (drawShadows) {
            // The shadows cover the full width above and below the middle row, padding columns
            // included.
            topShadow.setBounds(0, getPaddingTop(), getWidth(), centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight() - getPaddingBottom());
            bottomShadow.draw(canvas);
        }
        // Two lines frame the middle row at its top and bottom edges.
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(), centerTop + itemHeight, linePaint);
    }
}
