/*
 * Callback receiving a clicked view together with its item position.
 */
package com.dorvero.meet.widget.recylerview;

import android.view.View;

public  interface OnItemClickListener{
    void onItemClick(View view,int position);
}
