/*
 * A refresh layout that sends pull-down refresh and pull-up load-more gestures to one
 * SmartListener. With no listener set, each gesture just switches its own indicator off again.
 * Setting the listener starts a refresh at once, using reflection on the parent's private
 * indicator view and its private setRefreshing method.
 */
package com.simple.eshutao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.simple.eshutao.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过 SmartListener 统一分发下拉刷新和上拉加载事件的刷新布局。
 */

public class MySwipRefreshLayout extends SwipeRefreshLoadLayout {
    /**
     * Null until setSmartListener is called; both gesture handlers check it.
     */
    private SmartListener listener;

    public MySwipRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor installs the color scheme and the gesture handlers.
     */
    public MySwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        //下拉刷新事件
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a listener, turning refreshing off stops the spinner from staying on.
                if (listener != null)
                    listener.onReFresh();
                else
                    setRefreshing(false);

            }
        });

        //上拉加载事件
        setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                if (listener != null)
                    listener.onLoadMore();
                else
                    setLoadMore(false);
            }
        });
    }

    //显示的调用下拉刷新事件
    public void Refresh() {
        Field circleViewField = null;
        try {
            // The parent's private indicator view is made visible before the refresh starts.
            circleViewField = SwipeRefreshLoadLayout.class.getDeclaredField("mCircleView");
            circleViewField.setAccessible(true);
            View mCircleView = (View) circleViewField.get(this);
            mCircleView.setVisibility(View.VISIBLE);


            Method setRefreshing = SwipeRefreshLoadLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
            setRefreshing.setAccessible(true);
            // Calls the parent's private two-argument setRefreshing with both flags true; any
            // reflection failure is printed, not rethrown.
            setRefreshing.invoke(this, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param listener 设置事件加载
     */
    public void setSmartListener(SmartListener listener) {
        this.listener = listener;
        // Registering a listener starts a refresh immediately.
        Refresh();
    }

    public interface SmartListener {
        void onReFresh();

        void onLoadMore();
    }


}
