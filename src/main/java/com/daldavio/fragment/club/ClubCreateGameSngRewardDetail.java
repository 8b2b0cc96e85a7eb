/*
 * Displays a club game's Sng reward scheme as rows of rank, percentage and the computed prize
 * amount. onEnter must run before createView. It unpacks the JSON param into the reward, the total
 * prize and the club id. createView uses these for the title, and getData uses them to build the
 * request. createView binds an anonymous adapter over mList and then calls getData, which fetches
 * the full reward info from ClubGameService. On success the response replaces input_param and
 * mList and the adapter redraws. On error the fragment pops itself off the stack.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.param.ClubCreateGameSngRewardDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_SngReward;
import com.daldavio.restful.entity.Rsp_SngRewardDetail;
import com.daldavio.restful.service.ClubGameService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubCreateGameSngRewardDetail extends DefaultTitleBarFragment{

    ListView mListView;
    BaseAdapter mAdapter;

    /**
     * Starts empty, so the adapter reports zero rows until the request returns. onSuccess swaps in
     * a new list rather than filling this one, and the adapter reads this field on every call, so
     * it sees the replacement.
     */
    List<Rsp_SngRewardDetail> mList = new ArrayList<>();

    Rsp_SngReward input_param;
    /**
     * Prize pool that each row's percentage is applied to in getView.
     */
    int input_total_reward;
    long input_club_id;

    @Override
    public void onEnter(FragmentParam param) {
        ClubCreateGameSngRewardDetailParam p = param.asJson(ClubCreateGameSngRewardDetailParam.class);
        this.input_param = p.getReward();
        this.input_total_reward = p.getTotalReward();
        this.input_club_id = p.getClubID();
    }

@Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_create_game_sng_reward_detail,null);

        // At this point input_param is still the reward passed in, because the request has not
        // returned yet. Its name goes through ClubCreateGameSngReward.getRealItemName before it is
        // shown.
        setTitle(ClubCreateGameSngReward.getRealItemName(input_param.getName()));

        mListView = (ListView) view.findViewById(R.id.fragment_club_create_game_sng_reward_detail_list);

        mAdapter = new BaseAdapter() {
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
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_create_game_sng_reward_detail, null);
                }
                Rsp_SngRewardDetail data = mList.get(position);
                TextView tv_no = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_reward_detail_no);
                TextView tv_percent = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_reward_detail_percent);
                TextView tv_reward = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_reward_detail_reward);

                tv_no.setText(Integer.toString(data.getRank()));
                tv_percent.setText(getString(R.string.create_game_sng_reward_detail_percent_format,data.getReward()));
                // Amount = total × reward / 100, divided in double and then truncated toward zero
                // by the int cast. For example, total 1000 at reward 35 gives 350.0, shown as 350;
                // total 999 at reward 35 gives 349.65, shown as 349.
                tv_reward.setText(Integer.toString((int)(input_total_reward * data.getReward()/100.0)));
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);

        // Redraws with whatever mList holds, which on the first call is the empty initial list.
        mAdapter.notifyDataSetChanged();

        getData();

        return view;
    }

    void getData(){
        callRest(ClubGameService.class, new RestCallBack<ClubGameService,Rsp_SngReward>() {
            @Override
            public void onSuccess(Rsp_SngReward data) {
                // The response replaces the passed-in reward, so any later request uses the reward
                // id the server returned.
                input_param = data;
                mList = input_param.getRewards();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_SngReward> createCall(ClubGameService service) {
                // The reward id comes from input_param, which onEnter set and an earlier
                // successful call may have replaced.
                return service.getSngRewardInfo(input_club_id,input_param.getRewardId());
            }

            @Override
            public void onError(Rsp_SpecialErrorMessage data) {
                super.onError(data);
                // After the base error handling runs, the fragment closes itself instead of
                // staying open with an empty table.
                getContext().popTopFragment();
            }
        });
    }
}
