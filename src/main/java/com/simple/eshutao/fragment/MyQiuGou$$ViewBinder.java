/*
 * Connects MyQiuGou's list, refresh layout and empty-state text fields to the views with ids
 * listview, refresh and emptyview found in the given source. findRequiredView fails when an id is
 * absent, and castView fails when a view does not fit the field's type.
 */
package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.MySwipRefreshLayout;

public class MyQiuGou$$ViewBinder<T extends MyQiuGou> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
  }

  /**
   * Afterwards the fields are null, which MyQiuGou's pending query callbacks detect by testing
   * refresh.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.refresh = null;
    target.emptyview = null;
  }
}
