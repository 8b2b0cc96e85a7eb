// Stand-in for DecoView (com.hookedonplay.decoviewlib) written for this project: the library is not
// served by any registry. Only the members the project calls.
package com.hookedonplay.decoviewlib.charts;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One arc of a DecoView: its colour, range, stroke and current position. DecoView moves the
 * position and tells the listeners.
 */
public class SeriesItem {

    public interface SeriesItemListener {
        /** Each animation frame: the share of the animation done and the arc's current value. */
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        /** Each animation frame: the arc's current value as a share of its range. */
        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int color;
    private final float min;
    private final float max;
    private final boolean capRounded;
    private final PointF inset;
    private final float lineWidth;
    private final int shadowColor;
    private final float shadowSize;
    private float position;
    private boolean visible;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        color = builder.color;
        min = builder.min;
        max = builder.max;
        position = builder.initial;
        visible = builder.initialVisibility;
        capRounded = builder.capRounded;
        inset = builder.inset;
        lineWidth = builder.lineWidth;
        shadowColor = builder.shadowColor;
        shadowSize = builder.shadowSize;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public int getColor() {
        return color;
    }

    public boolean getRoundCap() {
        return capRounded;
    }

    public PointF getInset() {
        return inset;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getPosition() {
        return position;
    }

    /** The current position as a share (0..1) of the range. */
    public float getPercent() {
        return max == min ? 0 : (position - min) / (max - min);
    }

    /** Sets the position and reports it to the listeners; percentComplete is the animation's share done. */
    public void setPosition(float position, float percentComplete) {
        this.position = Math.max(min, Math.min(max, position));
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemAnimationProgress(percentComplete, this.position);
            listener.onSeriesItemDisplayProgress(getPercent());
        }
    }

    public static class Builder {
        private final int color;
        private float min = 0;
        private float max = 100;
        private float initial = 0;
        private boolean initialVisibility;
        private boolean capRounded = true;
        private PointF inset = new PointF(0, 0);
        private float lineWidth = 30;
        private int shadowColor;
        private float shadowSize;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            this.capRounded = capRounded;
            return this;
        }

        public Builder setInset(PointF inset) {
            this.inset = inset;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowSize(float shadowSize) {
            this.shadowSize = shadowSize;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
