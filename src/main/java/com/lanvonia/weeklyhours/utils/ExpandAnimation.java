package com.lanvonia.weeklyhours.utils;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a collapsed view: it is made visible at once and slides open as its bottom margin goes from
 * minus its height to 0.
 */
public class ExpandAnimation extends Animation {

    private final View mAnimatedView;
    private final MarginLayoutParams mViewLayoutParams;
    private final int mMarginStart;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        mAnimatedView = view;
        mViewLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMarginStart = -view.getMeasuredHeight();
        mViewLayoutParams.bottomMargin = mMarginStart;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mViewLayoutParams.bottomMargin = (int) (mMarginStart * (1 - interpolatedTime));
        mAnimatedView.requestLayout();
    }
}
