// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written for this project.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters here keep sizes in dp as given, whereas the library converts line width, circle radius
 * and value text size to pixels when they are set.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> mValues;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawHighlightIndicators = true;
    private boolean mDrawFilled = false;
    private float mValueTextSize = 17f;
    private List<Integer> mValueColors = new ArrayList<>();
    private IValueFormatter mValueFormatter;

    /** The label would only show in a legend, which the stand-in chart does not draw. */
    public LineDataSet(List<Entry> values, String label) {
        mValues = values == null ? new ArrayList<Entry>() : values;
        mValueColors.add(Color.BLACK);
    }

    /** Entries here carry no icons, so there is nothing to draw either way. */
    public void setDrawIcons(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setLineWidth(float widthDp) {
        // The library first clamps the width to between 0.2 and 10 dp; this stub keeps any value.
        mLineWidth = widthDp;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleRadius(float radiusDp) {
        // The library ignores a radius below 1 dp and logs an error; this stub stores any radius.
        mCircleRadius = radiusDp;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public void setValueTextColor(int color) {
        mValueColors = new ArrayList<>();
        mValueColors.add(color);
    }

    /** Colour i goes to the value label of entry i, repeating when the list is shorter. */
    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    @Override
    public boolean isDrawHighlightIndicatorsEnabled() {
        return mDrawHighlightIndicators;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public int getValueTextColor(int index) {
        if (mValueColors == null || mValueColors.isEmpty()) {
            return Color.BLACK;
        }
        return mValueColors.get(index % mValueColors.size());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
