/*
 * Grows a view horizontally from zero to full width; only scaleX is animated, so its height never
 * changes.
 */
package com.dorvero.meet.widget.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ScaleMathcLineAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0, 1));
    }
}
