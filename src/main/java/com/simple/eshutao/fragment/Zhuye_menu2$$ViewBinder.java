/*
 * Connects the Zhuye_menu2 fragment to its inflated layout. bind looks up the five menu views by
 * id, stores each in its matching field and sends every tap on them to the fragment's single
 * onClick. unbind clears the fields again. bind must run after the layout exists, and unbind once
 * those views are discarded.
 */
package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

public class Zhuye_menu2$$ViewBinder<T extends Zhuye_menu2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error naming this field and method if the layout lacks the
    // id, so a renamed id breaks binding at once rather than later.
    view = finder.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onClick'");
    target.menu1 = finder.castView(view, R.id.menu1, "field 'menu1'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap opens the menu screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'onClick'");
    target.menu2 = finder.castView(view, R.id.menu2, "field 'menu2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu3, "field 'menu3' and method 'onClick'");
    target.menu3 = finder.castView(view, R.id.menu3, "field 'menu3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu4, "field 'menu4' and method 'onClick'");
    target.menu4 = finder.castView(view, R.id.menu4, "field 'menu4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu5, "field 'menu5' and method 'onClick'");
    target.menu5 = finder.castView(view, R.id.menu5, "field 'menu5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.menu4 = null;
    target.menu5 = null;
  }
}
