// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws each data set as a line with circles and a value label over every point, and the x axis
 * at the bottom with grid lines and one label per whole x value (thinned out when they would
 * overlap). A tap or a drag highlights the entry nearest in x and draws the marker there; tapping
 * the highlighted entry again clears it.
 */
public class LineChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    /**
     * Both y axes are handed out so callers can configure them, but onDraw never draws either one.
     * MPAndroidChart draws a left and a right y axis, with labels and grid lines, by default.
     */
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private LineData mData;
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = false;
    private boolean mDragEnabled = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mDensity;
    private int mTouchSlop;
    /** The x and y ranges mapped onto the content rect. */
    private float mXMin, mXMax, mYMin, mYMax;
    private float mDataXMin, mDataXMax;
    private float mDownX, mDownY;
    private boolean mMoved;

    public LineChart(Context context) {
        super(context);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Whether dragging moves the highlight along the line. */
    public void setDragEnabled(boolean enabled) {
        // In MPAndroidChart this flag turns on panning by drag, and highlighting while dragging is
        // a separate highlight-per-drag setting. Here nothing pans, and this flag alone decides
        // whether a drag moves the highlight.
        mDragEnabled = enabled;
    }

    /** This chart never zooms, so there is nothing to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** This chart never zooms, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This chart never zooms, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    private boolean hasEntries() {
        if (mData == null || mData.getDataSets() == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Computes the content rect and the value ranges; call only when there are entries. */
    private void prepare() {
        float valueSize = 0;
        float circle = 0;
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            valueSize = Math.max(valueSize, set.getValueTextSize());
            circle = Math.max(circle, set.getCircleRadius());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        float d = mDensity;
        float bottom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? 18 * d : 4 * d;
        mViewPortHandler.restrainViewPort(15 * d, (valueSize + circle + 8) * d,
                getWidth() - 15 * d, getHeight() - bottom);
        mDataXMin = mXMin;
        mDataXMax = mXMax;
        if (mXMax == mXMin) {
            mXMin -= 1;
            mXMax += 1;
        }
        float pad = mYMax == mYMin ? Math.max(1f, Math.abs(mYMax) * 0.1f) : (mYMax - mYMin) * 0.1f;
        mYMin -= pad;
        mYMax += pad;
    }

    private float toPxX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
    }

    private float toPxY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    private int visibleCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas, c);
        }
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            drawDataSet(canvas, c, sets.get(i), i);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(c, mPaint);
        }
        drawHighlight(canvas, c);
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        // Labels only for whole x values inside the data, since formatters index with them.
        int first = (int) Math.ceil(mDataXMin);
        int last = (int) Math.floor(mDataXMax);
        int count = last - first + 1;
        if (count <= 0) {
            return;
        }
        mPaint.setTextSize(10 * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        String[] labels = new String[count];
        float maxWidth = 0;
        if (mXAxis.isDrawLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                labels[i] = mXAxis.getFormattedLabel(first + i);
                maxWidth = Math.max(maxWidth, mPaint.measureText(labels[i]));
            }
        }
        int step = 1;
        float space = maxWidth + 6 * mDensity;
        while (step < count && ((count + step - 1) / step) * space > c.width()) {
            step++;
        }
        for (int i = 0; i < count; i += step) {
            float px = toPxX(first + i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mDensity);
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mXAxis.getTextColor());
                float w = mPaint.measureText(labels[i]);
                float lx = px - w / 2;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    lx = Math.max(0, Math.min(lx, getWidth() - w));
                }
                // X labels always go below the content rect, and prepare leaves room for them
                // there. MPAndroidChart's x axis puts its labels at the top unless its position is
                // changed.
                canvas.drawText(labels[i], lx, c.bottom + 14 * mDensity, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * mDensity);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
    }

    private void drawDataSet(Canvas canvas, RectF c, ILineDataSet set, int index) {
        int visible = visibleCount(set);
        if (visible == 0) {
            return;
        }
        mPath.reset();
        for (int j = 0; j < visible; j++) {
            Entry e = set.getEntryForIndex(j);
            if (j == 0) {
                mPath.moveTo(toPxX(e.getX()), toPxY(e.getY()));
            } else {
                mPath.lineTo(toPxX(e.getX()), toPxY(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled() && visible > 1) {
            Path fill = new Path(mPath);
            fill.lineTo(toPxX(set.getEntryForIndex(visible - 1).getX()), c.bottom);
            fill.lineTo(toPxX(set.getEntryForIndex(0).getX()), c.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            // The fill takes the line's own color at alpha 85. MPAndroidChart fills with the data
            // set's separate fill color, which is light blue by default.
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(set.getColor());
        canvas.drawPath(mPath, mPaint);

        float radius = set.getCircleRadius() * mDensity;
        IValueFormatter formatter = set.getValueFormatter();
        mPaint.setTextSize(set.getValueTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < visible; j++) {
            Entry e = set.getEntryForIndex(j);
            float px = toPxX(e.getX());
            float py = toPxY(e.getY());
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(px, py, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, radius / 2, mPaint);
            }
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getY(), e, index, mViewPortHandler)
                    : String.valueOf(e.getY());
            mPaint.setColor(set.getValueTextColor(j));
            canvas.drawText(text, px, py - radius - 4 * mDensity, mPaint);
        }
    }

    private void drawHighlight(Canvas canvas, RectF c) {
        int j = indexForHighlight(mHighlight);
        if (j < 0) {
            return;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        if (j >= visibleCount(set)) {
            return;
        }
        Entry e = set.getEntryForIndex(j);
        float px = toPxX(e.getX());
        float py = toPxY(e.getY());
        if (set.isDrawHighlightIndicatorsEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            canvas.drawLine(c.left, py, c.right, py, mPaint);
        }
        if (mDrawMarkers && mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, px, py);
        }
    }

    /** The index of the highlighted entry in its data set, or -1. */
    private int indexForHighlight(Highlight h) {
        if (h == null || mData == null || h.getDataSetIndex() < 0
                || h.getDataSetIndex() >= mData.getDataSets().size()) {
            return -1;
        }
        ILineDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (set.getEntryForIndex(j).getX() == h.getX()) {
                return j;
            }
        }
        return -1;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int j = indexForHighlight(h);
        return j < 0 ? null : mData.getDataSets().get(h.getDataSetIndex()).getEntryForIndex(j);
    }

    /** The entry nearest in x to the touch, or null when it is more than 500dp away. */
    private Highlight highlightAt(float x, float y) {
        prepare();
        List<ILineDataSet> sets = mData.getDataSets();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(toPxX(e.getX()) - x);
                float dy = Math.abs(toPxY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null || Math.hypot(bestDx, bestDy) > 500 * mDensity) {
            return null;
        }
        return new Highlight(best.getX(), best.getY(), bestSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || !hasEntries()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && mDragEnabled) {
                    Highlight h = highlightAt(ev.getX(), ev.getY());
                    if (h != null && !h.equalTo(mHighlight)) {
                        highlightValueFromTouch(h);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    Highlight h = highlightAt(ev.getX(), ev.getY());
                    highlightValueFromTouch(h == null || h.equalTo(mHighlight) ? null : h);
                }
                return true;
            default:
                return true;
        }
    }
}
