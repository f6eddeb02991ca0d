/*
 * Connects AboutActivity's layout to its fields and click handling. bind finds each required view
 * in source by id and stores six of them in the target's fields. It attaches a debouncing click
 * listener to ten views, and each listener forwards to the single onClick(View) method, which
 * branches on the view id. Every lookup is required and fails on a missing id, so bind must run
 * after the layout is set. unbind clears only the six stored fields and leaves the listeners on
 * the views.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each findRequiredView and castView call is only a description used in
   * the error raised when the id is absent or the view has the wrong type. When binding goes
   * through ButterKnife.bind(this), source is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back_imgview, "field 'titleBackImgview' and method 'onClick'");
    target.titleBackImgview = finder.castView(view, R.id.title_back_imgview, "field 'titleBackImgview'");
    // The same view variable is reused, so each listener must be attached right after its lookup
    // and before the next findRequiredView reassigns it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_center_textview, "field 'titleCenterTextview'");
    target.titleCenterTextview = finder.castView(view, R.id.title_center_textview, "field 'titleCenterTextview'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.new_version, "field 'newVersion' and method 'onClick'");
    target.newVersion = finder.castView(view, R.id.new_version, "field 'newVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_menu_view, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.share_menu_view, "field 'shareView'");
    view = finder.findRequiredView(source, R.id.share_root_view, "field 'shareRootView' and method 'onClick'");
    target.shareRootView = finder.castView(view, R.id.share_root_view, "field 'shareRootView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are only wired to onClick and never kept in a field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.wchat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wchat_zone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_zone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appraise_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the six fields assigned in bind; the seven listener-only views hold no field
   * reference to clear.
   */
  @Override public void unbind(T target) {
    target.titleBackImgview = null;
    target.titleCenterTextview = null;
    target.versionName = null;
    target.newVersion = null;
    target.shareView = null;
    target.shareRootView = null;
  }
}
