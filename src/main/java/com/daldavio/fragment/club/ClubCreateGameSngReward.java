/*
 * Lists the reward configs of a game being created, marks the chosen one and lets the user pick
 * another. onEnter must run before createView, since it stores the config, the selected index, the
 * total reward, the club id and an optional detail screen class that the adapter reads. Tapping a
 * row posts a ClubCreateGameSngRewardEvent with the row position and pops the screen. Tapping a
 * row's question view opens a detail screen for that reward.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.event.ClubCreateGameSngRewardEvent;
import com.daldavio.param.ClubCreateGameSngRewardDetailParam;
import com.daldavio.param.ClubCreateGameSngRewardParam;
import com.daldavio.restful.entity.Rsp_CreateSngGameParam;
import com.daldavio.restful.entity.Rsp_SngReward;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ClubCreateGameSngReward extends DefaultTitleBarFragment {

    Rsp_CreateSngGameParam input_param;
    int input_index;
    int input_reward;
    long input_club_id;
    /**
     * Raw Class of the detail screen to open; null falls back to ClubCreateGameSngRewardDetail.
     */
    Class input_detailClass;

    ListView mListView;
    BaseAdapter mAdapter;

    @Override
    public void onEnter(FragmentParam param) {
        ClubCreateGameSngRewardParam sngParam = param.asJson(ClubCreateGameSngRewardParam.class);
        input_param = sngParam.getSngGameParam();
        input_index = sngParam.getSelectedIndex();
        input_reward = sngParam.getTotalReward();
        input_club_id = sngParam.getClubId();
        input_detailClass = sngParam.getDetailClass();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_club_create_game_sng_reward, null);
        setTitle(R.string.create_game_sng_reward_bar_title);

        mListView = (ListView) inflate.findViewById(R.id.fragment_club_create_game_sng_reward_list);

        mAdapter = new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_create_game_sng_reward, null);
                }

                TextView mName = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_reward_name);
                TextView mSelected = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_reward_selected);
                View mQuestion = convertView.findViewById(R.id.list_item_club_create_game_sng_reward_question);

                // Rows map one to one onto getRewardConfigs by position, so the position posted on
                // item click is an index into that list.
                Rsp_SngReward data = input_param.getRewardConfigs().get(position);
                mName.setText(getRealItemName(data.getName()));
                // Only the row whose position equals the index passed in shows the marker; it is
                // never moved here, since choosing a row leaves the screen.
                mSelected.setVisibility(input_index == position ? View.VISIBLE : View.GONE);
                // A new listener is set on every bind because a recycled row may now stand for
                // another position; it captures the position and looks the reward up again when
                // clicked.
                mQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Rsp_SngReward data = input_param.getRewardConfigs().get(position);
                        // ClubCreateGameMTTRewardDetail reads this same parameter type and takes
                        // the reward, total reward and club id from it.
                        ClubCreateGameSngRewardDetailParam param = new ClubCreateGameSngRewardDetailParam(data, input_reward, input_club_id);
                        if (input_detailClass != null) {
                            getContext().pushFragment(input_detailClass, param);
                        } else {
                            getContext().pushFragment(ClubCreateGameSngRewardDetail.class, param);
                        }
                    }
                });
                return convertView;
            }

            @Override
            public int getCount() {
                return input_param.getRewardConfigs().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
        };
        // Choosing happens only here, through the row click, which sends the position back by
        // event rather than a return value.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new ClubCreateGameSngRewardEvent(position));
                getContext().popTopFragment();
            }
        });
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return inflate;
    }

    /**
     * Maps reward names to display text. A name matching the first pattern, a number and then a
     * single digit, becomes create_game_sng_reward_name_1 formatted with both values, for example
     * 6 and 2. Only when that fails is the second pattern tried, and its one number fills
     * create_game_sng_reward_name_2. The first pattern's last group is one digit, so a name ending
     * in 10 or more misses it and either matches the second pattern or is returned unchanged.
     */
    public static String getRealItemName(String name) {
        Pattern p_1 = Pattern.compile("^默认([0-9]+)人奖励([0-9])$");
        Matcher m_1 = p_1.matcher(name);

        if (m_1.matches()) {
            // 匹配 创建游戏中默认奖励 属于哪一类
            int count = Integer.parseInt(m_1.group(1));
            int index = Integer.parseInt(m_1.group(2));

            name = App.getInstance().getString(R.string.create_game_sng_reward_name_1, count, index);
        } else {
            Pattern p_2 = Pattern.compile("^預設獎勵前?([0-9]+)名$");
            Matcher m_2 = p_2.matcher(name);
            if (m_2.matches()) {
                int count = Integer.parseInt(m_2.group(1));
                name = App.getInstance().getString(R.string.create_game_sng_reward_name_2, count);
            }
        }
        return name;
    }
}
