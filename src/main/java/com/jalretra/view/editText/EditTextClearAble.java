/*
 * Turns the right compound drawable into a clear button. It shows only while the field is focused
 * and holds text, and a touch released over it empties the text. getDrawableRight is overridden to
 * return the showing icon or null. As a result, setClearIconVisible and then updateDrawables
 * either place the icon or remove it.
 */
package com.jalretra.view.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalretra.R;
import com.jalretra.util.ResourceUtil;

/**
 * 为EditText扩展一个清除键的功能
 */
public class EditTextClearAble extends EditText implements
		View.OnFocusChangeListener, TextWatcher {

	protected Drawable mDrawableClear;
	protected Drawable mDrawableClearShowing;

	public EditTextClearAble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextClearAble(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextClearAble(Context context) {
		super(context);
	}

	@Override
	void onInit() {
		super.onInit();
		initClearBtn();
	}

	/**
	 * 初始化清除按钮的一些资源，注册焦点监听事件、文本监听事件
	 */
	void initClearBtn() {

		// Uses a right drawable set in XML if there is one, otherwise the default clear resource.
		mDrawableClear = mDrawableRight;
		if (null == mDrawableClear) {
			mDrawableClear = ResourceUtil.getDrawable(getContext(),
					R.drawable.edit_text_clear);
		}

		// setCompoundDrawables draws with each drawable's existing bounds, so bounds must be set
		// here first.
		mDrawableClear.setBounds(0, 0, mDrawableClear.getIntrinsicWidth(),
				mDrawableClear.getIntrinsicHeight());

		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 当抬起的时候如果在删除图按钮的区域内即清空文字
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (getCompoundDrawables()[2] != null) {

				boolean isInnerWidth = false, isInnerHeight = false;

				// Hit test: x must lie in the right drawable's column between the total and plain
				// right padding. y must lie in a band centred vertically, e.g. height 100 and icon
				// 40 give the band 30 to 70.
				int x = (int) event.getX(), y = (int) event.getY();
				int intrinsicHeight = getCompoundDrawables()[2].getBounds()
						.height();
				int itemMarginHeight = (getHeight() - intrinsicHeight) / 2;

				isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
				isInnerHeight = y > itemMarginHeight && y < itemMarginHeight
						+ intrinsicHeight;

				if (isInnerWidth && isInnerHeight) {
					// Clearing fires onTextChanged, which hides the icon while focused.
					setText("");
				}
			}
		}
		// Normal handling continues even after clearing, so cursor and keyboard behaviour are
		// kept.
		return super.onTouchEvent(event);
	}

	/**
	 * 刚得到焦点的时候如果有文字则显示删除按钮
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置删除图标
	 */
	protected void setClearIconVisible(boolean visible) {
		mDrawableClearShowing = visible ? mDrawableClear : null;
		updateDrawables();
	}

	/**
	 * 更新删除按钮的显示
	 */
	protected void updateDrawables() {
		setCompoundDrawables(getDrawableLeft(), getDrawableTop(),
				getDrawableRight(), getDrawableBottom());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only changes while focused, so text set while unfocused does not show the icon.
		if (this.isFocused()) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	Drawable getDrawableRight() {
		return mDrawableClearShowing;
	}
}
