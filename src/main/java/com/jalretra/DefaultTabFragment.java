/*
 * Base for the pages shown by DefaultTabActivity. It holds the radio button id and title from the
 * constructor, plus the tab index and owning activity set by the activity. It records whether its
 * view has been created, so the activity knows whether to send onVisibleResume. createView can
 * wrap the subclass's content in a pull-to-refresh frame, a bounce scroll view or both, as chosen
 * by pullToRefreshAble and scrollAble, and then wires a PtrHelper with this fragment as listener.
 * isTop and getContext read the owning activity, so setDefaultTabActivity must be called before
 * they are used.
 */
package com.jalretra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.view.BounceScrollView;
import com.jalretra.view.titleBar.DefaultTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/*
**可选的下拉刷新和可以回弹的滚动布局
 */
public abstract class DefaultTabFragment extends BaseFragment implements PtrHelper.PtrListener {
    /**
     * Position in the activity's page list; assigned by the activity's initPages.
     */
    protected int mTabIndex = 0;
    protected int mRadioBtnResId;
    protected boolean mIsViewInited = false;
    protected String mTitleBarTitle;

    protected DefaultTabActivity mTabActivity;

    /**
     * 如果以后有其他的下拉刷新布局，记得把初始化的方式也改下
     */
    protected PtrClassicFrameLayout mPullToRefresh;
    protected BounceScrollView mBounceScroll;
    protected PtrHelper mPtrHelper;

    public DefaultTabFragment(int radioBtnResId, String titleBarTitle) {
        mRadioBtnResId = radioBtnResId;
        mTitleBarTitle = titleBarTitle;
    }

    public void setDefaultTabActivity(DefaultTabActivity activity) {
        mTabActivity = activity;
    }

    public DefaultTabActivity getDefaultTabActivity() {
        return mTabActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // DefaultTabActivity.onPageChange checks this flag before calling onVisibleResume.
        mIsViewInited = true;
        return view;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View resultView = null;
        FrameLayout container_frame = null;

        /*
        * 先inflate pullToRefresh
        * */
        if (pullToRefreshAble() && scrollAble()) {
            resultView = inflater.inflate(R.layout.default_pull_to_refresh_and_bounce_scroll, null);
            mPullToRefresh = (PtrClassicFrameLayout) resultView.findViewById(R.id.default_pull_to_refresh);
            mBounceScroll = (BounceScrollView) resultView.findViewById(R.id.default_bounce_scroll);
        } else if (pullToRefreshAble()) {
            resultView = inflater.inflate(R.layout.default_pull_to_refresh, null);
            mPullToRefresh = (PtrClassicFrameLayout) resultView.findViewById(R.id.default_pull_to_refresh);
        } else if (scrollAble()) {
            resultView = inflater.inflate(R.layout.default_bounce_scroll, null);
            mBounceScroll = (BounceScrollView) resultView.findViewById(R.id.default_bounce_scroll);
        }

        /*
        * 取到container
        * */
        if (resultView != null) {
            // Each wrapper layout is expected to hold a default_container FrameLayout that
            // receives the subclass's content.
            container_frame = (FrameLayout) resultView.findViewById(R.id.default_container);
        }

        /*
        * init pull to refresh
        * */
        initPullToRefresh();

        View contentView = createTabView(inflater, container, savedInstanceState);
        if (resultView == null) {
            return contentView;
        } else {
            // The content fills the container, and the wrapper becomes the fragment's root view.
            container_frame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return resultView;
        }
    }

    /**
     * False by default, so no wrapper is used unless a subclass overrides this or scrollAble.
     */
    protected boolean pullToRefreshAble() {
        return false;
    }

    protected boolean scrollAble() {
        return false;
    }

    protected abstract View createTabView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState);

    protected void initPullToRefresh() {
        if (mPullToRefresh == null) {
            return;
        }

        mPtrHelper = new PtrHelper(mPullToRefresh);
        // mBounceScroll is null when only pull-to-refresh is enabled, and it is passed as is.
        mPtrHelper.setViewToCheckActionAble(mBounceScroll);
        mPtrHelper.setListener(this);
    }

    protected void autoRefresh() {
        // No-op when the pull-to-refresh layout was not inflated.
        if (mPullToRefresh != null) {
            mPullToRefresh.autoRefresh();
        }
    }

    /**
     * Empty by default; subclasses override this and ptrLoadMore to react to the PtrHelper
     * callbacks.
     */
    @Override
    public void ptrRefresh(PtrHelper helper) {
    }

    @Override
    public void ptrLoadMore(PtrHelper helper) {
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
    }

    /**
     * DefaultTabActivity calls this each time this page becomes current, after it has cleared the
     * title bar's side views and listeners.
     */
    public void onInitTitleBar(DefaultTitleBar titleBar) {

    }

    @Override
    public boolean isTop() {
        // True only while the owning activity holds this fragment as its current page.
        return mTabActivity.isCurrentPage(this);
    }

    public boolean isViewInited() {
        return mIsViewInited;
    }

    public int getIndex() {
        return mTabIndex;
    }

    public String getTitleBarTitle() {
        return mTitleBarTitle;
    }

    public int getRadioBtnResId() {
        return mRadioBtnResId;
    }

    @Override
    public BaseActivity getContext() {
        return mTabActivity;
    }
}
