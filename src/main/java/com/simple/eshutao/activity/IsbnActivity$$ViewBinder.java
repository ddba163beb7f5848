/*
 * Binds eleven views of IsbnActivity by id into its package-visible fields, and sets all eleven
 * back to null in unbind.
 */
package com.simple.eshutao.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simple.eshutao.R;

public class IsbnActivity$$ViewBinder<T extends IsbnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // and castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.bookname, "field 'bookname'");
    target.bookname = finder.castView(view, R.id.bookname, "field 'bookname'");
    view = finder.findRequiredView(source, R.id.newprice, "field 'newprice'");
    target.newprice = finder.castView(view, R.id.newprice, "field 'newprice'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.isbn, "field 'isbn'");
    target.isbn = finder.castView(view, R.id.isbn, "field 'isbn'");
    view = finder.findRequiredView(source, R.id.rate, "field 'rate'");
    target.rate = finder.castView(view, R.id.rate, "field 'rate'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // baseview and emptyview are both bound here, and the activity shows one or the other
    // depending on whether any notes were found.
    view = finder.findRequiredView(source, R.id.baseview, "field 'baseview'");
    target.baseview = finder.castView(view, R.id.baseview, "field 'baseview'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
  }

  /**
   * Unbinding leaves no view references in the activity after its layout is gone. Every field
   * bound above is cleared, including the back button, whose click handler is set in the activity
   * rather than here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.image = null;
    target.bookname = null;
    target.newprice = null;
    target.author = null;
    target.isbn = null;
    target.rate = null;
    target.summary = null;
    target.listView = null;
    target.baseview = null;
    target.emptyview = null;
  }
}
