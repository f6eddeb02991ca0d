/*
 * Binds AdviceActivity's header, remaining-count label and input box to its fields, and routes
 * taps. The back image goes to onClick(View), while the submit view goes to the no-argument
 * onClick(), so both overloads must stay. unbind clears the four stored fields; submit is never
 * stored.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class AdviceActivity$$ViewBinder<T extends AdviceActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.free_mount, "field 'freeMount'");
    target.freeMount = finder.castView(view, R.id.free_mount, "field 'freeMount'");
    view = finder.findRequiredView(source, R.id.advice_text, "field 'adviceText'");
    target.adviceText = finder.castView(view, R.id.advice_text, "field 'adviceText'");
    // Submit is looked up only to attach its listener, which drops the tapped view and calls the
    // overload that sends the feedback.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBackImgview = null;
    target.titleCenterTextview = null;
    target.freeMount = null;
    target.adviceText = null;
  }
}
