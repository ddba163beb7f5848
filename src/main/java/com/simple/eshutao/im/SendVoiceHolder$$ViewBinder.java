package com.simple.eshutao.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

public class SendVoiceHolder$$ViewBinder<T extends SendVoiceHolder> implements ButterKnife.ViewBinder<T> {
    public SendVoiceHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing. All seven ids must be in the row's
        // layout, including baseview, even though the holder never reads it.
        view = (View) finder.findRequiredView(source, R.id.time, "field \'time\'");
        target.time = (TextView) finder.castView(view, R.id.time, "field \'time\'");
        view = (View) finder.findRequiredView(source, R.id.length, "field \'length\'");
        target.length = (TextView) finder.castView(view, R.id.length, "field \'length\'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field \'progressBar\'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field \'progressBar\'");
        view = (View) finder.findRequiredView(source, R.id.failed, "field \'failed\'");
        target.failed = (ImageView) finder.castView(view, R.id.failed, "field \'failed\'");
        view = (View) finder.findRequiredView(source, R.id.voiceicon, "field \'voiceicon\'");
        target.voiceicon = (ImageView) finder.castView(view, R.id.voiceicon, "field \'voiceicon\'");
        view = (View) finder.findRequiredView(source, R.id.baseview, "field \'baseview\'");
        target.baseview = (LinearLayout) finder.castView(view, R.id.baseview, "field \'baseview\'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field \'avatar\'");
        target.avatar = (CircleImageView) finder.castView(view, R.id.avatar, "field \'avatar\'");
    }

    /**
     * Nulls every bound view so the holder stops referencing them. The holder must not bind data
     * again until its views are bound again.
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
