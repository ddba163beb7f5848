/*
 * Fills the seven view fields of a received-voice row from its layout: time, length, icon,
 * progress bar, failed marker, container and avatar. unbind resets all of them to null. Each
 * lookup stops with an error that names the field if its id is missing from the layout.
 */
package com.simple.eshutao.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;

public class ReceiveVoiceHolder$$ViewBinder<T extends ReceiveVoiceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups run in field order, and the first missing id stops binding, leaving every later
    // field unset.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.length, "field 'length'");
    target.length = finder.castView(view, R.id.length, "field 'length'");
    view = finder.findRequiredView(source, R.id.voiceicon, "field 'voiceicon'");
    target.voiceicon = finder.castView(view, R.id.voiceicon, "field 'voiceicon'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.failed, "field 'failed'");
    target.failed = finder.castView(view, R.id.failed, "field 'failed'");
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = finder.castView(view, R.id.baseview, "field 'baseview'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  /**
   * Once these fields are null, any holder code that touches the views would throw until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.length = null;
    target.voiceicon = null;
    target.progressBar = null;
    target.failed = null;
    target.baseview = null;
    target.avatar = null;
  }
}
