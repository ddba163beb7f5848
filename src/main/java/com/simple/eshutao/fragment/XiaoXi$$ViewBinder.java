/*
 * Connects XiaoXi's annotated fields to the views of an inflated layout. bind looks up six ids in
 * source, casts each view to its field's type and stores it on the target; unbind clears the same
 * six fields.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class XiaoXi$$ViewBinder<T extends XiaoXi> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout missing any of these six ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.conectedtext, "field 'conectedtext'");
    target.conectedtext = finder.castView(view, R.id.conectedtext, "field 'conectedtext'");
    view = finder.findRequiredView(source, R.id.reconncted, "field 'reconncted'");
    target.reconncted = finder.castView(view, R.id.reconncted, "field 'reconncted'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * XiaoXi calls this from onDestroyView, so after the view hierarchy is destroyed the fragment
   * keeps no reference to it.
   */
  @Override public void unbind(T target) {
    target.linearLayout = null;
    target.listview = null;
    target.refresh = null;
    target.conectedtext = null;
    target.reconncted = null;
    target.progress = null;
  }
}
