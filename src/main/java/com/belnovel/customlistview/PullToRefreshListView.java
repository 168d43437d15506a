/*
 * Turns a downward drag that starts at the top of the list into a refresh request. It grows the
 * list's top padding into a band and draws a label inside it. onTouchEvent records where the drag
 * began and sizes the band at half the drag distance, capped at the threshold. On release it
 * either fires the listener and holds the band at full height, or collapses the band. The
 * refreshing flag blocks new pulls until the owner calls onRefreshComplete. Every touch is still
 * passed on to ListView, so scrolling works as usual.
 */
package com.belnovel.customlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its OnRefreshListener once when it is pulled down from its top past a
 * threshold. While refreshing it keeps a band at its top that says so, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int THRESHOLD_DP = 60;

    private OnRefreshListener onRefreshListener;
    private final int threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no pull is being tracked. Any non-negative value is the y at which the list was
     * first seen at its top.
     */
    private float startY = -1;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 60dp to pixels: at density 2 the threshold is 120px, and the label's text size
        // is a quarter of that, 30px.
        threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(threshold / 4f);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setBand(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began in the middle of the list starts being tracked at the first
                // move where the list reaches its top.
                if (startY < 0 && atTop()) {
                    startY = ev.getY();
                }
                if (startY >= 0 && !refreshing) {
                    // The band is half the finger's travel, clamped to 0..threshold. With a
                    // threshold of 120, a 100px drag gives 50, a 300px drag gives 120, and an
                    // upward drag gives 0.
                    setBand((int) Math.min(threshold, Math.max(0, ev.getY() - startY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    // The release compares the full travel, not the halved band, with the
                    // threshold. With a threshold of 120, a 150px drag shows a 75px band and still
                    // triggers a refresh.
                    if (startY >= 0 && ev.getY() - startY > threshold && onRefreshListener != null) {
                        refreshing = true;
                        setBand(threshold);
                        onRefreshListener.onRefresh();
                    } else {
                        setBand(0);
                    }
                }
                // Reset on every release or cancel, so the next gesture starts untracked.
                startY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // The list counts as at its top when the first item is shown and its top is not above the
        // padding. An empty list always counts as at its top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setBand(int height) {
        // Only the top padding changes, so the rows slide down below the band.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The label is drawn after the children and only while a band exists, at 60% of the band's
        // height.
        if (getPaddingTop() > 0) {
            canvas.drawText(refreshing ? "جاري التحديث…" : "اسحب للتحديث", getWidth() / 2f, getPaddingTop() * 0.6f, paint);
        }
    }
}
