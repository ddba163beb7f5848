/*
 * Wires a ChuShou fragment's view fields to the views in its layout, and routes clicks on the
 * interactive ones to the fragment. bind looks up each of the eighteen fields by its resource id
 * in source and casts it to the field's declared type. For seven views (choose, classify,
 * oldornew, button, clearall, zxing, back) it also installs a DebouncingOnClickListener that
 * forwards to target.onClick. unbind reverses the field assignments by nulling all eighteen.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;

/**
 * T is bounded to ChuShou so bind can assign its package-private fields and call its onClick
 * method directly.
 */
public class ChuShou$$ViewBinder<T extends com.simple.eshutao.fragment.ChuShou> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * instead of leaving a null field; the quoted text only labels that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosebk, "field 'choosebk'");
    target.choosebk = finder.castView(view, R.id.choosebk, "field 'choosebk'");
    view = finder.findRequiredView(source, R.id.choose, "field 'choose' and method 'onClick'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    // The debouncing listener drops further clicks until its re-enable runs, so a quick double tap
    // on choose reaches onClick once instead of opening the selector twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bookname, "field 'bookname'");
    target.bookname = finder.castView(view, R.id.bookname, "field 'bookname'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.oldprice, "field 'oldprice'");
    target.oldprice = finder.castView(view, R.id.oldprice, "field 'oldprice'");
    view = finder.findRequiredView(source, R.id.newprice, "field 'newprice'");
    target.newprice = finder.castView(view, R.id.newprice, "field 'newprice'");
    // All seven clickable views share the one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.classify, "field 'classify' and method 'onClick'");
    target.classify = finder.castView(view, R.id.classify, "field 'classify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oldornew, "field 'oldornew' and method 'onClick'");
    target.oldornew = finder.castView(view, R.id.oldornew, "field 'oldornew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = finder.castView(view, R.id.camera, "field 'camera'");
    view = finder.findRequiredView(source, R.id.choosetext, "field 'choosetext'");
    target.choosetext = finder.castView(view, R.id.choosetext, "field 'choosetext'");
    view = finder.findRequiredView(source, R.id.clearall, "field 'clearall' and method 'onClick'");
    target.clearall = finder.castView(view, R.id.clearall, "field 'clearall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zxing, "field 'zxing' and method 'onClick'");
    target.zxing = finder.castView(view, R.id.zxing, "field 'zxing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind from onDestroyView; it drops the fragment's view references
   * but does not remove the listeners already set on the views.
   */
  @Override public void unbind(T target) {
    target.choosebk = null;
    target.choose = null;
    target.bookname = null;
    target.author = null;
    target.company = null;
    target.oldprice = null;
    target.newprice = null;
    target.classify = null;
    target.oldornew = null;
    target.remark = null;
    target.tel = null;
    target.location = null;
    target.button = null;
    target.camera = null;
    target.choosetext = null;
    target.clearall = null;
    target.zxing = null;
    target.back = null;
  }
}
