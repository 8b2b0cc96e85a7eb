/*
 * Base for title bars: the constructor inflates the subclass's layout into this view, optionally
 * finds a title TextView, and then calls onViewCreated so the subclass can find its own views.
 */
package com.jalretra.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseTitleBar extends RelativeLayout {
	public BaseTitleBar(Context context) {
		this(context, null);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected TextView mTitleTextView;

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this as the root attaches the inflated views, so the returned rootView is this
		// bar.
		View rootView = LayoutInflater.from(context).inflate(onGetViewLayoutId(), this);
		int titleid = onGetTitleTextViewId();
		// A title id of 0 means there is no title view, so setTitle does nothing and getTitle
		// returns null.
		if (titleid != 0) {
			mTitleTextView = (TextView) findViewById(titleid);
		}
		onViewCreated(rootView);
	}

	public void setTitle(String title) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	public TextView getTitle() {
		return mTitleTextView;
	}

	protected abstract int onGetViewLayoutId();

	protected abstract int onGetTitleTextViewId();

	protected void onViewCreated(View view) {

	}


}
