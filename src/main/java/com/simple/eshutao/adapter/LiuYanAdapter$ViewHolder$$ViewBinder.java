/*
 * Binds the six views of a LiuYanAdapter row to the matching fields of its ViewHolder, and clears
 * them again. bind looks each view up by id in source and casts it to the field's type. unbind
 * sets every one of those fields back to null so the holder no longer refers to the row's views.
 */
package com.simple.eshutao.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

public class LiuYanAdapter$ViewHolder$$ViewBinder<T extends LiuYanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the inflated layout, so the row layout must
   * hold all six ids; the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = finder.castView(view, R.id.baseview, "field 'baseview'");
  }

  /**
   * Nulls exactly the six fields that bind sets, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.username = null;
    target.school = null;
    target.text = null;
    target.time = null;
    target.baseview = null;
  }
}
