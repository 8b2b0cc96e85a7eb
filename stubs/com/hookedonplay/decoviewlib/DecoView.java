// Stand-in for DecoView (com.hookedonplay.decoviewlib) written for this project: the library is not
// served by any registry. Only the members the project calls, drawn with plain canvas.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Concentric arcs, one per series, starting at 12 o'clock and running clockwise over the series'
 * range. Events run after their delay (counted from addEvent): a show event makes series visible,
 * a move event animates a series' position and reports every frame to its listeners.
 */
public class DecoView extends View {

    private final List<SeriesItem> mSeries = new ArrayList<>();
    private final List<ValueAnimator> mAnimators = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** Shadows (Paint.setShadowLayer on strokes) are only drawn on a software layer. */
    public void disableHardwareAccelerationForDecoView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Adds an arc drawn above the ones added before; returns its index for events. */
    public int addSeries(SeriesItem item) {
        mSeries.add(item);
        mAnimators.add(null);
        invalidate();
        return mSeries.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runEvent(event);
            }
        }, event.getDelay());
    }

    private void runEvent(DecoEvent event) {
        if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
            for (int i = 0; i < mSeries.size(); i++) {
                if (event.getIndex() < 0 || event.getIndex() == i) {
                    mSeries.get(i).setVisible(event.getShow());
                }
            }
            invalidate();
            return;
        }
        final int index = event.getIndex();
        if (index < 0 || index >= mSeries.size()) {
            return;
        }
        final SeriesItem item = mSeries.get(index);
        item.setVisible(true);
        ValueAnimator running = mAnimators.get(index);
        if (running != null) {
            running.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(item.getPosition(), event.getEndPosition());
        animator.setDuration(event.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setPosition((Float) animation.getAnimatedValue(), animation.getAnimatedFraction());
                invalidate();
            }
        });
        mAnimators.set(index, animator);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (SeriesItem item : mSeries) {
            if (!item.isVisible() || item.getPercent() <= 0) {
                continue;
            }
            float half = item.getLineWidth() / 2;
            mRect.set(left + item.getInset().x + half, top + item.getInset().y + half,
                    left + size - item.getInset().x - half, top + size - item.getInset().y - half);
            mPaint.setColor(item.getColor());
            mPaint.setStrokeWidth(item.getLineWidth());
            mPaint.setStrokeCap(item.getRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            if (item.getShadowSize() > 0) {
                // The shadow size counts the stroke width; what is past the stroke is the blur.
                float blur = item.getShadowSize() > item.getLineWidth() ? item.getShadowSize() - item.getLineWidth() : item.getShadowSize();
                mPaint.setShadowLayer(blur, 0, 0, item.getShadowColor());
            } else {
                mPaint.clearShadowLayer();
            }
            canvas.drawArc(mRect, -90, 360 * item.getPercent(), false, mPaint);
        }
    }
}
