/*
 * Callbacks for a list item: a plain click with its view, plus delete and lock actions by
 * position.
 */
package com.dorvero.meet.widget.recylerview;

import android.view.View;

public interface OnItemMenuClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);

    void onLockClick(int position);
}
