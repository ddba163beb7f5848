/*
 * Puts the views of a Zhuye fragment's inflated layout into its fields and sends clicks on four of
 * them to its onClick method. bind looks up each view by resource id through the Finder, casts it
 * to the field's type and stores it. unbind sets every bound field back to null so the fragment no
 * longer holds those views.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * The type parameter accepts Zhuye or any subclass, so one binder serves them all.
 */
public class Zhuye$$ViewBinder<T extends Zhuye> implements ViewBinder<T> {
  /**
   * Lookups run in the order written. findRequiredView throws when an id is not in the layout, so
   * binding stops there and the later fields stay unset. The quoted text only feeds that error
   * message and names the field and any click method it serves.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loopview, "field 'loopView'");
    target.loopView = finder.castView(view, R.id.loopview, "field 'loopView'");
    view = finder.findRequiredView(source, R.id.menu_qiandao, "field 'menuQiandao' and method 'onClick'");
    target.menuQiandao = finder.castView(view, R.id.menu_qiandao, "field 'menuQiandao'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick once. The shared onClick tells the four views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.schoollist, "field 'schoollist'");
    target.schoollist = finder.castView(view, R.id.schoollist, "field 'schoollist'");
    view = finder.findRequiredView(source, R.id.xiaoyuan, "field 'xiaoyuan'");
    target.xiaoyuan = finder.castView(view, R.id.xiaoyuan, "field 'xiaoyuan'");
    view = finder.findRequiredView(source, R.id.examlist, "field 'examlist'");
    target.examlist = finder.castView(view, R.id.examlist, "field 'examlist'");
    view = finder.findRequiredView(source, R.id.kaoshi, "field 'kaoshi'");
    target.kaoshi = finder.castView(view, R.id.kaoshi, "field 'kaoshi'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.searchview, "field 'searchview' and method 'onClick'");
    target.searchview = finder.castView(view, R.id.searchview, "field 'searchview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiandao, "field 'qiandao' and method 'onClick'");
    target.qiandao = finder.castView(view, R.id.qiandao, "field 'qiandao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id view is stored in the field viewplus, so the id and the field name differ.
    // Search for R.id.view when changing this element.
    view = finder.findRequiredView(source, R.id.view, "field 'viewplus'");
    target.viewplus = finder.castView(view, R.id.view, "field 'viewplus'");
    view = finder.findRequiredView(source, R.id.qiandaoview, "field 'qiandaoview'");
    target.qiandaoview = finder.castView(view, R.id.qiandaoview, "field 'qiandaoview'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.searchbk, "field 'searchbk'");
    target.searchbk = finder.castView(view, R.id.searchbk, "field 'searchbk'");
    view = finder.findRequiredView(source, R.id.xihuanlist, "field 'xihuanlist'");
    target.xihuanlist = finder.castView(view, R.id.xihuanlist, "field 'xihuanlist'");
    view = finder.findRequiredView(source, R.id.xihuan, "field 'xihuan'");
    target.xihuan = finder.castView(view, R.id.xihuan, "field 'xihuan'");
    view = finder.findRequiredView(source, R.id.zxing, "field 'zxing' and method 'onClick'");
    target.zxing = finder.castView(view, R.id.zxing, "field 'zxing'");
    // The scanner button gets the same debounced routing as the sign-in menu, search box and
    // sign-in button above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_pager, "field 'menuPager'");
    target.menuPager = finder.castView(view, R.id.menu_pager, "field 'menuPager'");
    view = finder.findRequiredView(source, R.id.point0, "field 'point0'");
    target.point0 = finder.castView(view, R.id.point0, "field 'point0'");
    view = finder.findRequiredView(source, R.id.point1, "field 'point1'");
    target.point1 = finder.castView(view, R.id.point1, "field 'point1'");
  }

  /**
   * Clears all 19 fields set in bind, but leaves the click listeners on the views. Zhuye's network
   * callbacks check refresh for null to find out that this has already run.
   */
  @Override public void unbind(T target) {
    target.loopView = null;
    target.menuQiandao = null;
    target.schoollist = null;
    target.xiaoyuan = null;
    target.examlist = null;
    target.kaoshi = null;
    target.refresh = null;
    target.searchview = null;
    target.qiandao = null;
    target.viewplus = null;
    target.qiandaoview = null;
    target.scrollView = null;
    target.searchbk = null;
    target.xihuanlist = null;
    target.xihuan = null;
    target.zxing = null;
    target.menuPager = null;
    target.point0 = null;
    target.point1 = null;
  }
}
