/*
 * Fills SplashActivity's three image fields from the inflated layout by resource id and clears
 * them again. bind fails if img1, img2 or img3 is missing from the layout.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
  }

  /**
   * SplashActivity.onDestroy reaches this through ButterKnife.unbind, which nulls all three image
   * fields.
   */
  @Override
  public void unbind(T target) {
    target.img2 = null;
    target.img1 = null;
    target.img3 = null;
  }
}
