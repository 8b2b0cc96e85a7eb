// Stand-in for BubbleSeekBar (com.xw.repo), in the modified API this project uses, written for this project.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal seek bar over min..max whose thumb snaps to sectionCount equal steps. A bubble
 * above the thumb shows the formatter's text for the progress, or the progress itself. Dragging
 * the thumb (or a sideways drag anywhere) moves it; a tap on the track jumps there. Building a
 * configuration reports its progress to the listener, as setProgress does.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {

        /** Called for every change, while dragging and from setProgress. */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** Called when the finger is lifted. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** Called after getProgressOnActionUp, with the final progress. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    public interface SectionValueFormater {

        String getValue(float progress);
    }

    private static final int TRACK_COLOR = Color.rgb(204, 204, 204);
    private static final int PROGRESS_COLOR = Color.rgb(241, 124, 39);

    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;
    private int mSectionCount = 10;
    private OnProgressChangedListener mListener;
    private SectionValueFormater mFormater;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBubble = new RectF();
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to View in this stub, unlike the library, which reads its bsb_ XML
        // attributes; so range, section count, colours and sizes start from the fixed values above
        // and can change only through getConfigBuilder.
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        BubbleConfigBuilder builder = new BubbleConfigBuilder(this);
        builder.min = mMin;
        builder.max = mMax;
        builder.progress = mProgress;
        builder.sectionCount = mSectionCount;
        return builder;
    }

    void config(BubbleConfigBuilder builder) {
        mMin = builder.min;
        mMax = Math.max(builder.min, builder.max);
        mSectionCount = builder.sectionCount;
        mProgress = clamp(builder.progress);
        invalidate();
        // A build reports the configured progress, so the owner's values follow the new settings.
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress);
            mListener.getProgressOnFinally(this, getProgress(), mProgress);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public void setSectionValueFormater(SectionValueFormater formater) {
        mFormater = formater;
        invalidate();
    }

    /** The progress in min..max units, rounded to a whole number. */
    public int getProgress() {
        return Math.round(mProgress);
    }

    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), mProgress);
        }
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float snap(float value) {
        if (mSectionCount <= 0 || mMax <= mMin) {
            return clamp(value);
        }
        float step = (mMax - mMin) / mSectionCount;
        return clamp(mMin + Math.round((value - mMin) / step) * step);
    }

    private float trackLeft() {
        return getPaddingLeft() + 16 * mDensity;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 16 * mDensity;
    }

    private float thumbX() {
        float fraction = mMax > mMin ? (mProgress - mMin) / (mMax - mMin) : 0;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float thumbRadius() {
        return (mDragging ? 10 : 8) * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (44 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float trackY = getHeight() - getPaddingBottom() - 12 * mDensity;
        float thumbX = thumbX();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawLine(trackLeft(), trackY, trackRight(), trackY, mPaint);
        mPaint.setStrokeWidth(4 * mDensity);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawLine(trackLeft(), trackY, thumbX, trackY, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, trackY, thumbRadius(), mPaint);

        // The bubble is drawn on this view's own canvas, inside its bounds, unlike the library,
        // which shows its bubble in a separate window above the bar.
        String text = mFormater != null ? mFormater.getValue(mProgress) : String.valueOf(getProgress());
        float pad = 4 * mDensity;
        float halfWidth = mPaint.measureText(text) / 2 + pad;
        float centerX = Math.max(halfWidth, Math.min(getWidth() - halfWidth, thumbX));
        float bottom = trackY - 10 * mDensity - pad;
        float top = bottom - mPaint.getTextSize() - 2 * pad;
        mBubble.set(centerX - halfWidth, top, centerX + halfWidth, bottom);
        canvas.drawRoundRect(mBubble, pad, pad, mPaint);
        mPaint.setColor(Color.WHITE);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(text, centerX, mBubble.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                if (Math.abs(mDownX - thumbX()) <= 2 * thumbRadius()) {
                    startDrag();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    moveTo(event.getX());
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width > 0 ? (x - trackLeft()) / width : 0;
        float value = snap(mMin + fraction * (mMax - mMin));
        if (value != mProgress) {
            mProgress = value;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, getProgress(), mProgress);
            }
        }
    }

    private void release() {
        mDragging = false;
        invalidate();
        if (mListener != null) {
            mListener.getProgressOnActionUp(this, getProgress(), mProgress);
            mListener.getProgressOnFinally(this, getProgress(), mProgress);
        }
    }
}
