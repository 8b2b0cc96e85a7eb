/*
 * Tournament lobby that fills the shared list from the server's mtt list and opens a detail screen
 * instead of joining directly. Rows show apply fee plus service fee, reward and seats taken, plus
 * an icon driven by each item's isSigned flag, so the adapter is rebuilt here with its own row
 * layout. Quick start asks the server for a game and pushes the same detail screen with the
 * returned game id.
 */
package com.daldavio.fragment.lobby;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.fragment.club.ClubMTTGameDetail;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.entity.Rsp_LobbyMttGameItem;
import com.daldavio.restful.entity.Rsp_LobbyQuickStart;
import com.daldavio.restful.service.LobbyService;

import java.util.List;

import retrofit2.Call;

public class LobbyGameMtt extends LobbyGame {

    @Override
    protected void onGetData(final int type) {
        // The request runs asynchronously; onSuccess rebuilds mList and onResponse ends the pull
        // spinner.
        callRest(LobbyService.class, new RestCallBack<LobbyService, List<Rsp_LobbyMttGameItem>>() {
            @Override
            public Call<List<Rsp_LobbyMttGameItem>> createCall(LobbyService api) {
                return api.getLobbyMttGameList(type);
            }

            @Override
            public void onSuccess(List<Rsp_LobbyMttGameItem> list) {
                // Clearing again keeps rows from an earlier request that finished first out of
                // this result.
                mList.clear();
                for(Rsp_LobbyMttGameItem it : list){
                    LobbyGameItem item = new LobbyGameItem();
                    item.gameInfoId = it.getGameInfoId();
                    item.col1 = it.getNo();
                    // Example: apply fee 100 and service fee 10 give "100+10".
                    item.col2 = it.getApplyFee() + "+" +  it.getServiceFee();
                    // Concatenating with an empty string turns the reward into text, so 500
                    // becomes "500".
                    item.col3 = it.getReward() + "";
                    // Seats as current over max, for example 3 and 9 give "3/9".
                    item.col4 = it.getCurrentUserCount() + "/" + it.getMaxUserCount();
                    // Read by this class's adapter to show or hide the sign icon.
                    item.isSigned = it.isSigned();
                    mList.add(item);
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                mPtrHelper.refreshComplete();
            }
        });
    }

    @Override
    protected void onQuickStart(final int type) {
        callRest(LobbyService.class, new RestCallBack<LobbyService, Rsp_LobbyQuickStart>() {
            @Override
            public Call<Rsp_LobbyQuickStart> createCall(LobbyService api) {
                return api.mttQuick(type);
            }

            @Override
            public void onSuccess(Rsp_LobbyQuickStart data) {
                // The detail screen takes a Rsp_ClubGameData, so the quick-start id is wrapped in
                // one with only its game id set.
                Rsp_ClubGameData start = new Rsp_ClubGameData();
                start.setGameId(data.getGameInfoId());
                getContext().pushFragment(ClubMTTGameDetail.class, start);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LobbyGameItem item = mList.get(position);
        Rsp_ClubGameData data = new Rsp_ClubGameData();
        data.setGameId(item.gameInfoId);
        getContext().pushFragment(ClubMTTGameDetail.class, data);
    }

    @Override
    void initList() {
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
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_lobby_game_mtt, null);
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
                ImageView ivIsSigned = (ImageView) convertView.findViewById(R.id.list_item_lobby_game_isSigned);
                // Visibility is set in both branches because a recycled row may still show the
                // icon from an earlier item.
                ivIsSigned.setVisibility(item.isSigned ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String onGetTitle() {
        return getString(R.string.lobby_game_mtt_title);
    }

    @Override
    protected String onGetTitle1() {
        return getString(R.string.lobby_game_sng_title_1);
    }

    @Override
    protected String onGetTitle2() {
        return getString(R.string.lobby_game_sng_title_2);
    }

    @Override
    protected String onGetTitle3() {
        return getString(R.string.lobby_game_sng_title_3);
    }

    @Override
    protected String onGetTitle4() {
        return getString(R.string.lobby_game_sng_title_4);
    }
}
