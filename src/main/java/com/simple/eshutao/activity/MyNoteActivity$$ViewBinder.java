/*
 * Binds MyNoteActivity's header, pager and two tab views from the layout by id, and connects the
 * back button to the activity's onClick(); unbind clears the same nine fields. Each view is looked
 * up with findRequiredView, which fails on a missing id rather than leaving a field null, and is
 * then cast to the field's declared type.
 */
package com.simple.eshutao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

public class MyNoteActivity$$ViewBinder<T extends MyNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener collapses rapid repeated taps, so a double tap on back does not run
    // onClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tab1_tv, "field 'tab1Tv'");
    target.tab1Tv = finder.castView(view, R.id.tab1_tv, "field 'tab1Tv'");
    view = finder.findRequiredView(source, R.id.tab1_line, "field 'tab1Line'");
    // No castView here because tab1Line is declared as a plain View; the same holds for tab2Line
    // below.
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    view = finder.findRequiredView(source, R.id.tab2_tv, "field 'tab2Tv'");
    target.tab2Tv = finder.castView(view, R.id.tab2_tv, "field 'tab2Tv'");
    view = finder.findRequiredView(source, R.id.tab2_line, "field 'tab2Line'");
    target.tab2Line = view;
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2'");
    target.tab2 = finder.castView(view, R.id.tab2, "field 'tab2'");
  }

  /**
   * Nulling the fields drops the activity's references to the views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.name = null;
    target.viewpager = null;
    target.tab1Tv = null;
    target.tab1Line = null;
    target.tab1 = null;
    target.tab2Tv = null;
    target.tab2Line = null;
    target.tab2 = null;
  }
}
