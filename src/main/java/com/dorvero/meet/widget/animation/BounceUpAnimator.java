/*
 * Moves a view vertically in a bounce, offset by a base translation: up by half its measured
 * height, down past rest, slightly up, then back to base.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class BounceUpAnimator extends BaseViewAnimator {

    float base = 0;
    public float getBase() {
        return base;
    }

    public void setBase(float base) {
        this.base = base;
    }



    @Override
    protected void prepare(View target) {
        // Example: measured height 100 and base 0 give keyframes 0, -50, 30, -10, 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", base,-target.getMeasuredHeight()/2f + base,30+base,-10+base,0+base));
    }
}
