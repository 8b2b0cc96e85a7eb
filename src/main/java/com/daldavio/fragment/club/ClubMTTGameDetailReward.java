/*
 * Shows a tournament's prize structure in a pull-to-refresh list, under a header with the total
 * prize, the number of paid ranks and the remaining and total players. getData fetches the reward
 * detail for gameId from GameService, keeps the response, points the adapter's list at its rewards
 * and redraws the header and rows. Pull-to-refresh and becoming visible again both fetch again. A
 * question-mark view opens the reward detail screen for the response's reward id once data has
 * arrived. gameId should be set before the view is created, because createView sends the first
 * request with it.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.param.ClubCreateGameSngRewardDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_MTTDetailReward;
import com.daldavio.restful.entity.Rsp_MTTDetailRewardInfo;
import com.daldavio.restful.entity.Rsp_SngReward;
import com.daldavio.restful.service.GameService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubMTTGameDetailReward extends BaseFragment implements PtrHelper.PtrListener {

    String gameId;
    protected PtrHelper mPtrHelper;
    protected BaseAdapter mListAdapter;
    protected ListView mListView;
    TextView mTotalRewardTextView;
    TextView mRewardRankTextView;
    TextView mPlayCountTextView;

    /**
     * Replaced by the response's list rather than copied into; the adapter reads this field on
     * every call, so it always shows the list last assigned.
     */
    List<Rsp_MTTDetailRewardInfo> mRewardsInfo = new ArrayList<Rsp_MTTDetailRewardInfo>();
    /**
     * Last reward detail received; null until the first fetch succeeds.
     */
    Rsp_MTTDetailReward mReward;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_game_mtt_detail_tag_reward, null);
        mTotalRewardTextView = (TextView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_reward_title_total_reward);
        mRewardRankTextView = (TextView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_reward_title_reward_rank);
        mPlayCountTextView = (TextView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_reward_title_player_count);

        PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_reward_ptr);
        mPtrHelper = new PtrHelper(ptrLayout);
        mPtrHelper.setListener(this);
        
        mListView = (ListView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_reward_list);

        rootView.findViewById(R.id.mtt_detail_reward_question).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps before any data has arrived do nothing, since there is no reward id to show
                // yet.
                if (mReward == null)
                    return;
                // Only the reward id is copied into a new Rsp_SngReward, which is passed with 0
                // and 0L to build the parameter for the detail screen.
                Rsp_SngReward reward = new Rsp_SngReward();
                reward.setRewardId(mReward.getRewardId());
                ClubCreateGameSngRewardDetailParam param = new ClubCreateGameSngRewardDetailParam(reward, 0, 0L);
                getContext().pushFragment(ClubCreateGameMTTRewardDetail.class, param);
            }
        });
        
        // The adapter is set before the first request, so the success callback has an adapter to
        // notify.
        initList();
        getData(false);

        return rootView;
    }

    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Fills the three header texts from mReward; it runs only from onSuccess, after mReward has
     * been set.
     */
    void initView() {
        mTotalRewardTextView.setText(getString(R.string.game_mtt_detail_reward_total_reward_format,
                mReward.getTotalReward()));
        mRewardRankTextView.setText(getString(R.string.game_mtt_detail_reward_reward_count_format,
                mReward.getMaxRewardRank()));
        mPlayCountTextView.setText(getString(R.string.game_mtt_detail_reward_player_count_format,
                mReward.getLeftPlayerCount(), mReward.getPlayerCount()));
    }

    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {

            @Override
            public int getCount() {
                return mRewardsInfo.size();
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                // Every row uses one layout, so a recycled view from the list is refilled instead
                // of inflating a new one.
                View rootView = arg1;
                if (rootView == null) {
                    LayoutInflater inflater = InflaterUtil.getInflater();
                    rootView = inflater.inflate(R.layout.list_item_club_game_mtt_detail_tag_reward,
                            null);
                }
                Rsp_MTTDetailRewardInfo item = mRewardsInfo.get(arg0);

                TextView rankTextView = (TextView) rootView
                        .findViewById(R.id.list_item_club_game_mtt_detail_tag_reward_text_rank);
                TextView proportionTextView = (TextView) rootView
                        .findViewById(R.id.list_item_club_game_mtt_detail_tag_reward_text_proportion);
                TextView rewardTextView = (TextView) rootView
                        .findViewById(R.id.list_item_club_game_mtt_detail_tag_reward_text_reward);

                // A band covering one rank uses the single-rank format, and a wider band uses the
                // range format. For example, 1 to 1 shows rank 1, and 4 to 9 is formatted with 4
                // and 9.
                rankTextView.setText(item.getRankFrom() == item.getRankTo() ? getString(
                        R.string.game_mtt_detail_reward_rank_format1, item.getRankFrom())
                        : getString(R.string.game_mtt_detail_reward_rank_format2,
                                item.getRankFrom(), item.getRankTo()));
                proportionTextView.setText(getString(
                        R.string.game_mtt_detail_reward_proportion_format,
                        item.getRewardPercent()));
                rewardTextView.setText(getString(R.string.game_mtt_detail_reward_reward_format,
                        item.getReward()));

                return rootView;
            }
        };
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        getData(false);
    }

    @Override
    public void ptrRefresh(PtrHelper helper) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper helper) {
        // The list has no further pages, so loading more only ends the pull indicator.
        mPtrHelper.refreshComplete();
    }

    /**
     * Requests the reward detail for getGameId, then replaces the header values and the row list.
     */
    void getData(final boolean loadMore) {
        callRest(GameService.class, new RestCallBack<GameService, Rsp_MTTDetailReward>() {

            @Override
            public Call<Rsp_MTTDetailReward> createCall(GameService service) {
                return service.getMTTGameDetailReward(getGameId());
            }

            @Override
            public void onSuccess(Rsp_MTTDetailReward object) {
                // A result fetched with loadMore set is dropped unchanged; each call in this class
                // passes false.
                if (loadMore)
                    return;
                mReward = object;
                mRewardsInfo = mReward.getRewards();
                initView();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean isSuccess) {
                // Ends the pull-to-refresh indicator after each response, whether or not it
                // succeeded.
                super.onResponse(isSuccess);
                mPtrHelper.refreshComplete();
            }
        });
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
