// Stand-in for PageIndicatorView (com.rd) written for this project: the library is not served by any
// registry. Only the members the project calls, drawn with plain canvas.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

/**
 * One dot per page of the ViewPager's adapter; the current page's dot is white, the others
 * translucent. With AnimationType.SCALE the current dot is also bigger, growing and shrinking as
 * the pager scrolls. Follows the pager's adapter being set or replaced and, with a dynamic count,
 * the adapter's notifyDataSetChanged.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private boolean mDynamicCount;
    private AnimationType mAnimationType;
    private int mCount;
    private int mPosition;
    private float mPositionOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mDynamicCount) {
                updateCount();
            }
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View in this stub, unlike the library, which reads its piv_ XML
     * attributes such as radius, colours and count; so the dots are always 3dp in radius with 8dp
     * spacing, and white and translucent white.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(this);
        }
        mViewPager = pager;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        setAdapter(pager.getAdapter());
    }

    public void setDynamicCount(boolean dynamicCount) {
        mDynamicCount = dynamicCount;
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
        invalidate();
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    private void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        updateCount();
    }

    private void updateCount() {
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        mPosition = mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), Math.max(0, mCount - 1));
        mPositionOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mPositionOffset == 0) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float maxRadius() {
        return mAnimationType == AnimationType.SCALE ? mRadius * 1.7f : mRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float cell = maxRadius() * 2;
        int width = (int) (mCount * cell + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) cell + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        float cell = maxRadius() * 2;
        float total = mCount * cell + (mCount - 1) * mSpacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCount; i++) {
            // How much dot i is the current one: 1 for the current page, shared with the next page
            // while scrolling.
            float weight = i == mPosition ? 1 - mPositionOffset : (i == mPosition + 1 ? mPositionOffset : 0);
            float radius = mRadius + (maxRadius() - mRadius) * weight;
            int alpha = (int) (0x55 + (0xFF - 0x55) * weight);
            mPaint.setColor(Color.argb(alpha, 255, 255, 255));
            canvas.drawCircle(left + i * (cell + mSpacing) + cell / 2, cy, radius, mPaint);
        }
    }
}
