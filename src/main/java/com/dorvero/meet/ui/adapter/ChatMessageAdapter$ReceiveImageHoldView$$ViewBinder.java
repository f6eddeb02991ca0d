/*
 * Attaches a received image row's progress bar, image and head icon to the holder's fields by id.
 * Clicks on the image are routed to the holder's onClick along with the clicked view, and unbind
 * clears all three fields.
 */
package com.dorvero.meet.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class ChatMessageAdapter$ReceiveImageHoldView$$ViewBinder<T extends ChatMessageAdapter.ReceiveImageHoldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    // The listener goes on the image view just found, before view is reused for the head icon. It
    // passes that view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.image = null;
    target.headIcon = null;
  }
}
