/*
 * Title bar with left, center and right containers taken from its layout. Each setCustomized
 * method empties one container and places a given view in it, or an inflated layout id, with
 * positioning rules. The left and center methods also hide the default back image or title. Click
 * listeners and right-side visibility act on the whole container.
 */
package com.jalretra.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalretra.R;

public class DefaultTitleBar extends BaseTitleBar {
    public DefaultTitleBar(Context context) {
        super(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These fields are assigned in onViewCreated, which runs inside the base constructor before
     * this class's field initializers. Adding an initializer here would overwrite those values
     * after construction.
     */
    private RelativeLayout mLeftViewContainer;
    private RelativeLayout mCenterViewContainer;
    private RelativeLayout mRightViewContainer;
    private ImageView mLeftReturnImageView;

    @Override
    protected int onGetViewLayoutId() {
        return R.layout.default_title_bar;
    }

    @Override
    protected int onGetTitleTextViewId() {
        return R.id.default_title_bar_title;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        mLeftViewContainer = (RelativeLayout) view.findViewById(R.id.default_title_bar_left_container);
        mCenterViewContainer = (RelativeLayout) view.findViewById(R.id.default_title_bar_center_container);
        mRightViewContainer = (RelativeLayout) view.findViewById(R.id.default_title_bar_right_container);

        mLeftReturnImageView = (ImageView) view.findViewById(R.id.default_title_bar_left_back);
    }

    public void setCustomizedLeftView(View view) {
        // The back image is hidden even if view is null, so null leaves the left side empty.
        mLeftReturnImageView.setVisibility(GONE);
        getLeftViewContainer().removeAllViews();
        if (view != null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
            // The view is placed vertically centered, against the left edge, at full container
            // height.
            getLeftViewContainer().addView(view, params);
        }
    }

    public void setCustomizedLeftView(int rid) {
        // View.inflate with a null parent drops the XML root's layout params; the caller replaces
        // them with its own.
        setCustomizedLeftView(
          inflate(getContext(), rid, null)
        );
    }

    public void setCustomizedCenterView(View view) {
        // The title is hidden even if view is null, so null leaves the center blank.
        mTitleTextView.setVisibility(GONE);
        getCenterViewContainer().removeAllViews();
        if (view != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
            getCenterViewContainer().addView(view, params);
        }
    }

    public void setCustomizedCenterView(int rid) {
        setCustomizedCenterView(inflate(getContext(), rid, null));
    }

    public void setCustomizedRightView(View view) {
        // Unlike the left and center methods, nothing else is hidden, because the right side has
        // no default view.
        getRightViewContainer().removeAllViews();
        if (view != null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
            getRightViewContainer().addView(view, params);
        }
    }

    public void setCustomizedRightView(int rid) {
        setCustomizedRightView(inflate(getContext(), rid, null));
    }

    public RelativeLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public RelativeLayout getCenterViewContainer() {
        return mCenterViewContainer;
    }

    public RelativeLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    public void setLeftOnClickListener(OnClickListener l) {
        mLeftViewContainer.setOnClickListener(l);
    }

    public void setCenterOnClickListener(OnClickListener l) {
        mCenterViewContainer.setOnClickListener(l);
    }

    public void setRightOnClickListener(OnClickListener l) {
        mRightViewContainer.setOnClickListener(l);
    }

    public void hideRight() {
        // INVISIBLE keeps the container's space, so the rest of the layout does not shift.
        mRightViewContainer.setVisibility(INVISIBLE);
    }

    public void showRight() {
        mRightViewContainer.setVisibility(VISIBLE);
    }
}
