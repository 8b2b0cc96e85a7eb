// Stand-in for WaveSideBar (com.gjiazhe.wavesidebar) written for this project: the library is not
// served by any registry. Only the members the project calls, drawn with plain canvas (no wave).
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index letters drawn top to bottom, centred in the view. Touching or dragging over them reports
 * the letter under the finger each time it changes; that letter is highlighted while touched.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private String[] mIndexItems = new String[0];
    private OnSelectIndexItemListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private int mCurrentIndex = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes go only to View here, so text size (12sp), colours and placement are
     * fixed, while the library's WaveSideBar reads its text colour, size and position from these
     * attributes.
     */
    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = textSize * 1.5f;
    }

    public void setIndexItems(String... indexItems) {
        mIndexItems = indexItems;
        mCurrentIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    /** Item height: the natural one, or less when the view is too short for all items. */
    private float itemHeight() {
        if (mIndexItems.length == 0) {
            return mItemHeight;
        }
        return Math.min(mItemHeight, (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexItems.length);
    }

    private float itemsTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight() * mIndexItems.length) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = mPaint.measureText("W");
        for (String item : mIndexItems) {
            textWidth = Math.max(textWidth, mPaint.measureText(item));
        }
        int width = (int) (textWidth + mItemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mItemHeight * mIndexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float top = itemsTop();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mIndexItems.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.rgb(236, 105, 38) : Color.GRAY);
            mPaint.setFakeBoldText(i == mCurrentIndex);
            canvas.drawText(mIndexItems[i], centerX, top + itemHeight * i + itemHeight / 2 + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                int index = (int) Math.floor((event.getY() - itemsTop()) / itemHeight());
                index = Math.max(0, Math.min(mIndexItems.length - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                invalidate();
                return true;
        }
        return true;
    }
}
