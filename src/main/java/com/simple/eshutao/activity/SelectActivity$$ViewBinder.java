/*
 * Connects a SelectActivity to its inflated views. bind looks up each required view by id in
 * source and stores it in the matching field of the target. For the fourteen menu views plus save
 * and pass, it also installs a click listener that forwards to the target's single onClick. unbind
 * later clears all thirty view fields. The binder can assign the fields directly because
 * SelectActivity declares them package-private and both classes share a package. bind must run
 * after the layout exists, or the lookups cannot succeed.
 */
package com.simple.eshutao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * The type bound lets one binder serve SelectActivity or any subclass, since every field and the
 * onClick method it touches are inherited from SelectActivity.
 */
public class SelectActivity$$ViewBinder<T extends com.simple.eshutao.activity.SelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup, so each setOnClickListener call has to
   * come straight after the find for its own id. Moving a listener block below a later find would
   * attach it to the wrong widget. The description strings only feed the error raised when an id
   * is absent from source or the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Labels tv1 to tv14 take no clicks, so for them only the field is assigned and no listener
    // follows.
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onClick'");
    target.menu1 = finder.castView(view, R.id.menu1, "field 'menu1'");
    // DebouncingOnClickListener drops a click that arrives before an earlier click from any
    // debouncing listener has been handled, so a fast double tap reaches onClick once. doClick
    // passes on the tapped view, which onClick uses to tell the sixteen sources apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'onClick'");
    target.menu2 = finder.castView(view, R.id.menu2, "field 'menu2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.menu3, "field 'menu3' and method 'onClick'");
    target.menu3 = finder.castView(view, R.id.menu3, "field 'menu3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.menu4, "field 'menu4' and method 'onClick'");
    target.menu4 = finder.castView(view, R.id.menu4, "field 'menu4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.menu5, "field 'menu5' and method 'onClick'");
    target.menu5 = finder.castView(view, R.id.menu5, "field 'menu5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv6, "field 'tv6'");
    target.tv6 = finder.castView(view, R.id.tv6, "field 'tv6'");
    view = finder.findRequiredView(source, R.id.menu6, "field 'menu6' and method 'onClick'");
    target.menu6 = finder.castView(view, R.id.menu6, "field 'menu6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv7, "field 'tv7'");
    target.tv7 = finder.castView(view, R.id.tv7, "field 'tv7'");
    view = finder.findRequiredView(source, R.id.menu7, "field 'menu7' and method 'onClick'");
    target.menu7 = finder.castView(view, R.id.menu7, "field 'menu7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv8, "field 'tv8'");
    target.tv8 = finder.castView(view, R.id.tv8, "field 'tv8'");
    view = finder.findRequiredView(source, R.id.menu8, "field 'menu8' and method 'onClick'");
    target.menu8 = finder.castView(view, R.id.menu8, "field 'menu8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv9, "field 'tv9'");
    target.tv9 = finder.castView(view, R.id.tv9, "field 'tv9'");
    view = finder.findRequiredView(source, R.id.menu9, "field 'menu9' and method 'onClick'");
    target.menu9 = finder.castView(view, R.id.menu9, "field 'menu9'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // save and pass are bound between menu9 and tv10, in the target's declaration order. They get
    // a forwarding listener like the menus but have no companion label.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // pass is bound and listened to even though the activity may later hide it; a hidden view
    // simply receives no taps.
    view = finder.findRequiredView(source, R.id.pass, "field 'pass' and method 'onClick'");
    target.pass = finder.castView(view, R.id.pass, "field 'pass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv10, "field 'tv10'");
    target.tv10 = finder.castView(view, R.id.tv10, "field 'tv10'");
    view = finder.findRequiredView(source, R.id.menu10, "field 'menu10' and method 'onClick'");
    target.menu10 = finder.castView(view, R.id.menu10, "field 'menu10'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv11, "field 'tv11'");
    target.tv11 = finder.castView(view, R.id.tv11, "field 'tv11'");
    view = finder.findRequiredView(source, R.id.menu11, "field 'menu11' and method 'onClick'");
    target.menu11 = finder.castView(view, R.id.menu11, "field 'menu11'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv12, "field 'tv12'");
    target.tv12 = finder.castView(view, R.id.tv12, "field 'tv12'");
    view = finder.findRequiredView(source, R.id.menu12, "field 'menu12' and method 'onClick'");
    target.menu12 = finder.castView(view, R.id.menu12, "field 'menu12'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv13, "field 'tv13'");
    target.tv13 = finder.castView(view, R.id.tv13, "field 'tv13'");
    view = finder.findRequiredView(source, R.id.menu13, "field 'menu13' and method 'onClick'");
    target.menu13 = finder.castView(view, R.id.menu13, "field 'menu13'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv14, "field 'tv14'");
    target.tv14 = finder.castView(view, R.id.tv14, "field 'tv14'");
    // menu14 is the last click target. Because all sixteen listeners call the same method, a new
    // clickable id here also needs a matching case in SelectActivity.onClick.
    view = finder.findRequiredView(source, R.id.menu14, "field 'menu14' and method 'onClick'");
    target.menu14 = finder.castView(view, R.id.menu14, "field 'menu14'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners installed by bind stay on the views.
   * After this call the activity's thirty view fields are null, so any later use of them in the
   * activity throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tv1 = null;
    target.menu1 = null;
    target.tv2 = null;
    target.menu2 = null;
    target.tv3 = null;
    target.menu3 = null;
    target.tv4 = null;
    target.menu4 = null;
    target.tv5 = null;
    target.menu5 = null;
    target.tv6 = null;
    target.menu6 = null;
    target.tv7 = null;
    target.menu7 = null;
    target.tv8 = null;
    target.menu8 = null;
    target.tv9 = null;
    target.menu9 = null;
    target.save = null;
    target.pass = null;
    target.tv10 = null;
    target.menu10 = null;
    target.tv11 = null;
    target.menu11 = null;
    target.tv12 = null;
    target.menu12 = null;
    target.tv13 = null;
    target.menu13 = null;
    target.tv14 = null;
    target.menu14 = null;
  }
}
