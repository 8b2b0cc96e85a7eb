/*
 * Shows the record of one finished game: a two-page pager (a game summary page and a page for one
 * selected player) above a list made of a header, every player row, a second header and one row
 * per player who bought insurance. createView wires the views, builds both adapters, then asks
 * RecordService for the game. onSuccess fills and sorts the two shared player lists and notifies
 * both adapters. Tapping a player row stores its index in mSelectedPlayerIndex and rebuilds the
 * player page. onEnter must run first because createView reads input_param for the title and
 * getData reads it for the game id.
 */
package com.daldavio.fragment.record;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.param.GameRecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_GameInfo;
import com.daldavio.restful.entity.Rsp_GameInfoPlayer;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.TimeUtil;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class GameRecordDetail extends DefaultTitleBarFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    ViewPager mViewPager;
    PagerAdapter mPagerAdapter;
    PageIndicatorView mViewPagerIndicator;
    ListView mListView;
    BaseAdapter mListAdapter;
    Rsp_GameInfo mGameInfo;
    /**
     * Players in display order; list rows, the player page and mSelectedPlayerIndex all index into
     * this list.
     */
    List<Rsp_GameInfoPlayer> mPlayerInfoList=new ArrayList<>();
    /**
     * Only players with a nonzero insurance buy, holding the same objects as mPlayerInfoList, so
     * getPlayerIndexByIndex can map them back with indexOf.
     */
    List<Rsp_GameInfoPlayer> mPlayerInsuranceInfoList=new ArrayList<>();

    View mBtnCheck;

    /**
     * Parsed in onEnter; supplies the title and the game id for the request.
     */
    GameRecordDetailParam input_param;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(input_param.getGameName());

        View view = inflater.inflate(R.layout.fragment_game_record_detail, null);
        mViewPagerIndicator = (PageIndicatorView) view.findViewById(R.id.fragment_game_record_detail_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_game_record_detail_viewPager);
        mListView = (ListView) view.findViewById(R.id.fragment_game_record_detail_list);
        mBtnCheck=view.findViewById(R.id.fragment_game_record_detail_check);
        mBtnCheck.setOnClickListener(this);

        // initView must run before getData because onSuccess notifies both adapters, and initView
        // is where they are created.
        initView();
        getData();

        return view;
    }

    void getData(){
        callRest(RecordService.class, new RestCallBack<RecordService, Rsp_GameInfo>() {

            @Override
            public void onSuccess(Rsp_GameInfo data) {
                // Once this is set, the pager's getCount switches from 0 to 2.
                mGameInfo=data;

                // Clearing first keeps a repeated success from appending the same players twice.
                mPlayerInfoList.clear();
                mPlayerInsuranceInfoList.clear();
                mPlayerInfoList.addAll(data.getPlayers());

                //排序
                Collections.sort(mPlayerInfoList, new Comparator<Rsp_GameInfoPlayer>() {
                    @Override
                    public int compare(Rsp_GameInfoPlayer t0, Rsp_GameInfoPlayer t1) {
                        // The arguments are swapped so the larger gain comes first, e.g. gains 50,
                        // -20, 300 sort to 300, 50, -20.
                        return Long.compare(t1.getGain(), t0.getGain());
                    }
                });

                // The insurance list is filled after the gain sort, then re-sorted by insurance
                // gain, descending in the same swapped-argument way.
                for (Rsp_GameInfoPlayer player : mPlayerInfoList) {

                    if (player.getInsuranceBuy()==0){
                        continue;
                    }
                    mPlayerInsuranceInfoList.add(player);
                }

                //按保险金额排序
                Collections.sort(mPlayerInsuranceInfoList, new Comparator<Rsp_GameInfoPlayer>() {
                    @Override
                    public int compare(Rsp_GameInfoPlayer t0, Rsp_GameInfoPlayer t1) {
                        return Long.compare(t1.getInsuranceGain(), t0.getInsuranceGain());
                    }
                });

                // Preselects the first row of the final order, so the player page shows the top
                // player; -1 leaves that page's fields unfilled.
                if (mPlayerInfoList.size()>0){
                    mSelectedPlayerIndex=0;
                }
                else{
                    mSelectedPlayerIndex=-1;
                }
                // MTT games replace the gain order with rank ascending and rank -1 pushed to the
                // end, e.g. ranks 3, -1, 1 become 1, 3, -1. Collections.sort is stable, so equal
                // ranks keep their gain order; the insurance list keeps its own order.
                if (mGameInfo.getGameType()== Definition.GameType.MTT.getValue()){
                    Collections.sort(mPlayerInfoList, new Comparator<Rsp_GameInfoPlayer>() {
                        @Override
                        public int compare(Rsp_GameInfoPlayer t0, Rsp_GameInfoPlayer t1) {
                            int result=0;
                            if (t0.getRank()==t1.getRank()){
                                result=0;
                            }
                            else if (t0.getRank()==-1){
                                result=1;
                            }
                            else if (t1.getRank()==-1){
                                result=-1;
                            }
                            else{
                                result=t0.getRank()-t1.getRank();
                            }
                            return result;
                        }
                    });
                }
                // Both views are refreshed only after every sort, since rows and the player page
                // read positions in the final order.
                mListAdapter.notifyDataSetChanged();
                mPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_GameInfo> createCall(RecordService service) {
                return service.getGameInfo(input_param.getGameId());
            }
        });

    }

    void initView(){
        initViewPager();
        initListView();
    }

    void initViewPager(){
        mViewPagerIndicator.setViewPager(mViewPager);
        // Dynamic count lets the indicator follow the adapter count as it goes from 0 to 2.
        mViewPagerIndicator.setDynamicCount(true);
        mViewPagerIndicator.setAnimationType(AnimationType.SCALE);
        mPagerAdapter=new PagerAdapter() {
            @Override
            public int getCount() {
                // No pages exist until data arrives, since both pages read mGameInfo.
                return mGameInfo==null?0:2;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v==o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view=null;
                // Position 0 is the game summary; the other position, 1, is the selected player.
                if (position==0){
                    view= InflaterUtil.getInflater().inflate(R.layout.view_page_game_record_detail_game_info, null);

                    TextView time= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_time);
                    String sTime= DateUtil.format(mGameInfo.getGameStartTime(),getString(R.string.game_record_detail_date_format));
                    time.setText(sTime);

                    TextView gameCode= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_game_name);
                    gameCode.setText(mGameInfo.getGameName());

                    ImageView userHead= (ImageView) view.findViewById(R.id.view_page_game_record_detail_game_info_head);
                    GlideUtil.loadCircleImage(getContext(),mGameInfo.getCreatorUserHeadUrl(),userHead,R.drawable.avatar_male);

                    TextView blindTv= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_blind);
                    // Blinds read small/big, with the ante in parentheses only when it is
                    // positive, e.g. 1, 2 and ante 0 give "1/2", and ante 1 gives "1/2(1)".
                    String sBlind=mGameInfo.getGameSb()+"/"+mGameInfo.getGameBb();
                    if (mGameInfo.getGameAnte()>0){
                        sBlind=sBlind+"("+mGameInfo.getGameAnte()+")";
                    }
                    blindTv.setText(sBlind);

                    //对局时长
                    TextView gameTimeTv= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_game_time);

                    String gameTime=TimeUtil.autoTimeMaxUnit(mGameInfo.getGameTime());
                    gameTimeTv.setText(gameTime);


                    //本场买入
                    TextView tv_buy= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_total_buy);

                    String buy=AssetsUtil.getFixedAssets(mGameInfo.getGameTotalBuy());
                    tv_buy.setText(buy);

                    //总牌手
                    TextView tv_total_hand= (TextView) view.findViewById(R.id.view_page_game_record_detail_game_info_total_hand);
                    tv_total_hand.setText(""+mGameInfo.getGamePlayCount());
                }
                else{
                    view= InflaterUtil.getInflater().inflate(R.layout.view_page_game_record_detail_user_info, null);
                    // With no player selected, the layout is added with its default contents.
                    if (mSelectedPlayerIndex!=-1){
                        Rsp_GameInfoPlayer player=mPlayerInfoList.get(mSelectedPlayerIndex);

                        TextView tv_hand= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_hand);
                        tv_hand.setText(getString(R.string.game_record_detail_user_hand,player.getPlayCount()));

                        TextView tv_in_pool= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_in_pool);
                        tv_in_pool.setText(getString(R.string.game_record_detail_user_in_pool,player.getFollowCount()));

                        TextView tv_win= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_win);
                        tv_win.setText(getString(R.string.game_record_detail_user_win,player.getWinCount()));

                        TextView tv_loose= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_loose);
                        tv_loose.setText(getString(R.string.game_record_detail_user_loose,player.getLoseCount()));

                        ImageView userHead= (ImageView) view.findViewById(R.id.view_page_game_record_detail_user_info_head);
                        GlideUtil.loadCircleImage(getContext(),player.getHeadUrl(),userHead,R.drawable.avatar_male);

                        TextView tv_name= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_name);
                        tv_name.setText(player.getName());

                        TextView tv_gain_total= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_gain);
                        long gain=player.getTotalGain();
                        AssetsUtil.setAssetsWithSymbol2(tv_gain_total,gain);

                        TextView tv_gain_insurance= (TextView) view.findViewById(R.id.view_page_game_record_detail_user_info_insurance_gain);
                        long gainInsurance=player.getInsuranceGain();
                        AssetsUtil.setAssetsWithSymbol2(tv_gain_insurance,gainInsurance);
                    }
                }
                container.addView(view);
                // The position tag lets getItemPosition tell the two pages apart.
                view.setTag(position);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                View view= (View) object;
                // Returning POSITION_NONE for the player page makes notifyDataSetChanged destroy
                // and re-instantiate it with the current selection, while the summary page is kept
                // as is.
                if ((int)view.getTag()==1){
                    return POSITION_NONE;
                }
                return POSITION_UNCHANGED;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    void initListView(){
        mListAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                // Two header rows plus one row per player and one per insurance buyer, e.g. 3
                // players with 2 insurance buyers give 7 rows.
                return mPlayerInfoList.size()+mPlayerInsuranceInfoList.size()+2;
            }

            @Override
            public int getViewTypeCount() {
                // Matches the four values from getViewTypeByIndex, so ListView only recycles a row
                // into a row of the same type; types 2 and 3 share a layout but show different
                // values.
                return 4;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return getViewTypeByIndex(position);
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                int type=getViewTypeByIndex(position);
                if (type==0){
                    if (view==null){
                        view= InflaterUtil.getInflater().inflate(R.layout.list_item_game_record_detail_title, null);
                    }

                    TextView tv=view.findViewById(R.id.list_item_game_record_detail_title_playerCount);
                    tv.setText(getString(R.string.game_record_detail_list_title_player_count,mPlayerInfoList.size()));
                }
                else if(type==1){
                    if (view==null){
                        view= InflaterUtil.getInflater().inflate(R.layout.list_item_game_record_detail_title_insurance, null);
                    }
                }
                else if(type==2 || type==3){
                    if (view==null){
                        view= InflaterUtil.getInflater().inflate(R.layout.list_item_game_record_detail, null);
                    }
                    // Insurance rows also resolve to an index in mPlayerInfoList, so tv_order
                    // shows the player's place in the main list, not in the insurance order.
                    int playerIndex=getPlayerIndexByIndex(position);
                    Rsp_GameInfoPlayer player=mPlayerInfoList.get(playerIndex);
                    TextView tv_order=view.findViewById(R.id.list_item_game_record_detail_order);
                    tv_order.setText(""+(playerIndex+1));

                    ImageView iv_head=view.findViewById(R.id.list_item_game_record_detail_head);
                    GlideUtil.loadCircleImage(getContext(),player.getHeadUrl(),iv_head,R.drawable.avatar_male);

                    TextView tv_name=view.findViewById(R.id.list_item_game_record_detail_name);
                    tv_name.setText(player.getName());

                    View insurance=view.findViewById(R.id.list_item_game_record_detail_insurance);
                    TextView tv_buy_value=view.findViewById(R.id.list_item_game_record_detail_tv1);
                    TextView tv_gain_value=view.findViewById(R.id.list_item_game_record_detail_tv2);
                    // Type 2 shows buy and gain with the insurance marker hidden but still taking
                    // its space; type 3 shows insurance buy and insurance gain with the marker
                    // visible.
                    if (type==2){
                        tv_buy_value.setText(AssetsUtil.getFixedAssets(player.getBuy()));
                        AssetsUtil.setAssetsWithSymbol2(tv_gain_value,player.getGain());
                        insurance.setVisibility(View.INVISIBLE);
                    }
                    else{
                        tv_buy_value.setText(AssetsUtil.getFixedAssets(player.getInsuranceBuy()));
                        AssetsUtil.setAssetsWithSymbol2(tv_gain_value,player.getInsuranceGain());
                        insurance.setVisibility(View.VISIBLE);
                    }
                }
                return view;
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Maps a list position to a row type for n players: 0 is the player header, 1..n are player
     * rows (2), n+1 is the insurance header (1), and anything above is an insurance row (3). The
     * n+1 test comes before index<=n; e.g. with n=3, position 4 is the header and 5 an insurance
     * row, and with n=0, position 1 is the header.
     */
    int getViewTypeByIndex(int index){
        if (index==0){
            return 0;
        }
        else if (index==mPlayerInfoList.size()+1){
            return 1;
        }
        else if (index<=mPlayerInfoList.size()){
            return 2;
        }
        else{
            return 3;
        }
    }

    /**
     * Returns -1 for both headers. For an insurance row it subtracts the two headers and n, e.g.
     * n=3 and position 5 give insurance index 0, then looks up that same player's index in
     * mPlayerInfoList.
     */
    int getPlayerIndexByIndex(int index){
        int type=getViewTypeByIndex(index);
        int playerIndex=-1;
        if (type==2){
            playerIndex=index-1;
        }
        else if(type==3){
            int insuranceIndex=index-1-mPlayerInfoList.size()-1;
            Rsp_GameInfoPlayer insuranceSelected=mPlayerInsuranceInfoList.get(insuranceIndex);
            playerIndex=mPlayerInfoList.indexOf(insuranceSelected);
        }
        return playerIndex;
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Runs before createView, which reads input_param.
        input_param=param.asJson(GameRecordDetailParam.class);
    }

    /**
     * -1 means no player; getData sets it to 0 after a non-empty load, and row taps set it too.
     */
    int mSelectedPlayerIndex=-1;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        int playerIndex=getPlayerIndexByIndex(position);
        // Header rows give -1 and are ignored.
        if (playerIndex!=-1){
            mSelectedPlayerIndex=playerIndex;
            // The pager is notified before moving to page 1 so the player page is rebuilt for the
            // new selection.
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(1,true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view==mBtnCheck){
            // Opens the detailed table screen, handing it the loaded game info, which that screen
            // reads back in onEnter as Rsp_GameInfo.
            getContext().startFragmentActivity(GameRecordDetailEx.class,mGameInfo);
        }
    }
}
