/*
 * Lobby for the normal category: rows show sb/bb, min/max money and seats for the selected tab's
 * type. Both the inherited row tap and quick start join a game directly through App, without
 * opening a detail screen.
 */
package com.daldavio.fragment.lobby;

import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_LobbyNormalGameItem;
import com.daldavio.restful.entity.Rsp_LobbyQuickStart;
import com.daldavio.restful.service.LobbyService;

import java.util.List;

import retrofit2.Call;

public class LobbyGameNormal extends LobbyGame {

    @Override
    protected void onGetData(final int type) {
        // The fetch runs asynchronously; onSuccess replaces mList and onResponse ends the pull
        // spinner.
        callRest(LobbyService.class, new RestCallBack<LobbyService, List<Rsp_LobbyNormalGameItem>>() {
            @Override
            public Call<List<Rsp_LobbyNormalGameItem>> createCall(LobbyService api) {
                return api.getLobbyNormalGameList(type);
            }

            @Override
            public void onSuccess(List<Rsp_LobbyNormalGameItem> list) {
                // Cleared again so rows from an earlier request that finished first are not kept.
                mList.clear();
                for(Rsp_LobbyNormalGameItem it : list){
                    LobbyGameItem item = new LobbyGameItem();
                    item.gameInfoId = it.getGameInfoId();
                    item.col1 = it.getNo();
                    // Example: sb 1 and bb 2 give "1/2"; col3 and col4 join their pairs with a
                    // slash the same way.
                    item.col2 = it.getSb() + "/" +  it.getBb();
                    item.col3 = it.getMinMoney() + "/" + it.getMaxMoney();
                    item.col4 = it.getCurrentUserCount() + "/" + it.getMaxUserCount();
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
                return api.normalQuick(type);
            }

            @Override
            public void onSuccess(Rsp_LobbyQuickStart data) {
                // Unlike LobbyGameMtt, quick start joins the returned game at once, just as the
                // inherited row tap does.
                App.getInstance().joinGame(data.getGameInfoId());
            }
        });
    }

    @Override
    protected String onGetTitle() {
        return getString(R.string.lobby_game_normal_title);
    }

    @Override
    protected String onGetTitle1() {
        return getString(R.string.lobby_game_normal_title_1);
    }

    @Override
    protected String onGetTitle2() {
        return getString(R.string.lobby_game_normal_title_2);
    }

    @Override
    protected String onGetTitle3() {
        return getString(R.string.lobby_game_normal_title_3);
    }

    @Override
    protected String onGetTitle4() {
        return getString(R.string.lobby_game_normal_title_4);
    }
}
