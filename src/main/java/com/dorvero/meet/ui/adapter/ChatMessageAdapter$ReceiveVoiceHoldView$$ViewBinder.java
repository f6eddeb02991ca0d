/*
 * Binds a received voice row: the progress bar, content area, duration text, head icon and play
 * icon are looked up by id and stored in the holder. A click on the content area calls the
 * holder's no-argument onClick, which plays, pauses or resumes the file. unbind nulls all five
 * fields.
 */
package com.dorvero.meet.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class ChatMessageAdapter$ReceiveVoiceHoldView$$ViewBinder<T extends ChatMessageAdapter.ReceiveVoiceHoldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.voice_play, "field 'voicePlay'");
    target.voicePlay = finder.castView(view, R.id.voice_play, "field 'voicePlay'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.content = null;
    target.time = null;
    target.headIcon = null;
    target.voicePlay = null;
  }
}
