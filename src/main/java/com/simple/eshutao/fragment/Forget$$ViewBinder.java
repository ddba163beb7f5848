/*
 * Connects a Forget fragment to its inflated layout: bind finds each of seven views by id in the
 * given source and stores it in the matching package-visible field of the target. For the back,
 * getcode and sure buttons it also attaches a click listener that forwards to the target's single
 * onClick. unbind clears the same seven fields, so bind must run before the fields are used and
 * unbind after the view is gone.
 */
package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

public class Forget$$ViewBinder<T extends Forget> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // renaming an id or field means changing this text too.
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, com.simple.eshutao.R.id.back, "field 'back'");
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a
    // double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, com.simple.eshutao.R.id.getcode, "field 'getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.code, "field 'code'");
    target.code = finder.castView(view, com.simple.eshutao.R.id.code, "field 'code'");
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.psw, "field 'psw'");
    target.psw = finder.castView(view, com.simple.eshutao.R.id.psw, "field 'psw'");
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, com.simple.eshutao.R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, com.simple.eshutao.R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, com.simple.eshutao.R.id.repsw, "field 'repsw'");
    target.repsw = finder.castView(view, com.simple.eshutao.R.id.repsw, "field 'repsw'");
  }

  /**
   * Nulling the fields lets callers detect a torn-down view, as the code callback in Forget does.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.getcode = null;
    target.code = null;
    target.psw = null;
    target.sure = null;
    target.tel = null;
    target.repsw = null;
  }
}
