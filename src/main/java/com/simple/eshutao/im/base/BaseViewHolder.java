package com.simple.eshutao.im.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.simple.eshutao.im.OnRecyclerViewListener;

/**
 * 聊天消息行：inflates the row layout and binds the holder's views with its ButterKnife binder.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    /** May be null; the holders check it before calling. */
    protected OnRecyclerViewListener onRecyclerViewListener;

    public BaseViewHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        this.context = context;
        this.onRecyclerViewListener = listener;
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return context;
    }

    public abstract void bindData(Object o);

    /** Shows or hides the row's time; every holder declares it. */
    public abstract void showTime(boolean isShow);
}
