/*
 * Enlarges a view from normal size to 1.2 times on both axes together; ScaleBackAnimator plays the
 * reverse.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ScaleAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f));
    }
}
