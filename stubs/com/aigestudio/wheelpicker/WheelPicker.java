// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), written for this project: the
// library is not served by any registry. Only the members the project calls, drawn with plain canvas.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical wheel of text items. The items come from the layout attribute app:wheel_data (a
 * string-array reference). The centred item is the selected one: it is drawn darker between two
 * lines. Dragging scrolls, a fling keeps going and snaps to an item, a tap on an item scrolls to it.
 */
public class WheelPicker extends View {

    /**
     * Five rows always show in this stub; the library's wheel_visible_item_count attribute, which
     * sets that count, is not read.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<Object> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final float mItemHeight;
    /** Scroll position in pixels: item i is centred at i * mItemHeight. */
    private float mScrollY;
    private boolean mDragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is fixed at 18sp here; the library's wheel_item_text_size attribute is not
        // read, and the row height follows from this size.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = textSize * 2.2f;
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mDragging = true;
                mScrollY = clamp(mScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mDragging = false;
                mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, 0, (int) maxScroll());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int tapped = getCurrentItemPosition() + Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
                scrollToItem(Math.max(0, Math.min(mData.size() - 1, tapped)));
                return true;
            }
        });

        if (attrs != null) {
            // Only wheel_data is taken from the layout in this stub; other library attributes such
            // as wheel_selected_item_position are ignored, so the wheel always starts on item 0.
            int attrId = context.getResources().getIdentifier("wheel_data", "attr", context.getPackageName());
            if (attrId != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                CharSequence[] items = a.getTextArray(0);
                a.recycle();
                if (items != null) {
                    setData(Arrays.asList((Object[]) items));
                }
            }
        }
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        mData = new ArrayList<Object>(data);
        mScroller.forceFinished(true);
        mScrollY = clamp(mScrollY);
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return Math.round(mScrollY / mItemHeight);
    }

    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mScrollY = clamp(position * mItemHeight);
        invalidate();
    }

    private float maxScroll() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    private float clamp(float scrollY) {
        return Math.max(0, Math.min(maxScroll(), scrollY));
    }

    private void scrollToItem(int position) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, (int) mScrollY, 0, (int) (position * mItemHeight - mScrollY), 250);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A drag that ended without a fling snaps to the nearest item.
            if (mDragging && mScroller.isFinished()) {
                scrollToItem(getCurrentItemPosition());
            }
            mDragging = false;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = clamp(mScroller.getCurrY());
            int nearest = getCurrentItemPosition();
            if (mScroller.isFinished() && !mDragging && Math.abs(mScrollY - nearest * mItemHeight) > 1) {
                // The fling ended between two items: snap to the nearest one.
                scrollToItem(nearest);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int width = (int) (textWidth + mItemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getCurrentItemPosition();

        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(1);
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);

        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = current - half; i <= current + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight - mScrollY;
            // Items fade out towards the top and bottom edges.
            float distance = Math.min(1, Math.abs(y - centerY) / (mItemHeight * half));
            mPaint.setColor(i == current ? Color.rgb(51, 51, 51) : Color.rgb(153, 153, 153));
            mPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + textOffset, mPaint);
        }
    }
}
