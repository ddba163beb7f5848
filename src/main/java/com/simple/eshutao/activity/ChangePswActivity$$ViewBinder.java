/*
 * Connects ChangePswActivity's annotated fields to their views and routes taps on back and sure
 * into its onClick. bind looks up each required view by id from source, casts it, and stores it in
 * the target's package-private field. The description string passed with each lookup appears in
 * the error when a view is absent. unbind clears the fields so the target stops holding the views.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

public class ChangePswActivity$$ViewBinder<T extends com.simple.eshutao.activity.ChangePswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldpsw, "field 'oldpsw'");
    target.oldpsw = finder.castView(view, R.id.oldpsw, "field 'oldpsw'");
    view = finder.findRequiredView(source, R.id.psw, "field 'psw'");
    target.psw = finder.castView(view, R.id.psw, "field 'psw'");
    view = finder.findRequiredView(source, R.id.repsw, "field 'repsw'");
    target.repsw = finder.castView(view, R.id.repsw, "field 'repsw'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must mirror bind: every field set there is nulled here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.oldpsw = null;
    target.psw = null;
    target.repsw = null;
    target.sure = null;
  }
}
