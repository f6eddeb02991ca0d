/*
 * Rocks a view about its center by a configurable angle, returning to zero between swings, with
 * one swing to the opposite side.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ShakeAnimator extends BaseViewAnimator {

   /**
    * The only constructor always overwrites this default of 30.
    */
   float rotate = 30;
   public ShakeAnimator(float rotate){
      this.rotate = rotate;
   }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    @Override
    protected void prepare(View target) {

        // The pivot is recomputed from the current size on each prepare; integer division drops
        // half a pixel on odd sizes.
        target.setPivotX(target.getWidth()/2);
        target.setPivotY(target.getHeight()/2);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target,"rotation",0, rotate,0,-1*rotate,0,rotate,0,rotate,0)
        );
    }

}
