/*
 * Supplies a fade-in AlphaAnimation running from alpha 0 to 1 over 400 ms, or returns the static
 * fadeInAnimation whenever that field is set.
 */
package com.torrevik.project.tools;

import android.view.animation.AlphaAnimation;

public class AnimationManager {
    private static AlphaAnimation fadeInAnimation;

    public static AlphaAnimation getaa400() {
        AlphaAnimation panelInAnimation;
        if (fadeInAnimation == null) {
            panelInAnimation = new AlphaAnimation(0, 1);
            panelInAnimation.setDuration(400);
        } else {
            panelInAnimation = fadeInAnimation;
        }
        return panelInAnimation;
    }


}
