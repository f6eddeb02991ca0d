/*
 * Wires a sent text row: the progress bar, content text and head icon are found by id in the
 * source and cast into the holder's fields. unbind sets all three to null once the holder no
 * longer needs them.
 */
package com.dorvero.meet.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

public class ChatMessageAdapter$SendHoldView$$ViewBinder<T extends ChatMessageAdapter.SendHoldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.content = null;
    target.headIcon = null;
  }
}
