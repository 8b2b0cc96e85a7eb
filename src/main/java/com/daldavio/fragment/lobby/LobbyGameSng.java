/*
 * Lobby for the sng category, with the same row content as LobbyGameMtt: fee plus service fee,
 * reward and seats. It keeps the base row layout, so isSigned is neither set nor shown, and both a
 * row tap and quick start join the game directly through App.
 */
package com.daldavio.fragment.lobby;

import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_LobbyQuickStart;
import com.daldavio.restful.entity.Rsp_LobbySngGameItem;
import com.daldavio.restful.service.LobbyService;

import java.util.List;

import retrofit2.Call;

public class LobbyGameSng extends LobbyGame {

    @Override
    protected void onGetData(final int type) {
        // The fetch runs asynchronously; onSuccess rebuilds mList and onResponse ends the pull
        // spinner.
        callRest(LobbyService.class, new RestCallBack<LobbyService, List<Rsp_LobbySngGameItem>>() {
            @Override
            public Call<List<Rsp_LobbySngGameItem>> createCall(LobbyService api) {
                return api.getLobbySngGameList(type);
            }

            @Override
            public void onSuccess(List<Rsp_LobbySngGameItem> list) {
                // Cleared again so rows from an earlier request that finished first are not kept.
                mList.clear();
                for(Rsp_LobbySngGameItem it : list){
                    LobbyGameItem item = new LobbyGameItem();
                    item.gameInfoId = it.getGameInfoId();
                    item.col1 = it.getNo();
                    // Example: apply fee 100 and service fee 10 give "100+10"; the reward becomes
                    // text through the empty-string concatenation below.
                    item.col2 = it.getApplyFee() + "+" +  it.getServiceFee();
                    item.col3 = it.getReward() + "";
                    item.col4 = it.getCurrentUserCount() + "/" + it.getMaxUserCount();
                    mList.add(item);
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean success) {
                // refreshComplete sits here rather than in onSuccess, so ending the spinner does
                // not wait on a successful result.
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
                return api.sngQuick(type);
            }

            @Override
            public void onSuccess(Rsp_LobbyQuickStart data) {
                // Joins the returned game at once, the same action as the inherited row tap.
                App.getInstance().joinGame(data.getGameInfoId());
            }
        });
    }

    @Override
    protected String onGetTitle() {
        return getString(R.string.lobby_game_sng_title);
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
