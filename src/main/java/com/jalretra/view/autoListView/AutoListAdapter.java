/*
 * Provides the child views of an AutoListView the way a ListView adapter does, with subclasses
 * overriding getCount and getView. Each notify call empties the bound AutoListView and adds one
 * view per position from getView, in position order. Each stored item click and long-click
 * listener is then attached again to every new child. A click on a child reports its index as the
 * position and the current getCount() as the id, with a null parent.
 */
package com.jalretra.view.autoListView;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为AutoListView提供子View的适配器，用法类似ListView的Adapter
 */
public class AutoListAdapter {

	private static final String LOG_TAG = "AutoListAdapter";

	/**
	 * Bound list: set by notifyCustomListView and used by notifyDataSetChanged, so that method
	 * needs an earlier bind.
	 */
	private AutoListView mAutoListView;

	private OnItemClickListener mClickListener;

	private OnItemLongClickListener mLongClickListener;

	private View mView;
	
	private ViewGroup mViewGroup;

	private final void rebuildAllViews() {
		mAutoListView.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			View v = getView(i, mView, mViewGroup);
			mAutoListView.addView(v, i);
		}
	}

	public void notifyDataSetChanged() {
		AutoListView.setAddChildType(true);
		notifyCustomListView(mAutoListView);
	}

	public void notifyCustomListView(AutoListView autoListView) {

		this.mAutoListView = autoListView;

		this.mAutoListView.removeAllViews();
		rebuildAllViews();

		// The rebuilt children are new views with no listeners yet, so both stored listeners are
		// attached again here.
		setOnItemClickListener(mClickListener);
		setOnItemLongClickListener(mLongClickListener);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {

		this.mClickListener = listener;
		if (mAutoListView == null) {
			return;
		}
		// Each child gets its index as its position. With getCount() of 3, clicking the second
		// child gives position 1 and id 3.
		for (int i = 0; i < mAutoListView.getChildCount(); i++) {
			final int position = i;
			mAutoListView.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(LOG_TAG, "当前Item的值 : " + position);
							if (listener != null) {
								listener.onItemClick(null, v, position,
										getCount());
							}
						}
					});
		}
	}
	
	/**
	 * Returning true from the long-click handler consumes the press, so the child's click handler
	 * does not also run for it.
	 */
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		
		this.mLongClickListener = listener;
		if (mAutoListView == null) {
			return;
		}
		for (int i = 0; i < mAutoListView.getChildCount(); i++) {
			final int position = i;
			mAutoListView.getChildAt(i).setOnLongClickListener(
					new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// Reads the field rather than the parameter, so the listener stored
							// most recently is the one called.
							if (mLongClickListener != null) {
								mLongClickListener.onItemLongClick(null, v, position, getCount());
							}
							
							return true;
						}
					});
		}
	}

	/**
	 * The defaults give an empty list: getCount of 0 makes rebuildAllViews add nothing.
	 */
	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
