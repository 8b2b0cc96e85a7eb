/*
 * Shows a tournament's player list in a pull-to-refresh list, under a header with the remaining
 * and total player counts. getData fetches the player detail for gameId from GameService, sorts
 * the permitted players, refills two lists and then redraws the header and the adapter. Players
 * awaiting permission fill the first rows, with approve and deny buttons, and the permitted
 * players follow. Pull-to-refresh, becoming visible again and every successful approve or deny
 * call all run getData again, so the rows are rebuilt from the server after each change. gameId
 * should be set before the view is created, because createView sends the first request with it.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.helper.SearchHelper;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_MTTDetailPlayer;
import com.daldavio.restful.entity.Rsp_MTTDetailPlayerInfo;
import com.daldavio.restful.service.GameService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class ClubMTTGameDetailPlayer extends BaseFragment implements PtrHelper.PtrListener {

    /**
     * Tournament id sent with every fetch and every permit call, read through getGameId.
     */
    String gameId;
    TextView mPlayerCountTextView;
    protected PtrHelper mPtrHelper;
    protected BaseAdapter mListAdapter;
    protected ListView mListView;

    EditText mEditText;
    SearchHelper<Rsp_MTTDetailPlayerInfo> mSearchHelper;

    /**
     * Permitted players in sorted order; it is cleared and refilled in place, so the list object
     * handed to the SearchHelper in createView stays the one the adapter reads.
     */
    List<Rsp_MTTDetailPlayerInfo> mPlayersInfo = new ArrayList<Rsp_MTTDetailPlayerInfo>();
    /**
     * Players waiting for approval; they take the first rows of the list, ahead of mPlayersInfo.
     */
    List<Rsp_MTTDetailPlayerInfo> mPlayersNotPermmited = new ArrayList<Rsp_MTTDetailPlayerInfo>();

    /**
     * Last player detail received; null until the first fetch succeeds, and initView reads its
     * counts.
     */
    Rsp_MTTDetailPlayer mPlayer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_game_mtt_detail_tag_player, null);
        mPlayerCountTextView = (TextView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_player_title_player_count);

        PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_player_ptr);
        mPtrHelper = new PtrHelper(ptrLayout);
        mPtrHelper.setListener(this);

        mEditText = (EditText) rootView.findViewById(R.id.club_fund_choose_user_et);
        // The search helper is given the permitted-player list and the text field; when its shown
        // data changes, it asks the list adapter to redraw.
        mSearchHelper = new SearchHelper<Rsp_MTTDetailPlayerInfo>(mPlayersInfo, mEditText) {
            @Override
            public boolean onSearchCompare(String keyword, Rsp_MTTDetailPlayerInfo item) {
                // Case-insensitive substring match on the user name, e.g. keyword "ann" matches
                // "Joanna"; the second test also accepts an exact-case substring.
                return item.getUserName().toLowerCase().contains(keyword.toLowerCase())
                        || item.getUserName().contains(keyword);
            }

            @Override
            public void onShowingDataChange() {
                mListAdapter.notifyDataSetChanged();
            }

        };

        mListView = (ListView) rootView
                .findViewById(R.id.fragment_club_game_mtt_detail_tag_player_list);
        // The adapter is created before the first request, so the success callback has an adapter
        // to notify.
        initList();
        getData(false);

        return rootView;
    }

    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Passes the left count and then the total count to the header format; it runs only from
     * onSuccess, after mPlayer has been set.
     */
    void initView() {
        mPlayerCountTextView.setText(getString(R.string.game_mtt_detail_player_player_count_format,
                mPlayer.getLeftPlayerCount(), mPlayer.getPlayerCount()));
    }

    protected BaseAdapter onGetListAdapter() {
        // Held so the anonymous callbacks below can call getGameId and getData on this fragment by
        // name.
        final ClubMTTGameDetailPlayer fragment = this;
        return new BaseAdapter() {

            // Sends approve (true) or deny (false) for one user, and reloads the whole list when
            // the server reports success.
            void permmit(final long userId, final boolean permmit) {
                callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {

                    @Override
                    public Call<Rsp_SuccessMessage> createCall(GameService service) {
                        return service.mttPermmit(fragment.getGameId(), userId, permmit);
                    }

                    @Override
                    public void onSuccess(Rsp_SuccessMessage object) {
                        fragment.getData(false);
                    }

                });

            }

            @Override
            public int getCount() {
                // Rows for both lists together, e.g. 2 pending plus 5 permitted gives 7 rows.
                return mPlayersInfo.size() + mPlayersNotPermmited.size();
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

                // arg1 is ignored and a new row is inflated on each call, so a recycled row of the
                // other layout is never filled with the wrong kind of data.
                LayoutInflater inflater = InflaterUtil.getInflater();
                View rootView;
                // Positions below the pending count are pending rows; e.g. with 2 pending,
                // positions 0 and 1 are pending and position 2 reads mPlayersInfo index 0.
                if (arg0 < mPlayersNotPermmited.size()) {
                    rootView = inflater.inflate(R.layout.list_item_club_game_mtt_detail_tag_player_permmit, null);
                    final Rsp_MTTDetailPlayerInfo item = mPlayersNotPermmited.get(arg0);

                    TextView nameText = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_text_name);
                    TextView idText = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_text_id);

                    View agreeBtn = rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_agree);
                    View deniedBtn = rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_permmit_denied);

                    // The listeners capture this row's item, so a tap sends the id of the player
                    // shown on that row.
                    agreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long userId = item.getUserId();
                            permmit(userId, true);
                        }
                    });

                    deniedBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long userId = item.getUserId();
                            permmit(userId, false);
                        }
                    });

                    nameText.setText(item.getUserName());
                    idText.setText("" + item.getUserId());
                } else {
                    rootView = inflater.inflate(R.layout.list_item_club_game_mtt_detail_tag_player, null);
                    // Subtracts the pending count to turn the list position into an index in
                    // mPlayersInfo.
                    Rsp_MTTDetailPlayerInfo item = mPlayersInfo.get(arg0
                            - mPlayersNotPermmited.size());

                    TextView rankTextView = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_text_rank);
                    TextView nickTextView = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_player_text_nick);
                    TextView tableNumTextView = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_reward_text_table);
                    TextView chipCountTextView = (TextView) rootView
                            .findViewById(R.id.list_item_club_game_mtt_detail_tag_reward_text_chip);

                    // A rank of 0 leaves the rank cell blank; any other rank is formatted.
                    rankTextView.setText(item.getRank() == 0 ? "" : getString(
                            R.string.game_mtt_detail_player_rank_format, item.getRank()));
                    nickTextView.setText(getString(R.string.game_mtt_detail_player_nick_format,
                            item.getUserName()));
                    // A missing table number shows "-" instead of a formatted table name.
                    tableNumTextView
                            .setText(item.getTableNo() == null ? "-"
                                    : (getString(R.string.game_mtt_detail_player_table_name_format,
                                            item.getTableNo())));
                    chipCountTextView.setText(getString(R.string.game_mtt_detail_player_chip_format,
                            item.getChips()));
                }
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

    /**
     * The list has no further pages, so loading more only ends the pull indicator.
     */
    @Override
    public void ptrLoadMore(PtrHelper helper) {
        mPtrHelper.refreshComplete();
    }

    /**
     * Requests the player detail for getGameId and, on success, replaces the header and both
     * lists.
     */
    void getData(final boolean loadMore) {
        callRest(GameService.class, new RestCallBack<GameService, Rsp_MTTDetailPlayer>() {

            @Override
            public Call<Rsp_MTTDetailPlayer> createCall(GameService service) {
                return service.getMTTGameDetailPlayer(getGameId());
            }

            @Override
            public void onSuccess(Rsp_MTTDetailPlayer object) {
                // Sorts the response's list in place by ascending rank, and two rank-0 players by
                // user name. Rank 0 against a ranked player gives a negative difference, e.g. 0 -
                // 3 = -3, so unranked players come before ranked ones.
                Collections.sort(object.getPlayers(), new Comparator<Rsp_MTTDetailPlayerInfo>() {
                    @Override
                    public int compare(Rsp_MTTDetailPlayerInfo lhs, Rsp_MTTDetailPlayerInfo rhs) {
                        if (lhs.getRank() == 0 && rhs.getRank() == 0)
                            return lhs.getUserName().compareTo(rhs.getUserName());
                        return lhs.getRank() - rhs.getRank();

                    }
                });
                // Both lists are cleared before refilling, so players missing from the new
                // response drop out of the rows.
                mPlayer = object;
                mPlayersInfo.clear();
                mPlayersInfo.addAll(mPlayer.getPlayers());
                mPlayersNotPermmited.clear();
                mPlayersNotPermmited.addAll(mPlayer.getPlayersNotPermmited());
                initView();
                mListAdapter.notifyDataSetChanged();
            }

            // Ends the pull-to-refresh indicator after each response, whatever isSuccess is, so a
            // failed fetch does not leave it spinning.
            @Override
            public void onResponse(boolean isSuccess) {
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
