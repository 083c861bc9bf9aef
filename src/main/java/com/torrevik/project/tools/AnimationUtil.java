/*
 * Builds a fresh view animation on each call: four 300 ms slides whose offsets are fractions of
 * the view's own size (RELATIVE_TO_SELF), and two 500 ms fades. None sets fillAfter, so when one
 * ends the view returns to its laid-out position and opacity unless the caller changes them.
 */
package com.torrevik.project.tools;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();
    /**
     * 位移动画
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y runs from 0 to 1 of the view's own height, so it slides down one full height; a 200 px
        // panel ends 200 px lower.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * Reverse of moveToViewBottom: starts one height below its place and slides up into it.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,  0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1,TranslateAnimation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }
    /**
     * X runs from 0 to 1 of the view's width, sliding it right by its own width.
     */
    public static TranslateAnimation moveToViewRight() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }
    /**
     * X runs from 1 width to 0: starts one width to the right and slides left into place.
     */
    public static TranslateAnimation moveToViewleft() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * Fades from opaque to transparent over 500 ms.
     */
    public static AlphaAnimation GoneImage() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        return alphaAnimation;

    }

    /**
     * Fades from transparent to opaque over 500 ms.
     */
    public static AlphaAnimation ViImage() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        return alphaAnimation;

    }
}
