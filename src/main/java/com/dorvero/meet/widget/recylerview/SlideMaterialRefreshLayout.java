/*
 * Pull-to-refresh layout whose scroll checks defer to a SlideDeleteRecyler once setContentView has
 * linked one; until then the parent's own checks apply.
 */
package com.dorvero.meet.widget.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import com.cjj.MaterialRefreshLayout;

public class SlideMaterialRefreshLayout extends MaterialRefreshLayout {


    SlideDeleteRecyler slideDeleteRecyler;

    public SlideMaterialRefreshLayout(Context context) {
        super(context);
    }

    public SlideMaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMaterialRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setContentView(SlideDeleteRecyler slideDeleteRecyler){
        this.slideDeleteRecyler = slideDeleteRecyler;
    }

    /**
     * Once a list is linked, the answer is only whether an item is moving, not the list's actual
     * scroll position, so a still list at its top reports false.
     */
    @Override
    public boolean canChildScrollUp() {
          if(slideDeleteRecyler!=null) return slideDeleteRecyler.isItemMoving();

           return super.canChildScrollUp();
     }

     @Override
     public boolean canChildScrollDown() {

        // The downward check follows the same rule as canChildScrollUp.
        if(slideDeleteRecyler!=null) return slideDeleteRecyler.isItemMoving();
        return super.canChildScrollDown();
     }
}
