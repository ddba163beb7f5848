/*
 * Binds the Register screen's views to its fields when bind runs, and clears them when unbind
 * runs. For each view id, bind finds the view in the source and casts it to its field's type, then
 * stores it on the target. Nine of the eleven views also get a click listener that passes the
 * click on to target.onClick, where one method handles every click. nick and repsw are only
 * stored. unbind sets all eleven fields back to null.
 */
package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * Its type parameter lets the binder work on Register or any subclass, writing straight into the
 * package-visible fields.
 */
public class Register$$ViewBinder<T extends Register> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each lookup in a fixed order. Because findRequiredView is used, a layout that lacks any
   * one of these ids makes ButterKnife throw, and its message uses the description string. Nothing
   * after that point is bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so each listener must be attached before the next
    // lookup replaces it.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's DebouncingOnClickListener drops extra clicks that come in quick succession, so
    // onClick is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tel, "field 'tel' and method 'onClick'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.psw, "field 'psw' and method 'onClick'");
    target.psw = finder.castView(view, R.id.psw, "field 'psw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code, "field 'code' and method 'onClick'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // nick has no click handling, so tapping it only focuses the field.
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.school, "field 'school' and method 'onClick'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhuanye, "field 'zhuanye' and method 'onClick'");
    target.zhuanye = finder.castView(view, R.id.zhuanye, "field 'zhuanye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xueli, "field 'xueli' and method 'onClick'");
    target.xueli = finder.castView(view, R.id.xueli, "field 'xueli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // repsw, like nick, is bound without a listener.
    view = finder.findRequiredView(source, R.id.repsw, "field 'repsw'");
    target.repsw = finder.castView(view, R.id.repsw, "field 'repsw'");
  }

  /**
   * Clears each bound field so the target stops holding the views. Code that runs after this, such
   * as a late network callback, sees null fields.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.tel = null;
    target.getcode = null;
    target.psw = null;
    target.code = null;
    target.register = null;
    target.nick = null;
    target.school = null;
    target.zhuanye = null;
    target.xueli = null;
    target.repsw = null;
  }
}
