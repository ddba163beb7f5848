/*
 * Binds MenuActivity's five views by id into its fields, each of which must exist in the layout,
 * and gives the back button a debounced click handler that calls target.onClick(). unbind sets
 * every bound field back to null.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.MySwipRefreshLayout;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Debouncing suppresses rapid repeated taps, so back finishes the activity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // emptyview is bound as well because MenuActivity shows it when a category has no notes and
    // hides it otherwise.
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.listview = null;
    target.refresh = null;
    target.emptyview = null;
  }
}
