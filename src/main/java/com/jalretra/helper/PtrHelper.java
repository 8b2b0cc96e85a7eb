/*
 * Wraps a PtrClassicFrameLayout pull-to-refresh view: it copies timing and gesture settings from a
 * PtrConfig and routes the view's refresh and load-more events to one PtrListener. Two flags
 * decide which pulls are allowed, and refreshMode maps them onto the layout's Mode. The pull
 * checks test either the layout's content or a view chosen with setViewToCheckActionAble. The
 * listener receives this helper so it can call refreshComplete once its loading ends.
 */
package com.jalretra.helper;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout.Mode;
import in.srain.cube.views.ptr.PtrHandler2;

public class PtrHelper {

    //默认的刷新
    public static class PtrConfig{

        public int durationToBackRefresh = 200;

        public int durationToCloseHeader = 1000;

        public int durationToCloseFooter = 1000;

        public boolean keepHeaderWhenRefresh = true;

        /**
         * This is the initial mode; refreshMode replaces it only after an enable or disable call.
         */
        public Mode mode = Mode.REFRESH;

        public boolean pullToRefresh = false;

        public float ratioOfHeaderHeightToRefresh = 1.2f;

        public float resistance = 1.7f;
    }


    public interface PtrListener{

        void ptrRefresh(PtrHelper ptr);

        void ptrLoadMore(PtrHelper ptr);
    }

    /**
     * Shared by every helper built with the one-argument constructor and read only at
     * construction, so changing its fields affects only helpers created later.
     */
    public static PtrConfig defaultConfig;

    static {
        defaultConfig = new PtrConfig();
    }

    PtrClassicFrameLayout mPullToRefresh;

    PtrListener mListener;

    /**
     * The flags start as refresh-only, which matches the default Mode.REFRESH; with another
     * config.mode, the layout keeps that mode until the first enable or disable call recomputes
     * it.
     */
    boolean mEnableLoadMore =false;

    boolean mEnableRefresh = true;

    /**
     * When set, this view replaces the layout's content view in both pull checks, for example a
     * list nested inside the content.
     */
    View mViewToCheckActionAble = null;

    public PtrHelper(PtrClassicFrameLayout mPullToRefresh, PtrConfig config) {
        this.mPullToRefresh = mPullToRefresh;
        this.mPullToRefresh.setDurationToBack(config.durationToBackRefresh);
        this.mPullToRefresh.setDurationToCloseHeader(config.durationToCloseHeader);
        this.mPullToRefresh.setDurationToCloseFooter(config.durationToCloseFooter);
        this.mPullToRefresh.setKeepHeaderWhenRefresh(config.keepHeaderWhenRefresh);
        this.mPullToRefresh.setMode(config.mode);
        this.mPullToRefresh.setPullToRefresh(config.pullToRefresh);
        this.mPullToRefresh.setRatioOfHeaderHeightToRefresh(config.ratioOfHeaderHeightToRefresh);
        this.mPullToRefresh.setResistance(config.resistance);
        initAction();
    }

    public PtrHelper(PtrClassicFrameLayout mPullToRefresh) {
        this(mPullToRefresh,defaultConfig);
    }

    void initAction(){

        // PtrHandler2 adds load-more callbacks to the refresh ones; with no listener set, a pull
        // still starts but nothing is notified.
        mPullToRefresh.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Asks the library's default test whether the chosen view can still scroll toward
                // its end; only when it cannot is a pull-up allowed to load more.
                View contentToCheck= mViewToCheckActionAble==null?content:mViewToCheckActionAble;
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, contentToCheck, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(mListener!=null){
                    mListener.ptrLoadMore(PtrHelper.this);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(mListener!=null){
                    mListener.ptrRefresh(PtrHelper.this);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                View contentToCheck= mViewToCheckActionAble==null?content:mViewToCheckActionAble;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentToCheck, header);
            }
        });

    }

    public void refreshComplete(){
        mPullToRefresh.refreshComplete();
    }

    public void autoRefresh(){
        mPullToRefresh.autoRefresh();
    }

    public void autoLoadMore(){
        mPullToRefresh.autoLoadMore();
    }

    public void enableLoadMore(){
        mEnableLoadMore = true;
        refreshMode();
    }

    public void disableLoadMore(){
        mEnableLoadMore = false;
        refreshMode();
    }

    public void enableLoadRefresh(){
        mEnableRefresh = true;
        refreshMode();
    }

    public void disableRefresh(){
        mEnableRefresh = false;
        refreshMode();
    }

    /**
     * Maps the two flags onto a mode: both true gives BOTH, both false gives NONE, refresh alone
     * gives REFRESH, and load-more alone gives LOAD_MORE; calling enableLoadMore on a new helper
     * gives BOTH.
     */
    void refreshMode(){
        if(mEnableRefresh && mEnableLoadMore){
            mPullToRefresh.setMode(Mode.BOTH);
        }else if(!mEnableRefresh && !mEnableLoadMore){
            mPullToRefresh.setMode(Mode.NONE);
        }else if(mEnableRefresh){
            mPullToRefresh.setMode(Mode.REFRESH);
        }else{
            mPullToRefresh.setMode(Mode.LOAD_MORE);
        }
    }

    public void setListener(PtrListener listener) {
        this.mListener = listener;
    }

    public void setViewToCheckActionAble(View mViewToCheckActionAble) {
        this.mViewToCheckActionAble = mViewToCheckActionAble;
    }
}
