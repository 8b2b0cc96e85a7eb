// Stand-in for the load-more fork of Ultra Pull-To-Refresh (in.srain.cube.views.ptr), written for this project.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one content child. Pulling down reveals the header and starts a refresh, pulling up
 * reveals the footer and starts a load-more, each only when the Mode allows it and the handler's
 * check agrees. The header sits above the content and the footer below it; all three move
 * together by the current pull offset.
 */
public class PtrFrameLayout extends ViewGroup {

    public enum Mode {NONE, REFRESH, LOAD_MORE, BOTH}

    static final int STATUS_PULL = 0;
    static final int STATUS_RELEASE = 1;
    static final int STATUS_BUSY = 2;

    private Mode mMode = Mode.REFRESH;
    private int mDurationToBack = 200;
    private int mDurationToCloseHeader = 1000;
    private int mDurationToCloseFooter = 1000;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh = false;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;
    private PtrHandler mPtrHandler;

    View mHeaderView;
    View mFooterView;

    private final int mTouchSlop;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator mAnimator;
    private float mDownY;
    private float mLastY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragDirection;
    /** 1 while refreshing, -1 while loading more, 0 when idle. */
    private int mBusy;
    /** Positive shows the header, negative shows the footer. */
    private float mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDurationToBack(int duration) {
        mDurationToBack = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setDurationToCloseFooter(int duration) {
        mDurationToCloseFooter = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    /** True starts the action as soon as the pull passes the threshold, false waits for release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void autoRefresh() {
        autoStart(1);
    }

    public void autoLoadMore() {
        autoStart(-1);
    }

    /** Ends a refresh or a load-more and closes the header or footer. */
    public final void refreshComplete() {
        // The header or footer starts closing at once in this stub, while the library first waits
        // out its loading minimum time, 500 ms by default and settable with setLoadingMinTime, so
        // the busy state stays visible at least that long.
        int dir = mBusy != 0 ? mBusy : (mOffset > 0 ? 1 : -1);
        mBusy = 0;
        if (mDragDirection == 0) {
            animateTo(0, dir > 0 ? mDurationToCloseHeader : mDurationToCloseFooter);
        }
    }

    /** Called by the classic layout to add its header and footer. */
    void setIndicators(View header, View footer) {
        mHeaderView = header;
        mFooterView = footer;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Tells the header (header true) or footer what to show. */
    void onIndicatorStatus(View indicator, boolean header, int status) {
    }

    private void autoStart(final int dir) {
        if (mBusy != 0) {
            return;
        }
        mDragDirection = 0;
        mBusy = dir;
        animateTo(restOffset(dir), mDurationToBack);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyBegin(dir);
            }
        });
    }

    private void startBusy(int dir) {
        mDragDirection = 0;
        mBusy = dir;
        animateTo(restOffset(dir), mDurationToBack);
        notifyBegin(dir);
    }

    private void notifyBegin(int dir) {
        if (mPtrHandler == null) {
            return;
        }
        if (dir > 0) {
            mPtrHandler.onRefreshBegin(this);
        } else if (mPtrHandler instanceof PtrHandler2) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    private float restOffset(int dir) {
        return mKeepHeaderWhenRefresh ? dir * indicatorHeight(dir) : 0;
    }

    private int indicatorHeight(int dir) {
        View v = dir > 0 ? mHeaderView : mFooterView;
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private boolean overThreshold(int dir) {
        float pulled = dir * mOffset;
        return pulled > 0 && pulled >= mRatioOfHeaderHeightToRefresh * indicatorHeight(dir);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean tryStartDrag(float y) {
        float dy = y - mDownY;
        if (mBusy != 0 || mPtrHandler == null || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        View content = getContentView();
        if (dy > 0 && (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
            mDragDirection = 1;
        } else if (dy < 0 && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH)
                && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mFooterView)) {
            mDragDirection = -1;
        } else {
            return false;
        }
        cancelAnimation();
        mLastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || tryStartDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragDirection = 0;
                return mMode != Mode.NONE && mBusy == 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && !tryStartDrag(ev.getY())) {
                    return true;
                }
                float next = mOffset + (ev.getY() - mLastY) / mResistance;
                mLastY = ev.getY();
                setOffset(mDragDirection > 0 ? Math.max(0, next) : Math.min(0, next));
                if (mPullToRefresh && overThreshold(mDragDirection)) {
                    startBusy(mDragDirection);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    int dir = mDragDirection;
                    mDragDirection = 0;
                    if (overThreshold(dir)) {
                        startBusy(dir);
                    } else {
                        animateTo(0, mDurationToBack);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(float target, int duration) {
        cancelAnimation();
        if (mOffset == target) {
            updateStatus();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(Math.max(0, duration));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
        updateStatus();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void updateStatus() {
        int dir = mBusy != 0 ? mBusy : (mOffset > 0 ? 1 : (mOffset < 0 ? -1 : mDragDirection));
        View indicator = dir > 0 ? mHeaderView : (dir < 0 ? mFooterView : null);
        if (indicator == null) {
            return;
        }
        int status = mBusy != 0 ? STATUS_BUSY : (overThreshold(dir) ? STATUS_RELEASE : STATUS_PULL);
        onIndicatorStatus(indicator, dir > 0, status);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child != mHeaderView && child != mFooterView && width == 0) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = getContentView();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(),
                    bottom + mFooterView.getMeasuredHeight());
        }
        // A refresh started from code before the first layout opens its header now.
        if (mBusy != 0 && (mAnimator == null || !mAnimator.isRunning()) && mOffset != restOffset(mBusy)) {
            animateTo(restOffset(mBusy), mDurationToBack);
        }
        applyOffset();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
