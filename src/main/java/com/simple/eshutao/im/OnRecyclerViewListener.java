/*
 * Callbacks for taps and long presses on a chat row's view, with its adapter position.
 */
package com.simple.eshutao.im;

import android.view.View;

/**
 * RecyclerView item事件
 */
public interface OnRecyclerViewListener {

    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);

}
