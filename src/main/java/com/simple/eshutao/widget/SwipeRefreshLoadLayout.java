package com.simple.eshutao.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载的布局。It wraps one child: a list, a ScrollView, or a layout holding one.
 * Pulled down at the top of the list and released past the threshold, it refreshes; pulled up at
 * the end of the list, it asks for more once, until setLoadMore(false).
 */
public class SwipeRefreshLoadLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    // mCircleView and setRefreshing(boolean, boolean) are reached by reflection from
    // MySwipRefreshLayout.Refresh(): keep their names and parameters.
    private ProgressBar mCircleView;
    private ProgressBar mFooter;
    private OnRefreshListener mListener;
    private LoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoadingMore, mPulling, mAskedMore;
    private float mDownY;
    private final int mTouchSlop, mTrigger;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // The spinner must travel 64dp (the finger twice that) to start a refresh.
        mTrigger = (int) (64 * density);
        int size = (int) (40 * density);
        mCircleView = new ProgressBar(context);
        mCircleView.setVisibility(GONE);
        addView(mCircleView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mFooter = new ProgressBar(context);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    // The wrapped child goes under the two indicators.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        boolean indicator = child == mCircleView || child == mFooter;
        super.addView(child, indicator || index >= 0 ? index : 0, params);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mCircleView.getIndeterminateDrawable().mutate().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
            mFooter.getIndeterminateDrawable().mutate().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    // With notify, the listener runs after this call returns, as in the support layout.
    private void setRefreshing(boolean refreshing, boolean notify) {
        mRefreshing = refreshing;
        mCircleView.setTranslationY(mTrigger / 2f);
        mCircleView.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing && notify) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.onRefresh();
                }
            });
        }
    }

    // false ends the load-more indicator and allows the next pull-up.
    public void setLoadMore(boolean loading) {
        mLoadingMore = loading;
        mFooter.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                mAskedMore = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && isEnabled() && !mRefreshing && dy > mTouchSlop && !canScroll(-1)) {
                    // From here the layout drags the spinner; the list gets a cancel.
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mCircleView.setVisibility(VISIBLE);
                }
                if (mPulling) {
                    mCircleView.setTranslationY(Math.min(dy * DRAG_RATE, mTrigger) - mTrigger / 2f);
                    return true;
                }
                // At most once per gesture, and not again until setLoadMore(false).
                if (dy < -mTouchSlop && !mAskedMore && !mLoadingMore && !mRefreshing
                        && mLoadMoreListener != null && !canScroll(1)) {
                    mAskedMore = true;
                    setLoadMore(true);
                    mLoadMoreListener.loadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && dy * DRAG_RATE >= mTrigger;
                    setRefreshing(start, start);
                    return true;
                }
                break;
        }
        // Keeps the gesture even when no child takes the DOWN.
        return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean canScroll(int direction) {
        View v = findScrollable(this);
        return v != null && v.canScrollVertically(direction);
    }

    // The first list or ScrollView, looked up through nested layouts.
    private static View findScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView)
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
