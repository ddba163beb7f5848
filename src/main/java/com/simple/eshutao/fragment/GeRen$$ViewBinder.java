/*
 * Binds the GeRen fragment's views. bind looks up each id in the inflated source, casts the view
 * to the field's declared type and stores it on the target. For eleven of the seventeen views it
 * also attaches a debouncing listener that forwards the tap to target.onClick. unbind nulls all
 * seventeen fields so the fragment holds no views once its view is torn down. GeRen calls bind
 * through ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in onDestroyView,
 * so a field is non-null only between those two calls.
 */
package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

/**
 * Generic over T so a subclass of GeRen can reuse this binder; the fields are assigned directly,
 * so they cannot be private in GeRen.
 */
public class GeRen$$ViewBinder<T extends GeRen> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view inflated in onCreateView; the description strings serve only to build
   * the exception message when an id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if geren_layout lacks the id, so a missing view fails here at bind
    // time rather than at first use.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = finder.findRequiredView(source, R.id.userview, "field 'userview' and method 'onClick'");
    target.userview = finder.castView(view, R.id.userview, "field 'userview'");
    // Each clickable view gets its own listener of this shape, forwarding the clicked view so
    // onClick can branch on its id; the debouncing base class ignores clicks that arrive before
    // the previous one has been dispatched on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu' and method 'onClick'");
    target.guanzhu = finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fabu, "field 'fabu' and method 'onClick'");
    target.fabu = finder.castView(view, R.id.fabu, "field 'fabu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jifen, "field 'jifen' and method 'onClick'");
    target.jifen = finder.castView(view, R.id.jifen, "field 'jifen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three count labels get no listener; initView writes the fetched numbers, or zeros,
    // into them.
    view = finder.findRequiredView(source, R.id.shoucangtext, "field 'shoucangtext'");
    target.shoucangtext = finder.castView(view, R.id.shoucangtext, "field 'shoucangtext'");
    view = finder.findRequiredView(source, R.id.fabutext, "field 'fabutext'");
    target.fabutext = finder.castView(view, R.id.fabutext, "field 'fabutext'");
    view = finder.findRequiredView(source, R.id.jifentext, "field 'jifentext'");
    target.jifentext = finder.castView(view, R.id.jifentext, "field 'jifentext'");
    view = finder.findRequiredView(source, R.id.fankui, "field 'fankui' and method 'onClick'");
    target.fankui = finder.castView(view, R.id.fankui, "field 'fankui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gengxin, "field 'gengxin' and method 'onClick'");
    target.gengxin = finder.castView(view, R.id.gengxin, "field 'gengxin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guanyu, "field 'guanyu' and method 'onClick'");
    target.guanyu = finder.castView(view, R.id.guanyu, "field 'guanyu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.develop, "field 'develop' and method 'onClick'");
    target.develop = finder.castView(view, R.id.develop, "field 'develop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // level is display-only; initView fills it with the LV text or clears it.
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.mima, "field 'mima' and method 'onClick'");
    target.mima = finder.castView(view, R.id.mima, "field 'mima'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xihao, "field 'xihao' and method 'onClick'");
    target.xihao = finder.castView(view, R.id.xihao, "field 'xihao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling lets the view tree be collected while the fragment instance lives on; code that may
   * run afterwards, such as GeRen's late network callbacks, must check these fields for null
   * first.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.school = null;
    target.userview = null;
    target.guanzhu = null;
    target.fabu = null;
    target.jifen = null;
    target.avatar = null;
    target.shoucangtext = null;
    target.fabutext = null;
    target.jifentext = null;
    target.fankui = null;
    target.gengxin = null;
    target.guanyu = null;
    target.develop = null;
    target.level = null;
    target.mima = null;
    target.xihao = null;
  }
}
