/*
 * Fills KaoShiActivity's view fields from its layout and routes clicks on the back button to the
 * activity's onClick. bind looks up each view by id and casts it to the field's type, and unbind
 * clears the same fields.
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

public class KaoShiActivity$$ViewBinder<T extends com.simple.eshutao.activity.KaoShiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view both fills a field and gets a click handler, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Clears exactly the four fields set in bind, so the activity stops holding its views. The click
   * listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.name = null;
    target.listview = null;
    target.refresh = null;
  }
}
