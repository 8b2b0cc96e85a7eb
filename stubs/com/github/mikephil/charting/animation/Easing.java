// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written for this project.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInSine;

        /** Maps the linear time fraction t (0..1) to the animation phase. */
        public float ease(float t) {
            return (float) (1 - Math.cos(t * Math.PI / 2));
        }
    }
}
