/*
 * Connects DevelopActivity's layout to its fields and its click handler. bind looks up eleven
 * views by id in the given source and casts each into the matching field of the target. Seven of
 * those views also get a click listener that forwards to target.onClick, which then switches on
 * the view id. unbind clears the same eleven fields, so bind must run before the target touches
 * any of them.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * Typed on any DevelopActivity subtype, so one binder serves the activity and its subclasses. The
 * fields it writes are package-private in the activity, which is what lets this class in the same
 * package assign them directly.
 */
public class DevelopActivity$$ViewBinder<T extends com.simple.eshutao.activity.DevelopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source. A
    // layout missing any of these views therefore stops binding at that view rather than leaving a
    // null field behind.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Every listener here calls the same target.onClick. Adding a clickable view here also needs a
    // case for its id there. The debouncing base filters out rapid repeat clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picchange, "field 'picchange' and method 'onClick'");
    target.picchange = finder.castView(view, R.id.picchange, "field 'picchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picclearall, "field 'picclearall' and method 'onClick'");
    target.picclearall = finder.castView(view, R.id.picclearall, "field 'picclearall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schoolpicchange, "field 'schoolpicchange' and method 'onClick'");
    target.schoolpicchange = finder.castView(view, R.id.schoolpicchange, "field 'schoolpicchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.belong, "field 'belong' and method 'onClick'");
    target.belong = finder.castView(view, R.id.belong, "field 'belong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // name and introduce, like type and objectid below, get no listener because the activity only
    // reads their text.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.schoolsave, "field 'schoolsave' and method 'onClick'");
    target.schoolsave = finder.castView(view, R.id.schoolsave, "field 'schoolsave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.objectid, "field 'objectid'");
    target.objectid = finder.castView(view, R.id.objectid, "field 'objectid'");
    view = finder.findRequiredView(source, R.id.booksave, "field 'booksave' and method 'onClick'");
    target.booksave = finder.castView(view, R.id.booksave, "field 'booksave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each field that bind assigned. The listeners stay attached to the views, but the
   * target no longer reaches those views through these fields.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.picchange = null;
    target.picclearall = null;
    target.schoolpicchange = null;
    target.belong = null;
    target.name = null;
    target.introduce = null;
    target.schoolsave = null;
    target.type = null;
    target.objectid = null;
    target.booksave = null;
  }
}
