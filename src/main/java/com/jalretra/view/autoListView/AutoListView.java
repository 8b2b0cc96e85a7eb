package com.jalretra.view.autoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由AutoListAdapter填充子View的列表，不滚动，高度随内容
 * <p/>
 * The add-child type is shared by all instances: false puts each child on its own row; true
 * (set by AutoListAdapter.notifyDataSetChanged) lets children flow left to right and wrap to a
 * new row when the next one no longer fits.
 */
public class AutoListView extends ViewGroup {

    private static boolean sAddChildType = false;

    public static void setAddChildType(boolean type) {
        sAddChildType = type;
    }

    public AutoListView(Context context) {
        super(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = placeChildren(width, false) + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * Walks the visible children row by row and, when layout is true, places them. Returns the
     * bottom of the last row.
     */
    private int placeChildren(int width, boolean layout) {
        int lineWidth = width - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            boolean newRow = !sAddChildType || left - getPaddingLeft() + w > lineWidth;
            if (!rowEmpty && newRow) {
                top += rowHeight;
                left = getPaddingLeft();
                rowHeight = 0;
            }
            if (layout) {
                child.layout(left, top, left + w, top + h);
            }
            left += w;
            rowHeight = Math.max(rowHeight, h);
            rowEmpty = false;
        }
        return top + rowHeight;
    }
}
