/*
 * Fills the time, picture, container and avatar fields of a received-image row from its layout.
 * Each lookup stops with an error naming the field if its id is missing, and unbind sets all four
 * fields back to null. The holder reads these fields in bindData, so binding must happen before
 * any data is shown.
 */
package com.simple.eshutao.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

public class ReceiveImageHolder$$ViewBinder<T extends ReceiveImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = finder.castView(view, R.id.baseview, "field 'baseview'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.pic = null;
    target.baseview = null;
    target.avatar = null;
  }
}
