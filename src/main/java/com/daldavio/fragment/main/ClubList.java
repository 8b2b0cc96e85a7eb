/*
 * A main tab that hands its content view, title-bar click and data refresh to a single
 * ClubListWrapper, which createTabView, the title-bar listener and ptrRefresh all share. Data
 * loading starts through autoRefresh when the tab becomes visible, and the pull-to-refresh
 * indicator is closed by the wrapper's finish callback.
 */
package com.daldavio.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalretra.DefaultTabFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ResourceUtil;
import com.jalretra.view.titleBar.DefaultTitleBar;
import com.daldavio.R;
import com.daldavio.fragment.club.ClubListWrapper;

public class ClubList extends DefaultTabFragment
{
	View mTitleBarRight = null;
	View.OnClickListener mTitleBarRightListener = null;

	ClubListWrapper mWrapper = new ClubListWrapper();

	public ClubList()
	{
		super(R.id.main_tab_1, ResourceUtil.getString(R.string.club_list_title));
	}

	@Override
	protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return mWrapper.createView(inflater, container, savedInstanceState, getContext(), this);
	}

	@Override
	public void onInitTitleBar(DefaultTitleBar defaultTitleBar)
	{
		super.onInitTitleBar(defaultTitleBar);

		// The custom right view and its listener are built only on the first call and reused
		// afterwards, so re-initialising the title bar does not inflate a new layout each time.
		if (mTitleBarRight == null)
		{
			mTitleBarRight = InflaterUtil.inflate(getContext(), R.layout.title_bar_club_list);

			mTitleBarRightListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					mWrapper.clickTitleBar();
				}
			};
		}

		defaultTitleBar.setCustomizedRightView(mTitleBarRight);
		defaultTitleBar.setRightOnClickListener(mTitleBarRightListener);
	}

	boolean mFirstGetData = true;

	void getData()
	{
		autoRefresh();
	}

	@Override
	public void onVisibleResume()
	{
		super.onVisibleResume();

		if (mFirstGetData) getData();
	}

	@Override
	public void ptrRefresh(PtrHelper helper)
	{
		// The helper's refreshComplete runs only when the wrapper calls finish, so the indicator
		// stays up until the wrapper reports its load is done.
		mWrapper.refreshData(new ClubListWrapper.GetDataCallback() {
			@Override
			public void finish()
			{
				helper.refreshComplete();
			}
		});
	}

	@Override
	protected boolean pullToRefreshAble()
	{
		return true;
	}
}
