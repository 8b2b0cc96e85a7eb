// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written for this project.
package com.github.mikephil.charting.components;

/** The stand-in chart draws the x axis at the bottom, the one position this project uses. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {BOTTOM}

    private boolean mAvoidFirstLastClipping = false;

    public void setPosition(XAxisPosition position) {
    }

    /** Keeps the first and last labels inside the chart instead of centring them on their x. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
