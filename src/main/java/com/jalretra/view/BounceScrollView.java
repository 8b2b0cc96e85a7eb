/*
 * Drags at either end shift the single content child with translationY instead of showing the
 * platform edge glow, and release animates the shift back to zero. Everything runs in
 * onTouchEvent. mLastY carries the previous pointer y from DOWN through each MOVE, so every step
 * uses only the distance moved since the last event. The superclass still gets each event the edge
 * logic does not consume, so normal scrolling and flinging continue to work.
 */
package com.jalretra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可回弹的ScrollView
 * <p/>
 * Dragging past the top or bottom moves the content by half the finger distance; on release it
 * slides back into place.
 */
public class BounceScrollView extends ScrollView {

    /**
     * Each pixel of finger travel moves the content 0.5 px, so an 80 px pull shows as a 40 px gap.
     */
    private static final float RESISTANCE = 0.5f;
    /**
     * Milliseconds the content takes to slide back on release.
     */
    private static final long BACK_DURATION = 300;

    /**
     * Pointer y of the previous event. It is set on DOWN so the first MOVE delta does not jump.
     */
    private float mLastY;

    public BounceScrollView(Context context) {
        super(context);
        // Turning off the built-in overscroll effect stops the platform glow from drawing on top
        // of the translation.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no child there is nothing to translate.
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Stops a slide-back that is still running, so a new drag starts from where the
                // content is now instead of being pulled toward zero under the finger.
                content.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                float offset = content.getTranslationY();
                // A nonzero offset keeps every move in edge mode, including moves back toward
                // rest, until the offset reaches zero. Otherwise edge mode starts only when
                // pulling down at the top or pushing up at the bottom.
                if (offset != 0 || (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1))) {
                    // For example, an offset of 30 with dy −80 gives 30 − 40 = −10, which the next
                    // check clamps to 0.
                    float next = offset + dy * RESISTANCE;
                    // Moving back never crosses the rest position: from there normal scrolling
                    // takes over.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    // Consuming the event stops ScrollView from also scrolling while the content
                    // is displaced.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                break;
            default:
                break;
        }
        // DOWN, UP and non-edge MOVE events still reach ScrollView so it can track, scroll and
        // fling as usual.
        return super.onTouchEvent(ev);
    }
}
