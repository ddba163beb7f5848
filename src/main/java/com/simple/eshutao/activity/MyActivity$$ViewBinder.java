/*
 * Connects MyActivity's nineteen view fields to the views in its layout and sends clicks on ten of
 * them to the activity's single onClick method. bind looks up each id in source through the
 * finder, casts the view to the field's declared type and stores it on target. For each clickable
 * view it also attaches a debouncing listener that passes the clicked View along, so onClick can
 * tell the ten apart by id. unbind clears all nineteen references, so the activity no longer holds
 * its views.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

/**
 * T is bounded by MyActivity so that bind and unbind can read and write the activity's
 * package-private fields directly.
 */
public class MyActivity$$ViewBinder<T extends MyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come right after
    // its own findRequiredView, before view is reassigned to the next id.
    View view;
    // The description string goes into the error ButterKnife raises when the id is missing from
    // source. It names both the field and the method that depend on the view.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClick once instead of opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. onClick switches on its id, which lets all ten listeners share
        // one handler.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // avatar gets a field only and no listener. Taps reach onClick through avatarview instead.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.avatarview, "field 'avatarview' and method 'onClick'");
    target.avatarview = finder.castView(view, R.id.avatarview, "field 'avatarview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.schoolname, "field 'schoolname'");
    target.schoolname = finder.castView(view, R.id.schoolname, "field 'schoolname'");
    view = finder.findRequiredView(source, R.id.schoolview, "field 'schoolview' and method 'onClick'");
    target.schoolview = finder.castView(view, R.id.schoolview, "field 'schoolview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dengjiview, "field 'dengjiview' and method 'onClick'");
    target.dengjiview = finder.castView(view, R.id.dengjiview, "field 'dengjiview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // jifentext only displays a value. Clicks on that row are taken by jifenview, bound next.
    view = finder.findRequiredView(source, R.id.jifentext, "field 'jifentext'");
    target.jifentext = finder.castView(view, R.id.jifentext, "field 'jifentext'");
    view = finder.findRequiredView(source, R.id.jifenview, "field 'jifenview' and method 'onClick'");
    target.jifenview = finder.castView(view, R.id.jifenview, "field 'jifenview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.usernameview, "field 'usernameview' and method 'onClick'");
    target.usernameview = finder.castView(view, R.id.usernameview, "field 'usernameview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhuanyeview, "field 'zhuanyeview' and method 'onClick'");
    target.zhuanyeview = finder.castView(view, R.id.zhuanyeview, "field 'zhuanyeview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhuanye, "field 'zhuanye'");
    target.zhuanye = finder.castView(view, R.id.zhuanye, "field 'zhuanye'");
    view = finder.findRequiredView(source, R.id.xueli, "field 'xueli'");
    target.xueli = finder.castView(view, R.id.xueli, "field 'xueli'");
    view = finder.findRequiredView(source, R.id.xueliview, "field 'xueliview' and method 'onClick'");
    target.xueliview = finder.castView(view, R.id.xueliview, "field 'xueliview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.signview, "field 'signview' and method 'onClick'");
    target.signview = finder.castView(view, R.id.signview, "field 'signview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Each field bound in bind is cleared here, one for one. A field added to bind without a
   * matching line here would stay referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.logout = null;
    target.back = null;
    target.avatar = null;
    target.avatarview = null;
    target.username = null;
    target.tel = null;
    target.schoolname = null;
    target.schoolview = null;
    target.dengjiview = null;
    target.jifentext = null;
    target.jifenview = null;
    target.level = null;
    target.usernameview = null;
    target.zhuanyeview = null;
    target.zhuanye = null;
    target.xueli = null;
    target.xueliview = null;
    target.sign = null;
    target.signview = null;
  }
}
