/*
 * Connects SearchActivity's annotated fields to the views found in a given source and routes their
 * clicks. bind looks up each id, casts the view to the field's type and stores it on the target.
 * Sixteen of those views also get a debounced listener: twelve forward to target.onClick and the
 * four sort rows forward to target.onChooseView. unbind clears every field that bind set, and bind
 * must run only once the layout holding all these ids is in place, since every lookup is required.
 */
package com.simple.eshutao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * Typed on T so the same binder serves SearchActivity or any subclass; it reads and writes the
 * package-visible fields directly, which is why those fields in SearchActivity are not private.
 */
public class SearchActivity$$ViewBinder<T extends com.simple.eshutao.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in a fixed order; if one lookup fails, the exception ends binding and the
   * fields after it stay unset. The description strings passed to each call only go into that
   * error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // reusing it does not change which handler a click reaches.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so
    // every field below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    // castView casts to the declared type of the field, here MySwipRefreshLayout; a layout element
    // of another type fails at this point, with the id and description in the message.
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    // Views that are both fields and click targets carry a description naming both, so a missing
    // view also reports which handler could not be wired.
    view = finder.findRequiredView(source, R.id.view5, "field 'view5' and method 'onClick'");
    target.view5 = finder.castView(view, R.id.view5, "field 'view5'");
    // DebouncingOnClickListener filters out rapid repeat taps before doClick runs, so one tap on a
    // history row gives one onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All twelve onClick targets share one handler, which dispatches on the view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.view4, "field 'view4' and method 'onClick'");
    target.view4 = finder.castView(view, R.id.view4, "field 'view4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.view3, "field 'view3' and method 'onClick'");
    target.view3 = finder.castView(view, R.id.view3, "field 'view3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2' and method 'onClick'");
    target.view2 = finder.castView(view, R.id.view2, "field 'view2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1' and method 'onClick'");
    target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The handler reads this button's label text, so the field must be set before any click can
    // arrive; bind sets it and the listener together.
    view = finder.findRequiredView(source, R.id.clearall, "field 'clearall' and method 'onClick'");
    target.clearall = finder.castView(view, R.id.clearall, "field 'clearall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chooseview, "field 'chooseview' and method 'onClick'");
    target.chooseview = finder.castView(view, R.id.chooseview, "field 'chooseview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.normal, "field 'normal'");
    target.normal = finder.castView(view, R.id.normal, "field 'normal'");
    // The four sort rows call onChooseView instead of onClick; only the row containers are
    // clickable, not the label or arrow text views bound around them.
    view = finder.findRequiredView(source, R.id.normal_view, "field 'normalView' and method 'onChooseView'");
    target.normalView = finder.castView(view, R.id.normal_view, "field 'normalView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    // The up and down arrows get no listener; onChooseView only recolours them through the
    // target's fields.
    view = finder.findRequiredView(source, R.id.price_up, "field 'priceUp'");
    target.priceUp = finder.castView(view, R.id.price_up, "field 'priceUp'");
    view = finder.findRequiredView(source, R.id.price_down, "field 'priceDown'");
    target.priceDown = finder.castView(view, R.id.price_down, "field 'priceDown'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'priceView' and method 'onChooseView'");
    target.priceView = finder.castView(view, R.id.price_view, "field 'priceView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.oldornew, "field 'oldornew'");
    target.oldornew = finder.castView(view, R.id.oldornew, "field 'oldornew'");
    view = finder.findRequiredView(source, R.id.oldornew_up, "field 'oldornewUp'");
    target.oldornewUp = finder.castView(view, R.id.oldornew_up, "field 'oldornewUp'");
    view = finder.findRequiredView(source, R.id.oldornew_down, "field 'oldornewDown'");
    target.oldornewDown = finder.castView(view, R.id.oldornew_down, "field 'oldornewDown'");
    view = finder.findRequiredView(source, R.id.oldornew_view, "field 'oldornewView' and method 'onChooseView'");
    target.oldornewView = finder.castView(view, R.id.oldornew_view, "field 'oldornewView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.time_up, "field 'timeUp'");
    target.timeUp = finder.castView(view, R.id.time_up, "field 'timeUp'");
    view = finder.findRequiredView(source, R.id.time_down, "field 'timeDown'");
    target.timeDown = finder.castView(view, R.id.time_down, "field 'timeDown'");
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView' and method 'onChooseView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseView(p0);
        }
      });
    // choose opens and closes the field menu through onClick.
    view = finder.findRequiredView(source, R.id.choose, "field 'choose' and method 'onClick'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // back is both clickable and read by its handler, since its label decides between closing the
    // screen and searching.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The field name differs from the id here: R.id.list fills listview.
    view = finder.findRequiredView(source, R.id.list, "field 'listview'");
    target.listview = finder.castView(view, R.id.list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.bookname, "field 'bookname' and method 'onClick'");
    target.bookname = finder.castView(view, R.id.bookname, "field 'bookname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.author, "field 'author' and method 'onClick'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.company, "field 'company' and method 'onClick'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Only drops the references so the target no longer holds views; the click listeners set in bind
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.refresh = null;
    target.emptyview = null;
    target.textView5 = null;
    target.view5 = null;
    target.textView4 = null;
    target.view4 = null;
    target.textView3 = null;
    target.view3 = null;
    target.textView2 = null;
    target.view2 = null;
    target.textView1 = null;
    target.view1 = null;
    target.clearall = null;
    target.chooseview = null;
    target.normal = null;
    target.normalView = null;
    target.price = null;
    target.priceUp = null;
    target.priceDown = null;
    target.priceView = null;
    target.oldornew = null;
    target.oldornewUp = null;
    target.oldornewDown = null;
    target.oldornewView = null;
    target.time = null;
    target.timeUp = null;
    target.timeDown = null;
    target.timeView = null;
    target.choose = null;
    target.search = null;
    target.back = null;
    target.listview = null;
    target.menu = null;
    target.bookname = null;
    target.author = null;
    target.company = null;
    target.title = null;
  }
}
