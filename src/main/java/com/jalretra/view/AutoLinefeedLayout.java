/*
 * Arranges child views left to right and starts a new row when the space left in the current row
 * cannot fit the next child. onMeasure measures every child first, and when the parent does not
 * fix the height it runs the same wrapping pass in getDesiredHeight to add up row heights.
 * onLayout then repeats that pass in layoutHorizontal to place each child. The two passes must
 * wrap at the same points, or the measured height will not match the laid-out rows.
 */
package com.jalretra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局
 */
public class AutoLinefeedLayout extends ViewGroup {

	public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoLinefeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinefeedLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutHorizontal();
	}

	private void layoutHorizontal() {
		final int count = getChildCount();
		int left = getPaddingLeft();
		int top = getPaddingTop();

		// Usable row width. For example, a 200px layout with 10px padding on each side gives 180.
		int lineWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		int allWidth = lineWidth;

		int maxHeight = 0, h;
		View child;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (null == child || child.getVisibility() == GONE)
				continue;
			int mw = child.getMeasuredWidth();
			h = child.getMeasuredHeight();

			// 当前行剩余宽度不足，换到下一行
			if (allWidth < mw) {
				// The new row starts below the tallest child of the previous row. With a 180px row
				// and children 80, 80 and 80 wide, the third child sees 20 left and wraps.
				top += maxHeight;
				left = getPaddingLeft();
				allWidth = lineWidth;
				maxHeight = 0;
			}
			setChildFrame(child, left, top, mw, h);
			left += mw;
			allWidth -= mw;
			maxHeight = Math.max(maxHeight, h);
		}
	}

	private void setChildFrame(View child, int left, int top, int width,
			int height) {
		child.layout(left, top, left + width, top + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}

		// Only an EXACTLY height is kept as given; AT_MOST and UNSPECIFIED are replaced by the
		// height of the wrapped content.
		if (heightSpecMode != MeasureSpec.AT_MOST
				&& heightSpecMode != MeasureSpec.UNSPECIFIED) { // 确定好高度，不会变了
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else { // 高度未确定时，根据子View的排列计算高度
			int h = getDesiredHeight(widthSpecSize);
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Mirrors the wrapping in layoutHorizontal using measured child sizes, so children must
	 * already be measured. Children 30, 40 and 20 tall that wrap after the second give padding +
	 * 40 + 20.
	 */
	private int getDesiredHeight(int widthSpecSize) {
		int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom(), totalHeight = paddingTop
				+ paddingBottom;
		int lineWidth = widthSpecSize - getPaddingLeft() - getPaddingRight();
		int remainingWidth = lineWidth;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			if (null == child || child.getVisibility() == GONE)
				continue;
			int wid = child.getMeasuredWidth();
			int hei = child.getMeasuredHeight();
			if (remainingWidth < wid) {
				totalHeight += rowHeight;
				remainingWidth = lineWidth;
				rowHeight = 0;
			}
			remainingWidth -= wid;
			rowHeight = Math.max(hei, rowHeight);
		}
		// Adds the last row, which the loop never closes. With no visible children only the
		// vertical padding remains.
		totalHeight += rowHeight;
		return totalHeight;
	}
}
