/*
 * Binds PicActivity's loopview pager and its pupu page-counter label by id, and unbind clears both
 * fields.
 */
package com.simple.eshutao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class PicActivity$$ViewBinder<T extends PicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loopview, "field 'loopview'");
    target.loopview = finder.castView(view, R.id.loopview, "field 'loopview'");
    view = finder.findRequiredView(source, R.id.pupu, "field 'pupu'");
    target.pupu = finder.castView(view, R.id.pupu, "field 'pupu'");
  }

  @Override public void unbind(T target) {
    target.loopview = null;
    target.pupu = null;
  }
}
