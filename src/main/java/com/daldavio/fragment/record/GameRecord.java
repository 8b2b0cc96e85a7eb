/*
 * Lists the user's game records page by page, with pull-to-refresh reloading the first page and
 * load-more appending the next. Each request sends the page size, an offset equal to the number of
 * rows already held, a query type set in onEnter (2 when a club id was passed in, 1 otherwise),
 * the club id, the play type and the onShowPlayCount flag. Replies go into mGameList, which the
 * anonymous adapter reads by position. Rows for NORMAL games show duration and blinds, while other
 * types show player count and fee. Subclasses can override onGetTitle and onShowPlayCount to
 * change the title and to show hand counts instead of gain.
 */
package com.daldavio.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.fragment.GamePlayTypeTabFragment;
import com.daldavio.param.GameRecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_GameListItem;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GameRecord extends GamePlayTypeTabFragment {

    /**
     * Stays 0 until onEnter picks 1 or 2.
     */
    int mQueryType = 0;
    /**
     * Page size sent with every request.
     */
    int mGetCount = 10;
    List<Rsp_GameListItem> mGameList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.createView(inflater, container, savedInstanceState);
        setTitle(onGetTitle());
        // Load-more is turned on so ptrLoadMore can fetch further pages.
        mPtrHelper.enableLoadMore();
        return content;
    }

    /**
     * Hook read once in createView, so subclasses can give their own title.
     */
    protected String onGetTitle() {
        return getString(R.string.game_record_title);
    }

    @Override
    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return mGameList.size();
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
                if(convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_game_record, null);
                }

                // Rows are read by position from mGameList, the list that getData fills.
                Rsp_GameListItem info = mGameList.get(position);

                // The one end time feeds three formats, giving the day, month and time text.
                int endTime = info.getEndTime();

                Definition.GameType gameType = Definition.GameType.valueOf(info.getType());

                TextView day = (TextView) convertView.findViewById(R.id.list_item_game_record_day);
                day.setText(DateUtil.format(endTime, getString(R.string.game_record_day_format)));
                TextView month = (TextView) convertView.findViewById(R.id.list_item_game_record_month);
                month.setText(DateUtil.format(endTime, getString(R.string.game_record_month_format)));
                TextView time = (TextView) convertView.findViewById(R.id.list_item_game_record_time);
                time.setText(DateUtil.format(endTime, getString(R.string.game_record_time_format)));

                ImageView head = (ImageView) convertView.findViewById(R.id.list_item_game_record_head);
                GlideUtil.loadCircleImage(getContext(), info.getUserHeadUrl(), head, R.drawable.avatar_male);

                ((TextView) convertView.findViewById(R.id.list_item_game_record_gameName)).setText(info.getName());
                TextView gameTime = (TextView) convertView.findViewById(R.id.list_item_game_record_gameTime);

                TextView blind = (TextView) convertView.findViewById(R.id.list_item_game_record_blind);

                TextView playerCount = (TextView) convertView.findViewById(R.id.list_item_game_record_playerCount);
                TextView fee = (TextView) convertView.findViewById(R.id.list_item_game_record_fee);
                // NORMAL games show duration and blinds and hide player count and fee; all other
                // types do the reverse, so both branches set all four visibilities.
                if(gameType == Definition.GameType.NORMAL) {
                    gameTime.setVisibility(View.VISIBLE);
                    blind.setVisibility(View.VISIBLE);
                    playerCount.setVisibility(View.GONE);
                    fee.setVisibility(View.GONE);

                    gameTime.setText(TimeUtil.autoTimeMaxUnit(info.getGameTime()));
                    // With small blind 1, big blind 2 and ante 1, the formatted blind text gets
                    // "(1)" appended; an ante of 0 adds nothing.
                    String blindStr = getString(R.string.game_record_blind_format, info.getSb(), info.getBb());
                    if(info.getType() == Definition.GameType.NORMAL.getValue() && info.getAnte() > 0) {
                        blindStr += "(" + info.getAnte() + ")";
                    }
                    blind.setText(blindStr);
                }
                else {
                    gameTime.setVisibility(View.GONE);
                    blind.setVisibility(View.GONE);
                    playerCount.setVisibility(View.VISIBLE);
                    fee.setVisibility(View.VISIBLE);

                    // 9 players with 3 rewarded shows "9(3)".
                    playerCount.setText(info.getPlayerCount() + "(" +
                            info.getRewardCount() + ")");
                    // An apply fee of 100 with a service fee of 10 shows "100+10".
                    fee.setText(info.getApplyFee() + "+" + info.getApplyServiceFee());
                }

                TextView gain = (TextView) convertView.findViewById(R.id.list_item_game_record_gain);
                TextView playCount = (TextView) convertView.findViewById(R.id.list_item_game_record_play_count);
                // The same flag that is sent with the request decides whether a row shows its hand
                // count or its gain.
                if(onShowPlayCount()) {
                    gain.setVisibility(View.GONE);
                    playCount.setVisibility(View.VISIBLE);
                    playCount.setText(getString(R.string.poker_record_hands, info.getPlayCount()));
                }
                else {
                    gain.setVisibility(View.VISIBLE);
                    playCount.setVisibility(View.GONE);
                    AssetsUtil.setAssetsWithSymbol2(gain, info.getGain());
                }
                return convertView;
            }
        };
    }

    @Override
    protected void refreshImmediately() {
        getData(false);
    }

    void getData(final boolean getMore) {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_GameListItem>>() {
            @Override
            public void onSuccess(List<Rsp_GameListItem> rspInfo) {
                // A refresh replaces the list, while load-more keeps the existing rows and appends
                // the new page.
                if(getMore == false)
                    mGameList.clear();
                mGameList.addAll(rspInfo);
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_GameListItem>> createCall(RecordService service) {
                // A refresh always asks from offset 0; with 20 rows already loaded, load-more asks
                // from offset 20 for the next 10.
                int offset = 0;
                if(getMore) {
                    offset = mGameList.size();
                }
                return service.getGameList(mGetCount, offset, mQueryType, input_club_id, getGamePlayType(), onShowPlayCount());
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // onResponse receives a success flag, so the pull-to-refresh indicator is stopped
                // on both success and failure.
                mPtrHelper.refreshComplete();
            }
        });
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Query by club when a club id was passed in, otherwise query all games
        if (input_club_id != null) {
            mQueryType = 2;
        }
        else {
            mQueryType = 1;
        }
    }

    @Override
    public void ptrRefresh(PtrHelper ptrHelper) {
        // Pull-to-refresh reloads from the first page.
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper ptrHelper) {
        // Load-more appends the page that follows the rows already loaded.
        getData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameRecordDetailParam param = new GameRecordDetailParam();
        // The clicked position indexes mGameList directly, which matches the rows the adapter
        // draws.
        Rsp_GameListItem item = mGameList.get(position);
        param.setGameId(item.getGameId());
        param.setGameName(item.getName());
        getContext().pushFragment(GameRecordDetail.class, param);
    }

    /**
     * Off in this class; a subclass that returns true gets hand counts in the rows and sends true
     * in the request.
     */
    protected boolean onShowPlayCount() {
        return false;
    }

}
