/*
 * Fills the three view fields of MyChuShou from the inflated layout when bind runs, and sets them
 * back to null on unbind. MyChuShou's query callbacks check one of these fields for null to tell
 * that the page's views are gone.
 */
package com.simple.eshutao.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

/**
 * auto-created
 */

public class MyChuShou$$ViewBinder<T extends MyChuShou> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error raised when the id is absent from
        // the source view.
        View listviewView = finder.findRequiredView(source, R.id.listview, "field \'listview\'");
        target.listview = finder.castView(listviewView, R.id.listview, "field \'listview\'");
        View refreshView = finder.findRequiredView(source, R.id.refresh, "field \'refresh\'");
        target.refresh = finder.castView(refreshView, R.id.refresh, "field \'refresh\'");
        View emptyviewView = finder.findRequiredView(source, R.id.emptyview, "field \'emptyview\'");
        target.emptyview = finder.castView(emptyviewView, R.id.emptyview, "field \'emptyview\'");
    }

    @Override
    public void unbind(T target) {
        // MyChuShou's callbacks test refresh == null after this to skip work on a page whose views
        // were released.
        target.listview = null;
        target.refresh = null;
        target.emptyview = null;
    }
}
