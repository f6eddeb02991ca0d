/*
 * Shrinks a view from 1.2 times its size back to normal on both axes together, undoing what
 * ScaleAnimator applies.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ScaleBackAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX",1.2f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1));
    }
}
