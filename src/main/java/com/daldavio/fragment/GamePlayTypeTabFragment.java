/*
 * Base screen with two tabs over a pull-to-refresh list; subclasses supply the list adapter and
 * the refresh. createView wires the two tab buttons, the PtrHelper and the ListView, whose adapter
 * comes from onGetListAdapter. A tab click runs changeTab, which disables the chosen button,
 * enables the other and calls refreshImmediately; getGamePlayType turns the current tab into a
 * game play type value for subclasses. Each visible resume starts an auto refresh, and onEnter
 * reads an optional club id.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.PtrHelper;
import com.daldavio.Definition;
import com.daldavio.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GamePlayTypeTabFragment extends DefaultTitleBarFragment
    implements View.OnClickListener, PtrHelper.PtrListener, AdapterView.OnItemClickListener {
    
    /**
     * The position in this list is the tab index: mTabBtn1 is 0, mTabBtn2 is 1.
     */
    protected List<View> mTabBtns = new ArrayList<View>();
    protected View mTabBtn1;
    protected View mTabBtn2;
    protected View mTabContainer;
    /**
     * Starts at 0, but no button is disabled until changeTab first runs.
     */
    protected int mCurTabIndex = 0;

    /**
     * Stays null when the fragment is entered without a param.
     */
    protected Long input_club_id;
    
    protected PtrHelper mPtrHelper;

    protected ListView mListView;
    protected BaseAdapter mListAdapter;


    public GamePlayTypeTabFragment() {
        super();
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View vContent = inflater.inflate(R.layout.fragment_game_play_type_tab, null);

        //初始化分頁按鈕
        mTabContainer = vContent.findViewById(R.id.fragment_game_play_type_tab_tabContainer);

        mTabBtn1 = vContent.findViewById(R.id.tint_tab_game_type_1);
        mTabBtns.add(mTabBtn1);
        mTabBtn1.setOnClickListener(this);
        mTabBtn2 = vContent.findViewById(R.id.tint_tab_game_type_2);
        mTabBtn2.setOnClickListener(this);
        // Added after its listener is set, but still the second entry, so it is tab 1.
        mTabBtns.add(mTabBtn2);

        //資料更新
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout)vContent.findViewById(R.id.fragment_game_play_type_tab_ptr);
        mPtrHelper = new PtrHelper(ptr);
        mPtrHelper.setListener(this);
		
        mListView = (ListView)vContent.findViewById(R.id.fragment_game_play_type_tab_list);
        // The ListView must be found first, because initList sets the adapter on it.
        initList();
        
        return vContent;
    }
    
    protected void initList(){
    	mListAdapter = onGetListAdapter();
    	mListView.setAdapter(mListAdapter);
    	mListView.setOnItemClickListener(this);
    }
    
    protected abstract BaseAdapter onGetListAdapter();
    
    protected abstract void refreshImmediately();

    /**
     * Example: index 1 enables button 0, disables button 1 to mark it current, then refreshes.
     */
    void changeTab(int index){
        mCurTabIndex = index;
        for (int i = 0; i < mTabBtns.size(); i++) {
            View vBtn = mTabBtns.get(i);
            vBtn.setEnabled(true);
            if (mCurTabIndex == i) {
                vBtn.setEnabled(false);
            }
        }
        refreshImmediately();
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();

        // Every return to visibility reloads the list, not only the first one.
        mPtrHelper.autoRefresh();
    }

    protected int getGamePlayType(){
        // Any index other than 0 maps to OMH.
        if (mCurTabIndex == 0) {
            return Definition.GamePlayType.NORMAL.getValue();
        }else{
            return Definition.GamePlayType.OMH.getValue();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabBtns.size(); i++) {
            View btn = mTabBtns.get(i);
            if (v == btn)
            {
                // Passes the button's list position as the tab index; a click on a view not in the
                // list does nothing.
                changeTab(i);
                return;
            }
        }
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        if (param != null) {
            input_club_id = param.asLong();
        }
    }
    
}
