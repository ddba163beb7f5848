/*
 * Connects the seven view fields of a SendVoiceHolder to the views with the matching ids inside a
 * source object, and clears them again. bind and unbind list the same fields, so the two must
 * change together when the holder gains or loses a bound view.
 */
package com.simple.eshutao.im;

import android.view.View;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class SendVoiceHolder$$ViewBinder<T extends SendVoiceHolder> implements ButterKnife.ViewBinder<T> {
    public SendVoiceHolder$$ViewBinder() {
    }

    /**
     * For each field, findRequiredView fails with the quoted name if the id is missing from
     * source. castView then converts the view to the field's declared type, such as the
     * LinearLayout for baseview.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time, "field \'time\'");
        target.time = finder.castView(view, R.id.time, "field \'time\'");
        view = finder.findRequiredView(source, R.id.length, "field \'length\'");
        target.length = finder.castView(view, R.id.length, "field \'length\'");
        view = finder.findRequiredView(source, R.id.progressBar, "field \'progressBar\'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field \'progressBar\'");
        view = finder.findRequiredView(source, R.id.failed, "field \'failed\'");
        target.failed = finder.castView(view, R.id.failed, "field \'failed\'");
        view = finder.findRequiredView(source, R.id.voiceicon, "field \'voiceicon\'");
        target.voiceicon = finder.castView(view, R.id.voiceicon, "field \'voiceicon\'");
        view = finder.findRequiredView(source, R.id.baseview, "field \'baseview\'");
        target.baseview = finder.castView(view, R.id.baseview, "field \'baseview\'");
        view = finder.findRequiredView(source, R.id.avatar, "field \'avatar\'");
        target.avatar = finder.castView(view, R.id.avatar, "field \'avatar\'");
    }

    /**
     * Once the fields are null, the holder's views are unreachable until the next bind.
     */
    public void unbind(T target) {
        target.time = null;
        target.length = null;
        target.progressBar = null;
        target.failed = null;
        target.voiceicon = null;
        target.baseview = null;
        target.avatar = null;
    }
}
