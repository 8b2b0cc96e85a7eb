/*
 * Caches the four compound drawables given at construction (indexes 0 to 3 of
 * getCompoundDrawables: left, top, right, bottom). Package-private getters let subclasses swap any
 * side's drawable. Subclass onInit overrides run inside these constructors, before the subclass
 * constructor bodies.
 */
package com.jalretra.view.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {
	protected Drawable mDrawableLeft;
	protected Drawable mDrawableTop;
	protected Drawable mDrawableRight;
	protected Drawable mDrawableBottom;

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInit();
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInit();
	}

	public EditText(Context context) {
		super(context);
		onInit();
	}

	void onInit() {
		Drawable[] drawables = getCompoundDrawables();
		mDrawableLeft = drawables[0];
		mDrawableTop = drawables[1];
		mDrawableRight = drawables[2];
		mDrawableBottom = drawables[3];
	}

	Drawable getDrawableLeft() {
		return mDrawableLeft;
	}

	Drawable getDrawableTop() {
		return mDrawableTop;
	}

	Drawable getDrawableRight() {
		return mDrawableRight;
	}

	Drawable getDrawableBottom() {
		return mDrawableBottom;
	}
}
