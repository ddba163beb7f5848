/*
 * Binds NoteActivity's view fields to the views of its layout and routes their clicks. bind looks
 * up each of 28 views by resource id, casts it to the field's declared type and stores it on the
 * target. It gives the seven clickable views (back, userview, chatview, likeview, getmore, lvmore
 * and liuyan) a debouncing listener that forwards to the same target.onClick, which tells them
 * apart by view id. unbind clears the same 28 fields.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.simple.eshutao.R;
import com.simple.eshutao.widget.CircleImageView;
import com.simple.eshutao.widget.LoopViewPager;
import com.simple.eshutao.widget.OPTextView;

/**
 * T extends NoteActivity, so the binder also accepts a subclass of NoteActivity as the target.
 */
public class NoteActivity$$ViewBinder<T extends NoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * NoteActivity.onCreate calls ButterKnife.bind(this) after setContentView, so the lookups run
   * against the inflated note_layout. The finder decides how views are found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout. Every
    // id in this method must therefore exist in note_layout, or binding stops at the first missing
    // one.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView converts the found view to the field's type. If the layout declares a different
    // widget class for that id, it fails with the quoted description.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener goes on the same view just stored in the field. Each clickable view gets its
    // own listener instance, but all of them call the one onClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bookname, "field 'bookname'");
    target.bookname = finder.castView(view, R.id.bookname, "field 'bookname'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.newprice, "field 'newprice'");
    target.newprice = finder.castView(view, R.id.newprice, "field 'newprice'");
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    // oldprice is typed as the custom OPTextView, so the view with this id in the layout must be
    // that class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.oldprice, "field 'oldprice'");
    target.oldprice = finder.castView(view, R.id.oldprice, "field 'oldprice'");
    view = finder.findRequiredView(source, R.id.neworold, "field 'neworold'");
    target.neworold = finder.castView(view, R.id.neworold, "field 'neworold'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.locaton, "field 'locaton'");
    target.locaton = finder.castView(view, R.id.locaton, "field 'locaton'");
    // avatar must be a CircleImageView in the layout for the cast to pass.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    // The description mentions both the field and the method, because this id is bound as a field
    // and also listed in onClick's @OnClick set.
    view = finder.findRequiredView(source, R.id.userview, "field 'userview' and method 'onClick'");
    target.userview = finder.castView(view, R.id.userview, "field 'userview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chatview, "field 'chatview' and method 'onClick'");
    target.chatview = finder.castView(view, R.id.chatview, "field 'chatview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.likeview, "field 'likeview' and method 'onClick'");
    target.likeview = finder.castView(view, R.id.likeview, "field 'likeview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loopview is cast to LoopViewPager, the pager that initView later fills with picture
    // fragments.
    view = finder.findRequiredView(source, R.id.loopview, "field 'loopview'");
    target.loopview = finder.castView(view, R.id.loopview, "field 'loopview'");
    view = finder.findRequiredView(source, R.id.linearLayout3, "field 'linearLayout3'");
    target.linearLayout3 = finder.castView(view, R.id.linearLayout3, "field 'linearLayout3'");
    view = finder.findRequiredView(source, R.id.pupu, "field 'pupu'");
    target.pupu = finder.castView(view, R.id.pupu, "field 'pupu'");
    view = finder.findRequiredView(source, R.id.sale, "field 'sale'");
    target.sale = finder.castView(view, R.id.sale, "field 'sale'");
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = finder.castView(view, R.id.baseview, "field 'baseview'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listView2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listView2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.baseview2, "field 'baseview2'");
    target.baseview2 = finder.castView(view, R.id.baseview2, "field 'baseview2'");
    // getmore and lvmore both open another screen from NoteActivity.onClick; their listeners are
    // set up the same way as the others.
    view = finder.findRequiredView(source, R.id.getmore, "field 'getmore' and method 'onClick'");
    target.getmore = finder.castView(view, R.id.getmore, "field 'getmore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lvmore, "field 'lvmore' and method 'onClick'");
    target.lvmore = finder.castView(view, R.id.lvmore, "field 'lvmore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lylist, "field 'lylist'");
    target.lylist = finder.castView(view, R.id.lylist, "field 'lylist'");
    view = finder.findRequiredView(source, R.id.lyview, "field 'lyview'");
    target.lyview = finder.castView(view, R.id.lyview, "field 'lyview'");
    // liuyan is the last clickable view; clicking it opens the dialog for posting a new message.
    view = finder.findRequiredView(source, R.id.liuyan, "field 'liuyan' and method 'onClick'");
    target.liuyan = finder.castView(view, R.id.liuyan, "field 'liuyan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resource id like_img maps to the field likeImg. The two names differ, so a rename of
    // either side has to update this pair together.
    view = finder.findRequiredView(source, R.id.like_img, "field 'likeImg'");
    target.likeImg = finder.castView(view, R.id.like_img, "field 'likeImg'");
  }

  /**
   * unbind sets to null every field that bind assigned, so the target stops referencing the views.
   * The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.bookname = null;
    target.author = null;
    target.newprice = null;
    target.school = null;
    target.oldprice = null;
    target.neworold = null;
    target.remark = null;
    target.locaton = null;
    target.avatar = null;
    target.username = null;
    target.userview = null;
    target.chatview = null;
    target.likeview = null;
    target.loopview = null;
    target.linearLayout3 = null;
    target.pupu = null;
    target.sale = null;
    target.baseview = null;
    target.listView = null;
    target.listView2 = null;
    target.baseview2 = null;
    target.getmore = null;
    target.lvmore = null;
    target.lylist = null;
    target.lyview = null;
    target.liuyan = null;
    target.likeImg = null;
  }
}
