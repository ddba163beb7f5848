/*
 * Connects each view field of a SendTextHolder to the view with the matching id inside a source
 * object, and later drops those references. bind and unbind handle the same five fields, so a
 * field added to the holder has to be added to both.
 */
package com.simple.eshutao.im;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class SendTextHolder$$ViewBinder<T extends SendTextHolder> implements ButterKnife.ViewBinder<T> {
    public SendTextHolder$$ViewBinder() {
    }

    /**
     * Each field takes two steps: findRequiredView looks up the id in source and fails with the
     * quoted field name if it is absent, then castView converts the view to the field's declared
     * type.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time, "field \'time\'");
        target.time = finder.castView(view, R.id.time, "field \'time\'");
        view = finder.findRequiredView(source, R.id.text, "field \'text\'");
        target.text = finder.castView(view, R.id.text, "field \'text\'");
        view = finder.findRequiredView(source, R.id.progressBar, "field \'progressBar\'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field \'progressBar\'");
        view = finder.findRequiredView(source, R.id.failed, "field \'failed\'");
        target.failed = finder.castView(view, R.id.failed, "field \'failed\'");
        view = finder.findRequiredView(source, R.id.avatar, "field \'avatar\'");
        target.avatar = finder.castView(view, R.id.avatar, "field \'avatar\'");
    }

    /**
     * Once the fields are null, the holder must not touch its views until bind runs again.
     */
    public void unbind(T target) {
        target.time = null;
        target.text = null;
        target.progressBar = null;
        target.failed = null;
        target.avatar = null;
    }
}
