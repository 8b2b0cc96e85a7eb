/*
 * Extends the left-text row with a second TextView on the right side of a different layout. The
 * overridden hooks make the parent constructor inflate the left-right layout and find its left
 * view; the right view is looked up only after that constructor returns.
 */
package com.jalretra.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.jalretra.R;
import com.jalretra.util.ResourceUtil;

/**
 * 左右都是文字
 */
public class FormTextItemLeftRight extends FormTextItemLeft {

	public FormTextItemLeftRight(Context context) {
		this(context, null, null);
	}

	TextView mTvRight;
	String mStrRight;

	public FormTextItemLeftRight(Context context, String leftPart,
			String rightPart) {
		// The parent constructor has already inflated the layout through the overridden hooks, so
		// mRootView is ready when initRight runs. Before that point, mTvRight is null.
		super(context, leftPart);
		initRight();
		setRightText(rightPart);
	}

    @Override
    int onGetViewLayoutId() {
        return R.layout.text_view_item_left_right;
    }

    @Override
    void initLeft() {
        mTvLeft = (TextView) mRootView.findViewById(R.id.text_view_item_left_right_left);
    }
	void initRight() {
		mTvRight = (TextView) mRootView.findViewById(R.id.text_view_item_left_right_right);
	}

	public void setRightClickListener(OnClickListener clickListener) {
		mTvRight.setOnClickListener(clickListener);
	}

	public void setRightText(String text) {
		mStrRight = text;
		mTvRight.setText(mStrRight);
	}

	public void setRightTextColorId(int colorId) {
		// Turns a color resource id into a color value through Resources.getColor.
		setRightTextColor(getContext().getResources().getColor(colorId));
	}

	public void setRightTextColor(int color) {
		mTvRight.setTextColor(color);
	}

	public void setRightTextDrawAble(int drawableId) {
        // fix size
        Drawable drawable = ResourceUtil.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Puts the drawable at the right edge, after the text, using its minimum size as bounds.
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        int padding = (int) ResourceUtil.getDimen(getContext(),
                R.dimen.default_horizontal_drawable_padding);
        mTvRight.setCompoundDrawablePadding(padding);
	}

	public TextView getRightTextView() {
        return mTvRight;
    }
}
