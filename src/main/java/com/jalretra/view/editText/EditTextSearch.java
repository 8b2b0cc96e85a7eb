package com.jalretra.view.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalretra.R;
import com.jalretra.util.ResourceUtil;

public class EditTextSearch extends EditTextClearAble {

	Drawable mDrawableSearch;

	public EditTextSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextSearch(Context context) {
		super(context);
	}

	@Override
	void onInit() {
		super.onInit();
		// super.onInit already called updateDrawables while mDrawableSearch was still null, so it
		// is called again below.
		mDrawableSearch = mDrawableLeft;
		if (null == mDrawableSearch) {
			mDrawableSearch = ResourceUtil.getDrawable(getContext(),
					R.drawable.search_ico);
		}

		mDrawableSearch.setBounds(0, 0, mDrawableSearch.getIntrinsicWidth(),
				mDrawableSearch.getIntrinsicHeight());

		updateDrawables();
	}

	/**
	 * 重写方法使搜索图标能够居中显示
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (this.isFocused() || getText().length() > 0) {
			super.onDraw(canvas);
		} else {
			// When unfocused and empty, shifts the canvas so the hint plus icon are centred. For
			// example, a width of 300 with no padding, a hint of 100, an icon of 20 and a gap of 10
			// give 130, so the shift is 85.
			float hintWidth = getHint() == null ? 0 : getPaint().measureText(getHint().toString());
			float textWidth = hintWidth + mDrawableSearch.getIntrinsicWidth() + getCompoundDrawablePadding();
			canvas.translate((getWidth() - textWidth - getPaddingLeft() - getPaddingRight()) / 2, 0);
			super.onDraw(canvas);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	}

	@Override
	Drawable getDrawableLeft() {
		return mDrawableSearch;
	}
}
