/*
 * Moves a view vertically from its rest position to a preset distance; negative values move it up,
 * and the default of zero leaves it still.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SlideUpAnimator extends BaseViewAnimator {

    float distance = 0;

    public void setDistance(float distanct){
        this.distance = distanct;
    }

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0,distance));
    }
}
