/*
 * Builds a row view by inflating a layout into this LinearLayout and showing text in its left
 * TextView. The layout id and the TextView lookup are overridable hooks, and both run during
 * construction, so a subclass can swap the layout.
 */
package com.jalretra.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.R;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ResourceUtil;

public class FormTextItemLeft extends LinearLayout {
	public FormTextItemLeft(Context context) {
		this(context, null);
	}

	View mRootView;
	protected String mStrLeft;
	protected TextView mTvLeft;

	public FormTextItemLeft(Context context, String leftText) {
		super(context);
		initView();
		setLeftText(leftText);
	}

	/**
	 * Must run before setLeftText because it assigns mTvLeft. At this point mStrLeft has not been
	 * set yet, so the constructor applies the real text afterwards.
	 */
	void initView() {
		mRootView = InflaterUtil.inflate(getContext(), onGetViewLayoutId());
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mRootView.setLayoutParams(params);
		addView(mRootView);
		initLeft();
		setLeftText(mStrLeft);
	}

	int onGetViewLayoutId(){
		return R.layout.text_view_item_left;
	}
	void initLeft() {
		mTvLeft = (TextView) mRootView.findViewById(R.id.text_view_item_left_tv);
	}

	public void setLeftText(String text) {
		mStrLeft = text;
		mTvLeft.setText(mStrLeft);
	}

	public void setLeftTextDrawAble(int drawableId) {
		// fix size
		Drawable drawable = ResourceUtil.getDrawable(getContext(), drawableId);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
		// minimum size first; without them nothing would show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mTvLeft.setCompoundDrawables(drawable, null, null, null);
		int padding = (int) ResourceUtil.getDimen(getContext(),
				R.dimen.default_horizontal_drawable_padding);
		mTvLeft.setCompoundDrawablePadding(padding);
	}

	public void setListItemPadding() {
		int w = (int) ResourceUtil.getDimen(getContext(),
				R.dimen.list_item_padding_horizontal);
		int h = (int) ResourceUtil.getDimen(getContext(),
				R.dimen.list_item_padding_vertical);

		// Pads this outer layout, not the inflated child inside it.
		setPadding(w, h, w, h);
	}


}
