/*
 * Wires ChatSettingActivity's layout views into its fields and sends their clicks to its single
 * onClick handler. bind looks up each view by id in source through the Finder and casts it into
 * the matching field of target. For each clickable id it attaches a listener that forwards to
 * target.onClick. unbind later clears the fields. bind must run after the layout is set, because
 * every lookup is required, and unbind only nulls fields, leaving the listeners on the views.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

/**
 * The bound T lets one binder serve ChatSettingActivity or a subclass; it writes the
 * package-private fields declared there directly.
 */
public class ChatSettingActivity$$ViewBinder<T extends com.dorvero.meet.ui.activity.ChatSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, so a listener must be attached before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with an error carrying this description if the id is missing from the
    // layout, so every id here must exist in activity_chat_setting.
    view = finder.findRequiredView(source, R.id.title_back_imgview, "field 'titleBackImgview' and method 'onClick'");
    target.titleBackImgview = finder.castView(view, R.id.title_back_imgview, "field 'titleBackImgview'");
    // DebouncingOnClickListener ignores a repeat click until its reset runs on the main thread, so
    // a quick double tap calls onClick once; p0 carries the id that onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only displayed or styled, so each gets a field but no listener.
    view = finder.findRequiredView(source, R.id.title_center_textview, "field 'titleCenterTextview'");
    target.titleCenterTextview = finder.castView(view, R.id.title_center_textview, "field 'titleCenterTextview'");
    view = finder.findRequiredView(source, R.id.lock_title, "field 'lockTitle'");
    target.lockTitle = finder.castView(view, R.id.lock_title, "field 'lockTitle'");
    view = finder.findRequiredView(source, R.id.lock_desc, "field 'lockDesc'");
    target.lockDesc = finder.castView(view, R.id.lock_desc, "field 'lockDesc'");
    view = finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'");
    target.lockImg = finder.castView(view, R.id.lock_img, "field 'lockImg'");
    view = finder.findRequiredView(source, R.id.lock_switch_bt, "field 'lockSwitchBt'");
    target.lockSwitchBt = finder.castView(view, R.id.lock_switch_bt, "field 'lockSwitchBt'");
    view = finder.findRequiredView(source, R.id.lock_view, "field 'lockView'");
    target.lockView = finder.castView(view, R.id.lock_view, "field 'lockView'");
    view = finder.findRequiredView(source, R.id.role_name, "field 'roleName'");
    target.roleName = finder.castView(view, R.id.role_name, "field 'roleName'");
    view = finder.findRequiredView(source, R.id.menu_remark, "field 'menuRemark' and method 'onClick'");
    target.menuRemark = finder.castView(view, R.id.menu_remark, "field 'menuRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_report, "field 'menuReport' and method 'onClick'");
    target.menuReport = finder.castView(view, R.id.menu_report, "field 'menuReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_clear, "field 'menuClear' and method 'onClick'");
    target.menuClear = finder.castView(view, R.id.menu_clear, "field 'menuClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // reportMenu gets no listener; showReport uses it only as the target of its animation.
    view = finder.findRequiredView(source, R.id.report_menu, "field 'reportMenu'");
    target.reportMenu = finder.castView(view, R.id.report_menu, "field 'reportMenu'");
    view = finder.findRequiredView(source, R.id.report_view, "field 'reportView' and method 'onClick'");
    target.reportView = finder.castView(view, R.id.report_view, "field 'reportView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_cancel, "field 'reportCancel' and method 'onClick'");
    target.reportCancel = finder.castView(view, R.id.report_cancel, "field 'reportCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five complaint options get no field, only a listener; onClick maps each id to the
    // complaint text that report sends.
    view = finder.findRequiredView(source, R.id.report_porn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_ad, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_discriminate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_spite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_sex, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all 14 bound fields so late callbacks can tell the screen is gone, as report's onSuccess
   * does with reportView; the 11 listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBackImgview = null;
    target.titleCenterTextview = null;
    target.lockTitle = null;
    target.lockDesc = null;
    target.lockImg = null;
    target.lockSwitchBt = null;
    target.lockView = null;
    target.roleName = null;
    target.menuRemark = null;
    target.menuReport = null;
    target.menuClear = null;
    target.reportMenu = null;
    target.reportView = null;
    target.reportCancel = null;
  }
}
