/*
 * Connects SettingActivity's annotated fields to the views of its inflated layout and detaches
 * them again. bind looks up each view by resource id through the finder, casts it to the field's
 * type and stores it on the target. The back image also gets a click listener that forwards to
 * target.onClick. unbind sets every field that bind filled back to null, so both methods must stay
 * in step with the fields and ids declared in SettingActivity.
 */
package com.dorvero.meet.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The bound on T lets this binder fill the same fields on SettingActivity or on any subclass of
 * it.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener below captures it. source is what the
   * finder searches, here the activity whose content view is already set.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a renamed or removed id breaks at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.title_center_textview, "field 'title'");
    target.title = finder.castView(view, R.id.title_center_textview, "field 'title'");
    view = finder.findRequiredView(source, R.id.shake_title, "field 'shakeTitle'");
    target.shakeTitle = finder.castView(view, R.id.shake_title, "field 'shakeTitle'");
    view = finder.findRequiredView(source, R.id.shake_desc, "field 'shakeDesc'");
    target.shakeDesc = finder.castView(view, R.id.shake_desc, "field 'shakeDesc'");
    view = finder.findRequiredView(source, R.id.shake_switch_bt, "field 'shakeSwitchBt'");
    target.shakeSwitchBt = finder.castView(view, R.id.shake_switch_bt, "field 'shakeSwitchBt'");
    view = finder.findRequiredView(source, R.id.night_title, "field 'nightTitle'");
    target.nightTitle = finder.castView(view, R.id.night_title, "field 'nightTitle'");
    view = finder.findRequiredView(source, R.id.night_desc, "field 'nightDesc'");
    target.nightDesc = finder.castView(view, R.id.night_desc, "field 'nightDesc'");
    view = finder.findRequiredView(source, R.id.night_img, "field 'nightImg'");
    target.nightImg = finder.castView(view, R.id.night_img, "field 'nightImg'");
    view = finder.findRequiredView(source, R.id.shake_img, "field 'shakeImg'");
    target.shakeImg = finder.castView(view, R.id.shake_img, "field 'shakeImg'");
    view = finder.findRequiredView(source, R.id.night_switch_bt, "field 'nightSwitchBt'");
    target.nightSwitchBt = finder.castView(view, R.id.night_switch_bt, "field 'nightSwitchBt'");
    view = finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.message_desc, "field 'messageDesc'");
    target.messageDesc = finder.castView(view, R.id.message_desc, "field 'messageDesc'");
    view = finder.findRequiredView(source, R.id.message_img, "field 'messageImg'");
    target.messageImg = finder.castView(view, R.id.message_img, "field 'messageImg'");
    view = finder.findRequiredView(source, R.id.message_switch_bt, "field 'messageSwitchBt'");
    target.messageSwitchBt = finder.castView(view, R.id.message_switch_bt, "field 'messageSwitchBt'");
    // The description names both the field and the method because this one lookup serves the back
    // field and its click binding.
    view = finder.findRequiredView(source, R.id.title_back_imgview, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.title_back_imgview, "field 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on back reaches
    // onClick, and through it finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shake_view, "field 'shakeView'");
    target.shakeView = finder.castView(view, R.id.shake_view, "field 'shakeView'");
    view = finder.findRequiredView(source, R.id.night_view, "field 'nightView'");
    target.nightView = finder.castView(view, R.id.night_view, "field 'nightView'");
    view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
  }

  /**
   * Clears each field set in bind, including back; the click listener stays on the view itself.
   * SettingActivity.onDestroy reaches this through ButterKnife.unbind, so the activity keeps no
   * view references afterwards.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.shakeTitle = null;
    target.shakeDesc = null;
    target.shakeSwitchBt = null;
    target.nightTitle = null;
    target.nightDesc = null;
    target.nightImg = null;
    target.shakeImg = null;
    target.nightSwitchBt = null;
    target.messageTitle = null;
    target.messageDesc = null;
    target.messageImg = null;
    target.messageSwitchBt = null;
    target.back = null;
    target.shakeView = null;
    target.nightView = null;
    target.messageView = null;
  }
}
