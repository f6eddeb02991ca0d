/*
 * Dips a view 40 pixels below a base offset, returns to base, rises 10 above it and settles at
 * base, along translationY.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SlideUpDownAnimator extends BaseViewAnimator {

    float base = 0;

    public void setBase(float base) {
        this.base = base;
    }

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", base,40+base,base,-10+base,0+base));
    }
}
