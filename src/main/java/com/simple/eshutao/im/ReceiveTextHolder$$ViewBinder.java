/*
 * Fills the time, text and avatar fields of a received-text row from its layout, stopping with an
 * error naming the field if an id is absent. unbind nulls the three fields so the holder keeps no
 * views.
 */
package com.simple.eshutao.im;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

public class ReceiveTextHolder$$ViewBinder<T extends ReceiveTextHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.text = null;
    target.avatar = null;
  }
}
