/*
 * Finds the view with id user_role_name in the source and stores it in the header holder's
 * userRoleName field, cast to that field's type. unbind sets the field back to null so the holder
 * drops the view.
 */
package com.dorvero.meet.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

public class ChatMessageAdapter$HeaderHoldView$$ViewBinder<T extends ChatMessageAdapter.HeaderHoldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_role_name, "field 'userRoleName'");
    target.userRoleName = finder.castView(view, R.id.user_role_name, "field 'userRoleName'");
  }

  @Override public void unbind(T target) {
    target.userRoleName = null;
  }
}
