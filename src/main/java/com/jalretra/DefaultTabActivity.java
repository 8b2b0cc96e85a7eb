/*
 * Hosts a set of tab pages in a ViewPager, with a RadioGroup tab bar and one shared
 * DefaultTitleBar. onCreate sets the layout and then runs initPages, initTab, initTitle and
 * initPager in that order. Pages must be indexed and bound first, because the tab buttons and the
 * pager adapter both read mPageFragments. A tab click only moves the pager. The pager's
 * onPageSelected callback then calls onPageChange, which swaps the current fragment, sends it
 * leave and resume calls, checks its radio button and rebuilds the title bar. onResume sends the
 * user to login when not logged in, and otherwise enters page 0 on the first resume.
 */
package com.jalretra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalretra.base.BaseActivity;
import com.jalretra.helper.LoginHelper;
import com.jalretra.view.titleBar.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private static final String LOG_TAG = "DefaultTabActivity";

	protected View mTabBarContainer;
	protected RadioGroup mTabRadioGroup;
	protected DefaultTitleBar mTitleBar;
	protected ViewPager mPager;

	protected List<DefaultTabFragment> mPageFragments = new ArrayList<DefaultTabFragment>();
	protected DefaultTabFragment mCurrentPageFragment = null;

	protected FragmentPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(onGetLayoutResId());

		// Must run before initTab and initPager, which both iterate mPageFragments and rely on the
		// index assigned there.
		initPages();
		initTab();
		initTitle();
		initPager();
	}

	private void initTitle()
	{
		mTitleBar = (DefaultTitleBar) findViewById(onGetTitleBarResId());
	}

	private void initTab()
	{
		mTabRadioGroup = (RadioGroup) findViewById(onGetRadioGroupResId());
		mTabBarContainer = findViewById(onGetTabBarId());

		for (final DefaultTabFragment fragment : mPageFragments)
		{
			// Each fragment's radio button id must exist in this activity's layout, or
			// findViewById returns null here.
			RadioButton btn = (RadioButton) findViewById(fragment.getRadioBtnResId());
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only moves the pager; the page switch itself happens when the pager reports
					// onPageSelected.
					changePage(fragment.getIndex());
				}
			});
		}
	}

	private void initPages()
	{
		mPageFragments.addAll(onGetFragments());
		// Each fragment's index equals its position in the list, so getIndex matches the pager
		// position that getItem uses.
		for (int i = 0; i < mPageFragments.size(); i++)
		{
			DefaultTabFragment fragment = mPageFragments.get(i);
			fragment.setTabIndex(i);
			fragment.setDefaultTabActivity(this);
		}
	}

	private void initPager()
	{
		mPager = (ViewPager) findViewById(onGetViewPagerResId());

		// A limit equal to the page count keeps every page's fragment created while the user
		// switches tabs.
		mPager.setOffscreenPageLimit(mPageFragments.size());
		mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mPageFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mPageFragments.get(position);
			}
		};
		mPager.setAdapter(mPagerAdapter);
		mPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	protected void onPageChange(int pageIndex)
	{
		DefaultTabFragment fragment = mPageFragments.get(pageIndex);
		// Reselecting the current page does nothing, so onLeave and onVisibleResume are not sent
		// twice.
		if(mCurrentPageFragment == fragment)
		{
			return;
		}
		if(mCurrentPageFragment != null)
			mCurrentPageFragment.onLeave();

		mCurrentPageFragment = fragment;
		// A page whose view has not been created yet gets no onVisibleResume here.
		if (mCurrentPageFragment.isViewInited())
		{
			mCurrentPageFragment.onVisibleResume();
		}

		// Keeps the tab bar in sync when the page changed by swiping rather than by a button
		// click.
		mTabRadioGroup.check(mCurrentPageFragment.getRadioBtnResId());
		refreshTitleBar();
	}

	private void refreshTitleBar()
	{
		mTitleBar.setTitle(mCurrentPageFragment.getTitleBarTitle());
		// Clears the side views and listeners left by the previous page before the new page
		// installs its own through onInitTitleBar.
		mTitleBar.setCustomizedRightView(null);
		mTitleBar.setRightOnClickListener(null);
		mTitleBar.setCustomizedLeftView(null);
		mTitleBar.setLeftOnClickListener(null);
		mCurrentPageFragment.onInitTitleBar(mTitleBar);
	}

	private void changePage(int index)
	{
		mPager.setCurrentItem(index, changePageAnimation());
	}

	public boolean isCurrentPage(DefaultTabFragment fragment)
	{
		return mCurrentPageFragment == fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When not logged in, it jumps to login and skips page selection entirely.
		if (!LoginHelper.isLogin())
		{
			LoginHelper.jumpLogin(this);
			return;
		}

		// No page has been entered on the first resume, so page 0 is entered here; later resumes
		// keep the current page.
		if (mCurrentPageFragment == null)
		{
			onPageChange(0);
			return;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position)
	{
		onPageChange(position);
	}

	public void hideTabBar()
	{
		mTabBarContainer.setVisibility(View.GONE);
	}

	public void showTabBar()
	{
		mTabBarContainer.setVisibility(View.VISIBLE);
	}

	public void hideTitleBar()
	{
		mTitleBar.setVisibility(View.GONE);
	}

	public void showTitleBar()
	{
		mTitleBar.setVisibility(View.VISIBLE);
	}

	public DefaultTitleBar getTitleBar()
	{
		return mTitleBar;
	}

	protected abstract List<DefaultTabFragment> onGetFragments();


	protected abstract int onGetLayoutResId();
	protected abstract int onGetTitleBarResId();
	protected abstract int onGetTabBarId();
	protected abstract int onGetRadioGroupResId();
	protected abstract int onGetViewPagerResId();
	/**
	 * Passed as the smoothScroll flag to setCurrentItem when a tab button is clicked.
	 */
	protected abstract boolean changePageAnimation();
}
