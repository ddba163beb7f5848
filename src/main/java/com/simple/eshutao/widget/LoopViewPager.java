package com.simple.eshutao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播用的 ViewPager. While looping (the default), moving past the last page goes to the first and
 * before the first to the last; page numbers stay the real ones, 0..n-1.
 */
public class LoopViewPager extends ViewPager {
    private boolean loop = true;
    private float downX;
    private int downItem;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopEnable(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(wrap(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(wrap(item), smoothScroll);
    }

    private int wrap(int item) {
        int n = getAdapter() == null ? 0 : getAdapter().getCount();
        return loop && n > 0 ? (item % n + n) % n : item;
    }

    // A swipe of a quarter width beyond the last (first) page goes round to the first (last).
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downItem = getCurrentItem();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (loop && ev.getActionMasked() == MotionEvent.ACTION_UP && getAdapter() != null
                && getCurrentItem() == downItem) {
            float dx = ev.getX() - downX;
            int last = getAdapter().getCount() - 1;
            if (downItem == last && dx < -getWidth() / 4f)
                setCurrentItem(last + 1, false);
            else if (downItem == 0 && dx > getWidth() / 4f)
                setCurrentItem(-1, false);
        }
        return handled;
    }
}
