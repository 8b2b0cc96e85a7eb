/*
 * Shared base for a lobby screen that lists games under one of three tabs, with four column
 * headings, pull-to-refresh and a quick-start button. Subclasses supply the titles and fetch rows
 * in onGetData, filling mList, while this class owns the list, its adapter and the selected tab. A
 * tab click, a pull to refresh and each visible resume all go through getData, which empties the
 * list and passes the tab as a 1-based type. createView must run before getData, because getData
 * uses the adapter that initList builds.
 */
package com.daldavio.fragment.lobby;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class LobbyGame extends DefaultTitleBarFragment implements View.OnClickListener, PtrHelper.PtrListener, AdapterView.OnItemClickListener {
    /**
     * Three tab labels, indexed 0 to 2; each carries its own index as its view tag so one shared
     * click listener can tell them apart.
     */
    protected TextView[] mTags = new TextView[3];
    /**
     * Background images paired by index with mTags; only the selected tab's image is made visible.
     */
    protected ImageView[] mTagBackgrounds = new ImageView[3];
    /**
     * Index 0 to 2 of the highlighted tab; getData and onClick add one to it, so tab 0 is sent to
     * subclasses as type 1.
     */
    protected int mSelectedIndex = 0;
    protected TextView mTitle1;
    protected TextView mTitle2;
    protected TextView mTitle3;
    protected TextView mTitle4;
    protected PtrHelper mPtrHelper;
    protected PtrClassicFrameLayout mPtr;
    protected ListView mListView;
    protected BaseAdapter mListAdapter;
    protected View mBtnQuick;
    /**
     * Rows the adapter reads directly; subclasses refill it when a fetch succeeds, and getData
     * clears it before each request.
     */
    List<LobbyGameItem> mList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lobby_game, null);
        setTitle(onGetTitle());
        mTags[0] = (TextView) view.findViewById(R.id.fragment_lobby_game_tag_1);
        // The shared listener below reads this tag back to learn which tab was clicked.
        mTags[0].setTag(new Integer(0));
        mTags[1] = (TextView) view.findViewById(R.id.fragment_lobby_game_tag_2);
        mTags[1].setTag(new Integer(1));
        mTags[2] = (TextView) view.findViewById(R.id.fragment_lobby_game_tag_3);
        mTags[2].setTag(new Integer(2));
        mTagBackgrounds[0] = (ImageView) view.findViewById(R.id.fragment_lobby_game_tag_background_image_1);
        mTagBackgrounds[1] = (ImageView) view.findViewById(R.id.fragment_lobby_game_tag_background_image_2);
        mTagBackgrounds[2] = (ImageView) view.findViewById(R.id.fragment_lobby_game_tag_background_image_3);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unhighlight the previous tab before switching, so only one tab stays white with
                // a visible background.
                mTags[mSelectedIndex].setTextColor(getResources().getColor(R.color.c_grey_4));
                mTagBackgrounds[mSelectedIndex].setVisibility(View.INVISIBLE);
                // Unboxes the Integer stored as the tag above, giving 0, 1 or 2.
                mSelectedIndex = (int) v.getTag();
                mTags[mSelectedIndex].setTextColor(Color.WHITE);
                mTagBackgrounds[mSelectedIndex].setVisibility(View.VISIBLE);
                // Reload rows for the new tab; clicking the tab that is already selected reloads
                // as well.
                getData();
            }
        };
        mTags[0].setOnClickListener(ocl);
        mTags[1].setOnClickListener(ocl);
        mTags[2].setOnClickListener(ocl);

        mTitle1 = (TextView) view.findViewById(R.id.fragment_lobby_game_title_1);
        mTitle1.setText(onGetTitle1());
        mTitle2 = (TextView) view.findViewById(R.id.fragment_lobby_game_title_2);
        mTitle2.setText(onGetTitle2());
        mTitle3 = (TextView) view.findViewById(R.id.fragment_lobby_game_title_3);
        mTitle3.setText(onGetTitle3());
        mTitle4 = (TextView) view.findViewById(R.id.fragment_lobby_game_title_4);
        mTitle4.setText(onGetTitle4());

        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_lobby_game_ptr);
        // Pull gestures call back into ptrRefresh and ptrLoadMore on this fragment.
        mPtrHelper = new PtrHelper(mPtr);
        mPtrHelper.setListener(this);
        mListView = (ListView) view.findViewById(R.id.fragment_lobby_game_list);
        mBtnQuick = view.findViewById(R.id.fragment_lobby_game_quick);
        mBtnQuick.setOnClickListener(this);
        // Must come after mListView is found, since initList sets its adapter; subclasses override
        // it to use another row layout.
        initList();
        return view;
    }

    /**
     * Builds an adapter over mList that reuses convertView and binds the four text columns of each
     * row, then routes row taps to onItemClick.
     */
    void initList(){
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflate only when the ListView has no recycled row to reuse.
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_lobby_game, null);
                }
                LobbyGameItem item = mList.get(position);
                TextView tv1 = (TextView) convertView.findViewById(R.id.list_item_lobby_game_col1);
                tv1.setText(item.col1);
                TextView tv2 = (TextView) convertView.findViewById(R.id.list_item_lobby_game_col2);
                tv2.setText(item.col2);
                TextView tv3 = (TextView) convertView.findViewById(R.id.list_item_lobby_game_col3);
                tv3.setText(item.col3);
                TextView tv4 = (TextView) convertView.findViewById(R.id.list_item_lobby_game_col4);
                tv4.setText(item.col4);
                return convertView;
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Clears the shown rows at once and asks the subclass to fetch the selected tab; with
     * mSelectedIndex 2 the type is 3.
     */
    void getData(){
        mList.clear();
        // Notify right after clearing so the ListView does not index past the end of the now-empty
        // list.
        mListAdapter.notifyDataSetChanged();
        int type = mSelectedIndex+1;
        onGetData(type);
    }

    /**
     * Subclasses start an asynchronous fetch for the type, then refill mList and notify
     * mListAdapter themselves.
     */
    abstract protected void onGetData(int type);
    abstract protected void onQuickStart(int type);

    @Override
    public void onVisibleResume() {
        // Refetches each time the fragment becomes visible again, so the list is reloaded rather
        // than kept.
        super.onVisibleResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the quick button is handled; it passes the same 1-based type that getData uses.
        if(v == mBtnQuick){
            int type = mSelectedIndex+1;
            onQuickStart(type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Default row tap joins the game by the row's id; position indexes mList just as the
        // adapter does.
        LobbyGameItem item = mList.get(position);
        App.getInstance().joinGame(item.gameInfoId);
    }

    /**
     * Screen title, then the four column headings shown above the list.
     */
    abstract protected String onGetTitle();
    abstract protected String onGetTitle1();
    abstract protected String onGetTitle2();
    abstract protected String onGetTitle3();
    abstract protected String onGetTitle4();

    /**
     * Nothing is loaded on pull-up; each fetch replaces the whole list.
     */
    @Override
    public void ptrLoadMore(PtrHelper helper) {

    }

    @Override
    public void ptrRefresh(PtrHelper helper) {
        // A pull reloads the current tab; the subclass callbacks call refreshComplete to end the
        // spinner.
        getData();
    }

    /**
     * One display row: the four columns are preformatted strings, and isSigned is set by
     * LobbyGameMtt but not by the other two subclasses.
     */
    public static class LobbyGameItem{
        public String gameInfoId;
        public String col1;
        public String col2;
        public String col3;
        public String col4;
        public Boolean isSigned;
    }
}
