/*
 * Filters a caller-owned list in place as the user types into an EditText. Each text change runs
 * doSearch, which snapshots the full list when search mode starts, empties the shown list and
 * starts a background task that tests each snapshot item with onSearchCompare. Matches gather in
 * mSearchList under its lock and are copied into the shown list on the main thread. Empty text or
 * cancelSearch puts the snapshot back.
 */
package com.jalretra.helper;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchHelper<T> implements TextWatcher {

	protected EditText mEditBox;
	/**
	 * The caller's own list, cleared and refilled in place, so every holder of the same reference
	 * sees each result.
	 */
	protected List<T> mShowingData;
	protected List<T> mSearchList;
	/**
	 * Full data captured on entering search mode; every later query filters this, not the
	 * already-filtered list.
	 */
	protected List<T> mOriginalList;
	protected boolean mInSearchMode = false;
	protected SearchListTask mCurSearchTask = null;
	protected String mSearchString;

	public SearchHelper(List<T> showingData, EditText editBox) {
		mEditBox = editBox;
		this.mShowingData = showingData;
		mSearchList = new ArrayList<T>();
		mEditBox.addTextChangedListener(this);
		mOriginalList = new ArrayList<T>();
	}

	/**
	 * 开启搜索，搜索语句从EditText中获得
	 */
	void doSearch(){
		// 取消之前的任务
		if (mCurSearchTask != null
				&& mCurSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				mCurSearchTask.cancel(true);
			} catch (Exception e) {
			}
		}
		mSearchString = mEditBox.getText().toString().trim();
		synchronized (mSearchList) {
			mSearchList.clear();
		}
		boolean oldInSearchMode = mInSearchMode;
		// The mode comes from the raw text length, so whitespace-only text enters search mode with
		// an empty trimmed query.
		mInSearchMode = mEditBox.length() > 0;
		if (mInSearchMode) {
			// Snapshot only on the transition: typing "a" then "ab" keeps the first snapshot, so
			// "ab" is tested against all items.
			if (!oldInSearchMode) {
				// 先取下数据源
				mOriginalList.clear();
				mOriginalList.addAll(mShowingData);
			}
			mShowingData.clear();
			mCurSearchTask = new SearchListTask();
			mCurSearchTask.execute(mSearchString);
		} else {
			if (oldInSearchMode) {
				// 需要还原数据源
				mShowingData.clear();
				mShowingData.addAll(mOriginalList);
			}
		}
		// Also runs right after the clear above, so the shown list is empty until the task posts
		// its matches.
		onShowingDataChange();
	}
	
	/**
	 * 退出搜索
	 */
	public void cancelSearch(){
		if (mCurSearchTask != null) {
			mCurSearchTask.cancel(true);
		}
		if (mInSearchMode) {
			mInSearchMode = false;
			mShowingData.clear();
			mShowingData.addAll(mOriginalList);
		}
		onShowingDataChange();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		doSearch();
	}

	public abstract boolean onSearchCompare(String searchString,
			T specific);

	private class SearchListTask extends AsyncTask<String, Void, String> {
		List<T> mSearchDataList;

		public SearchListTask() {
			// Copied when the task is created, so the background loop walks its own list.
			mSearchDataList = new ArrayList<T>();
			mSearchDataList.addAll(mOriginalList);
		}

		@Override
		protected String doInBackground(String... params) {
			String searchName = params[0];
			synchronized (mSearchList) {
				// 已经退出搜索
				if (!mInSearchMode) {
					return null;
				}
				for (T t : mSearchDataList) {
					// A cancelled task stops here, so it adds nothing for its old query.
					if (isCancelled()) {
						return null;
					}
					if (onSearchCompare(searchName, t)) {
						mSearchList.add(t);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// AsyncTask skips onPostExecute for a cancelled task, so a superseded query never
			// overwrites the shown list.
			onSearchResult();
		}
	}

	protected void onSearchResult() {
		// 取消搜索的同时，由于搜索完成，数据源此时不应该被再次分配有效值
		synchronized (mSearchList) {
			mShowingData.clear();
			mShowingData.addAll(mSearchList);
			onShowingDataChange();
		}
	}
	
	public List<T> getShowingData(){
		return mShowingData;
	}

	public abstract void onShowingDataChange();
}
