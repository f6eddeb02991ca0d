/*
 * Stand-in for the pull-to-refresh library (written here from the app's calls): a container of
 * one scrolling view. Pulling it down by more than a threshold while the view can't scroll up
 * starts a refresh, which lasts until finishRefresh.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE_DP = 64;

    private MaterialRefreshListener listener;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        View child = getContent();
        if (child != null) {
            child.setTranslationY(0);
        }
    }

    public boolean canChildScrollUp() {
        View child = getContent();
        return child != null && child.canScrollVertically(-1);
    }

    public boolean canChildScrollDown() {
        View child = getContent();
        return child != null && child.canScrollVertically(1);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && dy > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                }
                if (dragging && getContent() != null) {
                    // Only the child moves, by half the finger's travel and at most 64 dp. This
                    // stub draws no header or progress indicator, unlike the library, which shows
                    // a material-style header while pulling and refreshing.
                    getContent().setTranslationY(Math.max(0, Math.min(dy / 2, pullDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dy / 2 >= pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    finishRefresh();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
