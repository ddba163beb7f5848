package com.simple.eshutao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.MySwipRefreshLayout;

/**
 * Wires back, listview, refresh and emptyview for TongXiaoActivity, and sends back taps to
 * onClick.
 */
public class TongXiaoActivity$$ViewBinder<T extends TongXiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so every bound view must be present in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Repeat taps that arrive before the first is handled are dropped, so finish runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
  }

  /**
   * Nulling the fields releases the views after unbind.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.listview = null;
    target.refresh = null;
    target.emptyview = null;
  }
}
