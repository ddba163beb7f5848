/*
 * Connects ZhuanZhuan's annotated fields and its onClick handler to the views of its layout. bind
 * looks up each id under the source view, casts it to the field's type and stores it on the
 * fragment. For 29 of the 37 ids it also adds a debounced click listener that passes the clicked
 * view to ZhuanZhuan.onClick. unbind sets the same 37 fields back to null. ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView lead here, so the fields hold views only
 * between those two calls.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * Writes the fragment's fields directly. That works because they have default access and this
 * class is in the same package. The type bound lets it serve ZhuanZhuan and any subclass of it.
 */
public class ZhuanZhuan$$ViewBinder<T extends ZhuanZhuan> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds in declaration order from a single root, where source is the view passed to
   * ButterKnife.bind. Every lookup is required. A layout without one of these ids, or with a view
   * of the wrong class there, stops bind with an exception that quotes the description string.
   * Fields assigned before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener uses only its own p0 and target, never
    // this variable.
    View view;
    // refresh is bound as a field only; no click handler is wired to it.
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    // castView casts the found view to the declared field type, here MySwipRefreshLayout.
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // A description naming both a field and a method marks one lookup that serves both the field
    // and the onClick binding.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click it
    // ignores further clicks on any of these views until a posted runnable turns the flag back on,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener calls the same onClick, which chooses its action from p0.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.searchview, "field 'searchview' and method 'onClick'");
    target.searchview = finder.castView(view, R.id.searchview, "field 'searchview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onClick'");
    target.menu1 = finder.castView(view, R.id.menu1, "field 'menu1'");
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
    // sameschool, reset and sure are drawer controls; their clicks only change fragment state or
    // ask for a refresh through onClick.
    view = finder.findRequiredView(source, R.id.sameschool, "field 'sameschool' and method 'onClick'");
    target.sameschool = finder.castView(view, R.id.sameschool, "field 'sameschool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'onClick'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // menu and emptyview are field-only; emptyview's visibility is driven by the fragment's
    // loaders.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
    // oldornew1–oldornew6 form the condition group, which onClick passes to changeMenuState as
    // codes 11–16.
    view = finder.findRequiredView(source, R.id.oldornew1, "field 'oldornew1' and method 'onClick'");
    target.oldornew1 = finder.castView(view, R.id.oldornew1, "field 'oldornew1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew2, "field 'oldornew2' and method 'onClick'");
    target.oldornew2 = finder.castView(view, R.id.oldornew2, "field 'oldornew2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew3, "field 'oldornew3' and method 'onClick'");
    target.oldornew3 = finder.castView(view, R.id.oldornew3, "field 'oldornew3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew4, "field 'oldornew4' and method 'onClick'");
    target.oldornew4 = finder.castView(view, R.id.oldornew4, "field 'oldornew4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew5, "field 'oldornew5' and method 'onClick'");
    target.oldornew5 = finder.castView(view, R.id.oldornew5, "field 'oldornew5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew6, "field 'oldornew6' and method 'onClick'");
    target.oldornew6 = finder.castView(view, R.id.oldornew6, "field 'oldornew6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two layouts and the drawer are field-only; the drawer is opened, closed and locked from
    // onClick.
    view = finder.findRequiredView(source, R.id.linearLayout4, "field 'linearLayout4'");
    target.linearLayout4 = finder.castView(view, R.id.linearLayout4, "field 'linearLayout4'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.drawerlayout, "field 'drawerlayout'");
    target.drawerlayout = finder.castView(view, R.id.drawerlayout, "field 'drawerlayout'");
    // pricet and priced share onClick; the fragment keeps at most one of them selected.
    view = finder.findRequiredView(source, R.id.pricet, "field 'pricet' and method 'onClick'");
    target.pricet = finder.castView(view, R.id.pricet, "field 'pricet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.priced, "field 'priced' and method 'onClick'");
    target.priced = finder.castView(view, R.id.priced, "field 'priced'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // menu11–menu14 go to the same onClick as menu1–menu10 and join the same single-choice group
    // there.
    view = finder.findRequiredView(source, R.id.menu11, "field 'menu11' and method 'onClick'");
    target.menu11 = finder.castView(view, R.id.menu11, "field 'menu11'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu12, "field 'menu12' and method 'onClick'");
    target.menu12 = finder.castView(view, R.id.menu12, "field 'menu12'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu13, "field 'menu13' and method 'onClick'");
    target.menu13 = finder.castView(view, R.id.menu13, "field 'menu13'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu14, "field 'menu14' and method 'onClick'");
    target.menu14 = finder.castView(view, R.id.menu14, "field 'menu14'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tab labels are field-only. Taps land on left and right below, and the labels only change
    // colour.
    view = finder.findRequiredView(source, R.id.left_tv, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.left_tv, "field 'leftTv'");
    // left and right switch tabs through onClick.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the same 37 fields that bind set, in the same order. The click listeners stay on the
   * views; only the fields are cleared. Fragment code reached from a late callback therefore sees
   * null fields, which is why its Bmob callbacks test refresh first.
   */
  @Override public void unbind(T target) {
    target.refresh = null;
    target.search = null;
    target.searchview = null;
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
    target.sameschool = null;
    target.reset = null;
    target.sure = null;
    target.menu = null;
    target.emptyview = null;
    target.oldornew1 = null;
    target.oldornew2 = null;
    target.oldornew3 = null;
    target.oldornew4 = null;
    target.oldornew5 = null;
    target.oldornew6 = null;
    target.linearLayout4 = null;
    target.linearLayout2 = null;
    target.drawerlayout = null;
    target.pricet = null;
    target.priced = null;
    target.menu11 = null;
    target.menu12 = null;
    target.menu13 = null;
    target.menu14 = null;
    target.leftTv = null;
    target.left = null;
    target.rightTv = null;
    target.right = null;
  }
}
