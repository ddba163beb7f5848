/*
 * Copies views out of an inflated layout into the @Bind fields of a MainActivity, and later clears
 * them again. ButterKnife calls bind with a finder and the source to search, and each field takes
 * the view whose id matches, cast to the field's declared type. unbind sets every field that bind
 * filled back to null, so the two methods must cover the same nineteen fields.
 */
package com.simple.eshutao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, findRequiredView raises an error
   * whose text includes the description string, such as field 'content', so binding stops at the
   * first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.zhuye, "field 'zhuye'");
    target.zhuye = finder.castView(view, R.id.zhuye, "field 'zhuye'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
    view = finder.findRequiredView(source, R.id.zhuanzhuan, "field 'zhuanzhuan'");
    target.zhuanzhuan = finder.castView(view, R.id.zhuanzhuan, "field 'zhuanzhuan'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = finder.castView(view, R.id.view2, "field 'view2'");
    view = finder.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi'");
    target.xiaoxi = finder.castView(view, R.id.xiaoxi, "field 'xiaoxi'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = finder.castView(view, R.id.view4, "field 'view4'");
    view = finder.findRequiredView(source, R.id.geren, "field 'geren'");
    target.geren = finder.castView(view, R.id.geren, "field 'geren'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view5 = finder.castView(view, R.id.view5, "field 'view5'");
    view = finder.findRequiredView(source, R.id.linearLayout7, "field 'linearLayout7'");
    target.linearLayout7 = finder.castView(view, R.id.linearLayout7, "field 'linearLayout7'");
    view = finder.findRequiredView(source, R.id.drive, "field 'drive'");
    // drive is declared as a plain View, so the found view is stored without a castView step;
    // baseview at the end is handled the same way.
    target.drive = view;
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = finder.castView(view, R.id.view3, "field 'view3'");
    view = finder.findRequiredView(source, R.id.shou, "field 'shou'");
    target.shou = finder.castView(view, R.id.shou, "field 'shou'");
    view = finder.findRequiredView(source, R.id.gou, "field 'gou'");
    target.gou = finder.castView(view, R.id.gou, "field 'gou'");
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = view;
  }

  /**
   * Nulls the fields in the same order that bind filled them, which drops the activity's
   * references to its views; a field added to bind but not here would keep its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.zhuye = null;
    target.tv1 = null;
    target.view1 = null;
    target.zhuanzhuan = null;
    target.tv2 = null;
    target.view2 = null;
    target.xiaoxi = null;
    target.tv4 = null;
    target.view4 = null;
    target.geren = null;
    target.tv5 = null;
    target.view5 = null;
    target.linearLayout7 = null;
    target.drive = null;
    target.view3 = null;
    target.shou = null;
    target.gou = null;
    target.baseview = null;
  }
}
