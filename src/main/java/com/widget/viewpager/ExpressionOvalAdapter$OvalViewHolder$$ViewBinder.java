/*
 * Binds the view with id iv_expression to an OvalViewHolder's ovalImage field, failing if that
 * view is missing, and clears the field again on unbind.
 */
package com.widget.viewpager;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

public class ExpressionOvalAdapter$OvalViewHolder$$ViewBinder<T extends ExpressionOvalAdapter.OvalViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_expression, "field 'ovalImage'");
    target.ovalImage = finder.castView(view, R.id.iv_expression, "field 'ovalImage'");
  }

  @Override public void unbind(T target) {
    target.ovalImage = null;
  }
}
