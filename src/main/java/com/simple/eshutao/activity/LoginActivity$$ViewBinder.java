/*
 * Binds LoginActivity's content frame into target.content, failing with the given description if
 * the layout lacks that id; unbind clears the field.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
