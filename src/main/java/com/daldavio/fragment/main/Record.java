/*
 * Shows the player's record tab: a ring chart of in-pool rate and win rate from the overall
 * totals, the lobby's game count, win rate and gain, and a list of top clubs. createTabView binds
 * the views and builds the ring series and the club adapter once. Data arrives only through
 * ptrRefresh, whose success handler passes it to refreshData, which fills every section and
 * scrolls back to the top. mFirstGetData makes onVisibleResume keep requesting until one request
 * succeeds, and the series indexes saved by initNormalCircle are shared with the reset and show
 * animations.
 */
package com.daldavio.fragment.main;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTabFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.ResourceUtil;
import com.daldavio.R;
import com.daldavio.fragment.record.ClubRecord;
import com.daldavio.fragment.record.RecordDetail;
import com.daldavio.param.RecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_RecordInfo;
import com.daldavio.restful.entity.Rsp_RecordMainData;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Record extends DefaultTabFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * Registers the fragment under the fourth main tab id, with the record tab title.
     */
    public Record() {
        super(R.id.main_tab_4, ResourceUtil.getString(R.string.tab_record));
    }
    @Override
    protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root=inflater.inflate(R.layout.fragment_main_record,null);

        mCircleView=root.findViewById(R.id.fragment_main_record_normal_circle);
        mTvNormalInPoolRate=root.findViewById(R.id.fragment_main_record_normal_inPoolRate);
        mTvNormalInPoolRate.setTextColor(mColorInPoolRate);
        mTvNormalWinRate=root.findViewById(R.id.fragment_main_record_winRate);
        mTvNormalWinRate.setTextColor(mColorWinRate);
        mTvNormalGameCount=root.findViewById(R.id.fragment_main_record_normal_gameCount);
        mTvNormalHandCount=root.findViewById(R.id.fragment_main_record_normal_handCount);

        mBtnLobbyDetail=root.findViewById(R.id.fragment_main_record_lobby_detail);
        mBtnLobbyDetail.setOnClickListener(this);
        mTvLobbyGameCount=root.findViewById(R.id.fragment_main_record_lobby_gameCount);
        mTvLobbyWinRate=root.findViewById(R.id.fragment_main_record_lobby_winRate);
        mTvLobbyGain=root.findViewById(R.id.fragment_main_record_lobby_gain);

        mBtnClubMore =root.findViewById(R.id.fragment_main_record_club_more);
        mBtnClubMore.setOnClickListener(this);
        mClubListView=root.findViewById(R.id.fragment_main_record_club_list);


        // Both init calls must follow the findViewById calls above: the arc listeners write into
        // the two rate TextViews, and initList needs mClubListView.
        initNormalCircle();
        initList();

        return root;
    }

    /**
     * Cleared only in ptrRefresh's success callback, so after a failed request it stays true and
     * the next visible resume requests again.
     */
    boolean mFirstGetData=true;

    void getData(){
        // Uses the inherited autoRefresh instead of calling the service directly; the only request
        // code here is in ptrRefresh.
        autoRefresh();
    }

    void refreshData(Rsp_RecordMainData data){
        Rsp_RecordInfo info=data.getTotalInfo();
        // Rates are multiplied by 100 and truncated to whole percents, e.g. 0.456 becomes 45.6 and
        // then 45, matching the 0 to 100 range of the ring series.
        setNormalCircleData((int)(info.getFollowRate()*100),(int)(info.getFollowWinRate()*100));
        // Concatenating with an empty string turns the count into text; passing an int straight to
        // setText would be treated as a string resource id.
        mTvNormalGameCount.setText(""+info.getGameCount());
        mTvNormalHandCount.setText(""+info.getPlayCount());

        info=data.getLobbyInfo();
        mTvLobbyGameCount.setText(""+info.getGameCount());
        // Uses the same truncation as the ring, so 0.619 is shown as "61%".
        mTvLobbyWinRate.setText(""+(int)(info.getFollowWinRate()*100)+"%");
        AssetsUtil.setAssetsWithSymbol(mTvLobbyGain,info.getTotalReward());

        // The list is cleared and refilled in place because the adapter from initList holds this
        // same list object; assigning a new list to the field would leave the adapter showing the
        // old rows.
        mClubList.clear();
        mClubList.addAll(data.getTop3ClubInfo());
        mClubListAdapter.notifyDataSetChanged();

        // Scrolls back after 1000 ms, the same delay that showCircle gives the arcs.
        scrollToTop(1000);
    }

    void scrollToTop(int delay){
        // A zero delay scrolls at once. Any other value posts the scroll on a new Handler tied to
        // the calling thread's looper, so the caller must be on a looper thread such as the main
        // thread.
        if(delay==0){
            mBounceScroll.smoothScrollTo(0,0);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBounceScroll.smoothScrollTo(0,0);
                }
            },delay);
        }

    }

    //Circle
    private final float circle_width=12f;
    /**
     * Duration in milliseconds of the initial show event and of every arc move.
     */
    private final int animation_time=500;
    private final boolean cap_rounded=false;
    private final float shadow_size=2f;
    private final PointF inset=new PointF(14,14);
    DecoView mCircleView;
    TextView mTvNormalInPoolRate;
    TextView mTvNormalWinRate;
    /**
     * Series indexes returned by addSeries; resetCircle and showCircle use them to target each
     * coloured arc.
     */
    int mInPoolRateIndex;
    int mWinRateIndex;
    int mColorInPoolRate= Color.argb(255, 253, 207, 99);
    int mColorWinRate= Color.argb(255, 236, 105, 38);
    TextView mTvNormalGameCount;
    TextView mTvNormalHandCount;
    void initNormalCircle(){
        mCircleView.disableHardwareAccelerationForDecoView();
        // A grey track spanning 0 to 100 that starts full, so the whole ring is drawn behind the
        // two coloured arcs; its shadow size is the shadow width plus the line width.
        SeriesItem seriesItem = new SeriesItem.Builder(Color.argb(255, 119, 119, 119))
                .setRange(0,100,100)
                .setInitialVisibility(true)
                .setCapRounded(cap_rounded)
                .setInset(inset)
                .setLineWidth(circle_width)
                .setShadowColor(Color.DKGRAY)
                .setShadowSize(shadow_size+circle_width)
                .build();
        mCircleView.addSeries(seriesItem);

        // Starts at 0, so this arc stays empty until showCircle moves it.
        seriesItem=new SeriesItem.Builder(mColorInPoolRate)
                .setRange(0,100,0)
                .setCapRounded(cap_rounded)
                .setInset(inset)
                .setLineWidth(circle_width)
                .build();
        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // Called on each animation frame with the arc's current value, so the label counts
                // along with the arc; a position of 72.8 shows "72%".
                mTvNormalInPoolRate.setText(((int)currentPosition)+"%");
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });
        // Added after the grey track, so it is drawn over it; the returned index is kept for later
        // move events.
        mInPoolRateIndex=mCircleView.addSeries(seriesItem);

        seriesItem=new SeriesItem.Builder(mColorWinRate)
                .setRange(0,100,0)
                .setCapRounded(cap_rounded)
                .setInset(inset)
                .setLineWidth(circle_width)
                .build();
        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                mTvNormalWinRate.setText(((int)currentPosition)+"%");
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });
        mWinRateIndex=mCircleView.addSeries(seriesItem);

        // Reveals all series together over animation_time the first time the view shows.
        DecoEvent event=new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW,true)
                .setDuration(animation_time)
                .build();
        mCircleView.addEvent(event);
    }

    void setNormalCircleData(int followRate,int followWinRate){
        // The reset events are queued before the show events, so on each refresh both arcs first
        // shrink to 0 and then grow to the new values.
        resetCircle();
        showCircle(followRate,followWinRate);
    }

    void resetCircle(){
        // A DecoEvent built from a bare number moves the series at the given index to that
        // position; 0 empties the arc over 500 ms.
        mCircleView.addEvent(new DecoEvent.Builder(0).setIndex(mInPoolRateIndex).setDuration(animation_time).build());
        mCircleView.addEvent(new DecoEvent.Builder(0).setIndex(mWinRateIndex).setDuration(animation_time).build());
    }

    void showCircle(int followRate,int followWinRate){
        // Delayed by 1000 ms, longer than the 500 ms reset queued just before it.
        mCircleView.addEvent(new DecoEvent.Builder(followRate).setIndex(mInPoolRateIndex).setDuration(animation_time).setDelay(1000).build());
        mCircleView.addEvent(new DecoEvent.Builder(followWinRate).setIndex(mWinRateIndex).setDuration(animation_time).setDelay(1000).build());
    }

    //Club List
    List<Rsp_RecordInfo> mClubList=new ArrayList<>();
    BaseAdapter mClubListAdapter;
    ListView mClubListView;
    View mBtnClubMore;
    View mBtnLobbyDetail;
    TextView mTvLobbyGameCount;
    TextView mTvLobbyWinRate;
    TextView mTvLobbyGain;

    void initList(){
        // The adapter is given the same mClubList instance that refreshData later clears and
        // refills.
        mClubListAdapter=new ClubRecord.ClubRecordListAdapter(mClubList,getContext());
        mClubListView.setAdapter(mClubListAdapter);
        mClubListView.setOnItemClickListener(this);
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Fetches only until the first success, but the scroll to the top runs on every resume.
        if(mFirstGetData) {
            getData();
        }
        scrollToTop(0);
    }

    @Override
    public void ptrRefresh(final PtrHelper helper) {
        callRest(RecordService.class, new RestCallBack<RecordService, Rsp_RecordMainData>() {
            @Override
            public void onSuccess(Rsp_RecordMainData data) {
                refreshData(data);
                mFirstGetData=false;
            }

            @Override
            public Call<Rsp_RecordMainData> createCall(RecordService service) {
                return service.getMainData();
            }

            @Override
            public void onResponse(boolean succeed) {
                super.onResponse(succeed);
                // onResponse gets a succeed flag, so it is also reached on failure; completing the
                // refresh indicator here stops it spinning in both cases.
                helper.refreshComplete();
            }


        });
    }

    @Override
    protected boolean pullToRefreshAble() {
        // Enables pull-to-refresh, the route by which ptrRefresh is reached.
        return true;
    }

    @Override
    protected boolean scrollAble() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position indexes mClubList directly, which matches the rows because the
        // adapter is built on this list.
        Rsp_RecordInfo info=mClubList.get(i);
        RecordDetailParam param=new RecordDetailParam();
        param.setClubId(info.getClubId());
        param.setClubName(info.getClubName());
        param.setClubType(info.getClubType());
        // Opens the club detail with the club's id, name and type; goLobbyDetail opens the same
        // screen without a parameter.
        getContext().startFragmentActivity(RecordDetail.class,param);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference against the views bound in createTabView.
        if(view==mBtnLobbyDetail){
            goLobbyDetail();
        }else if(view==mBtnClubMore){
            goClubMore();
        }
    }

    void goLobbyDetail(){
        //天梯赛大厅战绩详细
        getContext().startFragmentActivity(RecordDetail.class);
    }

    void goClubMore(){
        // Opens the full club record list behind the "more" button.
        getContext().startFragmentActivity(ClubRecord.class);
    }
}
