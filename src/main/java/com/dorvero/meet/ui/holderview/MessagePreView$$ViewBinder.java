/*
 * Fills and clears the view fields of a MessagePreView holder for ButterKnife. bind looks up each
 * of the eleven views by its resource id in the source view and stores it in the matching holder
 * field, and unbind sets the same eleven fields back to null. The holder's constructor starts the
 * binding through ButterKnife.bind.
 */
package com.dorvero.meet.ui.holderview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

public class MessagePreView$$ViewBinder<T extends MessagePreView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view by id from source and fails with
   * the quoted field description if it is absent, then castView converts it to the field's type,
   * which is inferred from the assignment. The holder's fields are public or package-private, so
   * this class in the same package can write them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock, "field 'lock'");
    target.lock = finder.castView(view, R.id.lock, "field 'lock'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.menu_view, "field 'menuView'");
    target.menuView = finder.castView(view, R.id.menu_view, "field 'menuView'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.unread_text, "field 'unreadText'");
    target.unreadText = finder.castView(view, R.id.unread_text, "field 'unreadText'");
    view = finder.findRequiredView(source, R.id.lock_tag, "field 'lockTag'");
    target.lockTag = finder.castView(view, R.id.lock_tag, "field 'lockTag'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'mainView'");
    target.mainView = finder.castView(view, R.id.main_view, "field 'mainView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  /**
   * Drops every view reference set by bind so the holder no longer points at the inflated layout;
   * a refresh after this would find null fields.
   */
  @Override public void unbind(T target) {
    target.lock = null;
    target.delete = null;
    target.menuView = null;
    target.headImg = null;
    target.name = null;
    target.text = null;
    target.time = null;
    target.unreadText = null;
    target.lockTag = null;
    target.mainView = null;
    target.rootView = null;
  }
}
