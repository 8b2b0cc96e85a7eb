/*
 * Displays the tables tab for one MTT game. It fetches an Rsp_MTTDetailTable for gameId, sorts the
 * tables so those with players come first, and lists each table's name, player count and chip
 * range under headers for the table count and players per table. Tapping a row asks App to join
 * that table, using clubId and gameId. Pull-to-refresh and becoming visible again each refetch.
 * setGameId and setClubId need to be called first, because the fetch and the join read them.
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

import com.jalretra.base.BaseFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_MTTDetailTable;
import com.daldavio.restful.entity.Rsp_MTTDetailTableInfo;
import com.daldavio.restful.service.GameService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class ClubMTTGameDetailTable extends BaseFragment implements PtrHelper.PtrListener, AdapterView.OnItemClickListener{

    TextView mTableCountTextView;
    TextView mPlayerCountTextView;
    Rsp_MTTDetailTable mTable;
    /**
     * Starts empty so the list shows no rows before the first response. Each successful fetch
     * replaces it with the response's sorted list.
     */
    List<Rsp_MTTDetailTableInfo> mTablesInfo = new ArrayList<>();

    protected PtrHelper mPtrHelper;
    protected BaseAdapter mListAdapter;
    protected ListView mListView;
    String gameId;
    /**
     * Boxed and passed unchanged to joinGame. It is null unless setClubId was called.
     */
    Long clubId;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_game_mtt_detail_tag_table, null);
        mTableCountTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_table_title_table_count);
        mPlayerCountTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_table_title_table_player_count);
        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_table_ptr);
        mPtrHelper = new PtrHelper(ptrClassicFrameLayout);
        mPtrHelper.setListener(this);
        mListView = (ListView) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_table_list);
        initList();
        // The first fetch; the list stays empty until it returns.
        getData(false);
        return view;
    }
    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
        // Row taps are handled by onItemClick.
        mListView.setOnItemClickListener(this);
    }

    void initView() {
        // The table count is the size of the returned list, so tables with no players are counted
        // too.
        mTableCountTextView.setText(getString(R.string.game_mtt_detail_table_table_count_format, mTable.getTables().size()));
        mPlayerCountTextView.setText(getString(R.string.game_mtt_detail_table_title_table_player_count_format, mTable.getTablePlayerCount()));
    }

    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // Reuses convertView when given one, but looks up its three text views again on
                // every bind.
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = InflaterUtil.getInflater();
                    view = inflater.inflate(R.layout.list_item_club_game_mtt_detail_tag_table, null);
                }
                Rsp_MTTDetailTableInfo tableInfo = mTablesInfo.get(position);
                TextView tableTextView = (TextView) view.findViewById(R.id.list_item_club_game_mtt_detail_tag_table_text_table);
                TextView playerCountTextView = (TextView) view.findViewById(R.id.list_item_club_game_mtt_detail_tag_table_text_player_count);
                TextView chipTextView = (TextView) view.findViewById(R.id.list_item_club_game_mtt_detail_tag_table_text_chip);
                tableTextView.setText(getString(R.string.game_mtt_detail_table_table_name_format, tableInfo.getNo()));
                playerCountTextView.setText(getString(R.string.game_mtt_detail_table_player_count_format, tableInfo.getPlayerCount()));
                // Shows the table's smallest and largest chip stack.
                chipTextView.setText(getString(R.string.game_mtt_detail_table_chip_format, tableInfo.getChipsMin(), tableInfo.getChipsMax()));

                return view;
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
            public int getCount() {
                // Follows whichever list mTablesInfo currently points to.
                return mTablesInfo.size();
            }
        };
    }

    void getData(boolean isMore) {
        callRest(GameService.class, new RestCallBack<GameService, Rsp_MTTDetailTable>() {
            @Override
            public void onSuccess(Rsp_MTTDetailTable response) {
                // Tables with players first, then by table number
                Collections.sort(response.getTables(), new Comparator<Rsp_MTTDetailTableInfo>() {
                    @Override
                    public int compare(Rsp_MTTDetailTableInfo lhs, Rsp_MTTDetailTableInfo rhs) {
                        // A table with players sorts before an empty one. Within the same group,
                        // table numbers are compared as case-insensitive strings. Example: "2" (0
                        // players), "10" (5) and "3" (4) sort as "10", "3", "2", because "10"
                        // precedes "3" as text.
                        if (lhs.getPlayerCount() != 0 && rhs.getPlayerCount() == 0) {
                            return -1;
                        } else if (lhs.getPlayerCount() == 0 && rhs.getPlayerCount() != 0) {
                            return 1;
                        } else {
                            return lhs.getNo().compareToIgnoreCase(rhs.getNo());
                        }
                    }
                });
                mTable = response;
                // The adapter reads mTablesInfo, so the list must be swapped in before
                // notifyDataSetChanged redraws it.
                mTablesInfo = mTable.getTables();
                initView();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_MTTDetailTable> createCall(GameService gameService) {
                return gameService.getMTTGameDetailTable(getGameId());
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // Runs on success and failure alike, so the pull spinner always stops.
                mPtrHelper.refreshComplete();
            }
        });
    }

    @Override
    public void ptrRefresh(PtrHelper ptrHelper) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper ptrHelper) {
        // No paging exists; a load-more request only ends the indicator.
        mPtrHelper.refreshComplete();
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the sorted list, matching the order shown on screen.
        Rsp_MTTDetailTableInfo tableInfo = mTablesInfo.get(position);
        App.getInstance().joinGame(getClubId(), null, getGameId(), tableInfo.getTableId());
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Refetches each time the fragment becomes visible again.
        getData(false);
    }
}
