/*
 * Connects ChatActivity's layout to its fields and click handling. bind looks up each id through
 * the finder, casts the view into the matching field on the target, and gives tappable ids a
 * listener that forwards to the target's single onClick. The back, menu, photo and camera views
 * get only a listener and are not stored in any field. unbind sets every stored field back to
 * null; the activity's handler and history callback check messageView for null before touching
 * views.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class ChatActivity$$ViewBinder<T extends com.dorvero.meet.ui.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * bind fails at the first id missing from the layout, because findRequiredView throws instead of
   * returning null. The description string names the field or method for that error message. The
   * single local view is reused for every lookup, so each listener must be attached before view is
   * reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // message_view is both stored and clickable, so the one lookup serves the cast into
    // messageView and the listener set just below.
    view = finder.findRequiredView(source, R.id.message_view, "field 'messageView' and method 'onClick'");
    target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
    // ButterKnife's DebouncingOnClickListener ignores a tap that arrives before the previous tap
    // has re-enabled clicks, so a quick double tap reaches onClick once. Every listener in this
    // method calls the same onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title gets no listener, so this lookup only fills the field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
    target.voice = finder.castView(view, R.id.voice, "field 'voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_img, "field 'recordImg'");
    target.recordImg = finder.castView(view, R.id.record_img, "field 'recordImg'");
    view = finder.findRequiredView(source, R.id.record_title, "field 'recordTitle'");
    target.recordTitle = finder.castView(view, R.id.record_title, "field 'recordTitle'");
    view = finder.findRequiredView(source, R.id.input, "field 'input' and method 'onClick'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onClick'");
    target.emoji = finder.castView(view, R.id.emoji, "field 'emoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard' and method 'onClick'");
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_view, "field 'emojiView'");
    target.emojiView = finder.castView(view, R.id.emoji_view, "field 'emojiView'");
    view = finder.findRequiredView(source, R.id.more_view, "field 'moreView'");
    target.moreView = finder.castView(view, R.id.more_view, "field 'moreView'");
    view = finder.findRequiredView(source, R.id.more_menu_view, "field 'moreMenuView'");
    target.moreMenuView = finder.castView(view, R.id.more_menu_view, "field 'moreMenuView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.voice_bt, "field 'voiceBt'");
    target.voiceBt = finder.castView(view, R.id.voice_bt, "field 'voiceBt'");
    view = finder.findRequiredView(source, R.id.record_view, "field 'recordView'");
    target.recordView = finder.castView(view, R.id.record_view, "field 'recordView'");
    // The refresh id is stored under the field name materialRefreshLayout, so the id and the field
    // name differ here.
    view = finder.findRequiredView(source, R.id.refresh, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.refresh, "field 'materialRefreshLayout'");
    // From here on, views are looked up only to attach listeners and nothing keeps them, so unbind
    // has nothing to clear for these four.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same 17 fields that bind assigned. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.messageView = null;
    target.title = null;
    target.voice = null;
    target.more = null;
    target.recordImg = null;
    target.recordTitle = null;
    target.input = null;
    target.send = null;
    target.emoji = null;
    target.keyboard = null;
    target.emojiView = null;
    target.moreView = null;
    target.moreMenuView = null;
    target.rootView = null;
    target.voiceBt = null;
    target.recordView = null;
    target.materialRefreshLayout = null;
  }
}
