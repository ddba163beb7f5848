package com.simple.eshutao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.MySwipRefreshLayout;

public class XiaoXi$$ViewBinder<T extends XiaoXi> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (RelativeLayout) finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (MySwipRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.conectedtext, "field 'conectedtext'");
    target.conectedtext = (TextView) finder.castView(view, R.id.conectedtext, "field 'conectedtext'");
    view = finder.findRequiredView(source, R.id.reconncted, "field 'reconncted'");
    target.reconncted = (Button) finder.castView(view, R.id.reconncted, "field 'reconncted'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.linearLayout = null;
    target.listview = null;
    target.refresh = null;
    target.conectedtext = null;
    target.reconncted = null;
    target.progress = null;
  }
}
