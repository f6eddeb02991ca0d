/*
 * Binds ChatRemarkActivity's header and remark input to its fields. Taps on both the back image
 * and the submit view go to the same onClick(View), which tells them apart by id. unbind clears
 * the three stored fields.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class ChatRemarkActivity$$ViewBinder<T extends ChatRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_imgview, "field 'titleBackImgview' and method 'onClick'");
    target.titleBackImgview = finder.castView(view, R.id.title_back_imgview, "field 'titleBackImgview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_center_textview, "field 'titleCenterTextview'");
    target.titleCenterTextview = finder.castView(view, R.id.title_center_textview, "field 'titleCenterTextview'");
    // The layout id editText is stored in the field remark, so renaming either side must keep this
    // pairing.
    view = finder.findRequiredView(source, R.id.editText, "field 'remark'");
    target.remark = finder.castView(view, R.id.editText, "field 'remark'");
    // Submit is wired to the handler but not stored.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBackImgview = null;
    target.titleCenterTextview = null;
    target.remark = null;
  }
}
