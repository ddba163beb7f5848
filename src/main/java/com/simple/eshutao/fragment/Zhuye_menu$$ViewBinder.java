/*
 * Connects Zhuye_menu's ten menu fields to their views and sends a click on any of them to the one
 * onClick method. bind looks up menu1 to menu10 in source, stores each cast view on the target and
 * attaches a DebouncingOnClickListener that passes the clicked view to target.onClick. unbind
 * nulls the ten fields again.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

public class Zhuye_menu$$ViewBinder<T extends Zhuye_menu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing, so all ten ids
    // must be in the layout for binding to complete.
    view = finder.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onClick'");
    target.menu1 = finder.castView(view, R.id.menu1, "field 'menu1'");
    // DebouncingOnClickListener drops a click that comes right after an accepted one, so a quick
    // double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through so that onClick can tell the ten menus apart by view
        // id.
        target.onClick(p0);
      }
    });
    // The same find, cast and listener steps repeat for menu2 to menu10; only the id and the field
    // change.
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
    view = finder.findRequiredView(source, R.id.menu6, "field 'menu6' and method 'onClick'");
    target.menu6 = finder.castView(view, R.id.menu6, "field 'menu6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu7, "field 'menu7' and method 'onClick'");
    target.menu7 = finder.castView(view, R.id.menu7, "field 'menu7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu8, "field 'menu8' and method 'onClick'");
    target.menu8 = finder.castView(view, R.id.menu8, "field 'menu8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu9, "field 'menu9' and method 'onClick'");
    target.menu9 = finder.castView(view, R.id.menu9, "field 'menu9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu10, "field 'menu10' and method 'onClick'");
    target.menu10 = finder.castView(view, R.id.menu10, "field 'menu10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.menu4 = null;
    target.menu5 = null;
    target.menu6 = null;
    target.menu7 = null;
    target.menu8 = null;
    target.menu9 = null;
    target.menu10 = null;
  }
}
