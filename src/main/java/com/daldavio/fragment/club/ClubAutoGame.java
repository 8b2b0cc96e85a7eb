/*
 * Lists a club's automatic game rules and lets the user enable, disable or delete each one.
 * onEnter stores the club id. createView sets up a pull-to-refresh helper with refreshing turned
 * off, attaches a swipe adapter to the list and loads the rules from GameService. The adapter
 * reads mList directly for the row count and content, and fetched results replace that list. A
 * delete removes one entry after the server confirms. Each row's switch carries its rule as a tag,
 * so a toggle sends that rule's id with the requested state. The switch and the rule change only
 * after the server accepts it.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.jalretra.view.SwitchView;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AutoGameInfo;
import com.daldavio.restful.entity.Rsp_GameNormalParam;
import com.daldavio.restful.entity.Rsp_GameSngParam;
import com.daldavio.restful.service.GameService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubAutoGame extends DefaultTitleBarFragment {
    protected PtrHelper mPtrHelper;
    protected ListView mListView;
    protected BaseAdapter mListAdapter;
    /**
     * Shared by the adapter and the request callbacks: getData replaces the whole list object,
     * delete removes single entries from it, and fillValues and getCount read it by position.
     */
    List<Rsp_AutoGameInfo> mList = new ArrayList<>();

    long input_club_id;

    @Override
    public void onEnter(FragmentParam param) {
        // The club id must be set before createView, because createView starts the first getData
        // request, which sends this id.
        input_club_id = param.asLong();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_auto_game_title);
        View v = inflater.inflate(R.layout.fragment_club_auto_game, null);
        PtrClassicFrameLayout ptrClassicFrameLayout = v.findViewById(R.id.fragment_club_auto_game_ptr);
        mPtrHelper = new PtrHelper(ptrClassicFrameLayout);
        // A refresh gesture would reload through getData; loading more does nothing here.
        mPtrHelper.setListener(new PtrHelper.PtrListener() {
            @Override
            public void ptrRefresh(PtrHelper h) {
                getData();
            }

            @Override
            public void ptrLoadMore(PtrHelper h) {
            }
        });
        // Pulling to refresh is turned off right after the listener is set, so the list is loaded
        // by the direct getData call below.
        mPtrHelper.disableRefresh();

        mListView = (ListView) v.findViewById(R.id.fragment_club_auto_game_list);
        initList();

        getData();
        return v;
    }

    void initList(){
        // BaseSwipeAdapter splits row work in two: generateView builds a row's views once, and
        // fillValues binds the data for a position each time a row is shown. getItem returns null
        // and getItemId returns 0 because binding reads mList directly.
        mListAdapter = new BaseSwipeAdapter() {
            @Override
            public int getSwipeLayoutResourceId(int position) {
                // This id must match the SwipeLayout inside the row layout inflated in
                // generateView.
                return R.id.list_item_club_auto_game_swipe_sw;
            }

            @Override
            public View generateView(int position, ViewGroup parent) {
                View v = InflaterUtil.getInflater().inflate(R.layout.list_item_club_auto_game_swipe, null);
                LinearLayout swipeLayout = (LinearLayout) v.findViewById(R.id.bottom_view_delete_container);
                SwipeLayout swipeLayoutSw = (SwipeLayout) v.findViewById(R.id.list_item_club_auto_game_swipe_sw);
                // The delete container is revealed by dragging the row from the right edge, lies
                // under the row while it slides, and tapping the row closes it again.
                swipeLayoutSw.setShowMode(SwipeLayout.ShowMode.LayDown);
                swipeLayoutSw.addDrag(SwipeLayout.DragEdge.Right, swipeLayout);
                swipeLayoutSw.setClickToClose(true);
                return v;
            }

            @Override
            public void fillValues(int position, View v) {
                Rsp_AutoGameInfo d = mList.get(position);
                int type = d.getType();// 1 人满开局 2 定时开局
                int gameType = d.getGameType();// 游戏类型 0：现金桌（普通），1：SNG比赛
                TextView name = (TextView) v.findViewById(R.id.list_item_club_auto_game_name);
                TextView chips = (TextView) v.findViewById(R.id.list_item_club_auto_game_chips);
                TextView time = (TextView) v.findViewById(R.id.list_item_club_auto_game_time);
                TextView people = (TextView) v.findViewById(R.id.list_item_club_auto_game_people);
                TextView startType = (TextView) v.findViewById(R.id.list_item_club_auto_game_start_type);
                TextView startTypeTimeTitle = (TextView) v.findViewById(R.id.list_item_club_auto_game_start_type_time_title);
                TextView startTime = (TextView) v.findViewById(R.id.list_item_club_auto_game_start_time);
                TextView startPeopleTitle = (TextView) v.findViewById(R.id.list_item_club_auto_game_start_people_title);
                TextView startPeople = (TextView) v.findViewById(R.id.list_item_club_auto_game_start_people);
                SwitchView enableSwitch = (SwitchView) v.findViewById(R.id.fragment_club_auto_game_switch);
                // Rows are reused, so all four start fields are made visible again before the
                // branches below hide the ones this rule does not use.
                startTypeTimeTitle.setVisibility(View.VISIBLE);
                startTime.setVisibility(View.VISIBLE);
                startPeopleTitle.setVisibility(View.VISIBLE);
                startPeople.setVisibility(View.VISIBLE);
                // Type 1 shows the remaining time and player count, and type 2 shows a clock time.
                // The time field uses integer division, so a remaining time of 150 is shown as 2;
                // any other type leaves the start texts unset.
                if(type==1){
                    startType.setText(getString(R.string.club_auto_game_list_item_start_by_trigger_title));
                    startTypeTimeTitle.setText(getString(R.string.club_auto_game_list_item_start_over_time));
                    startTime.setText(getString(R.string.club_auto_game_list_item_time_format, d.getTriggerRemainTime()/60));
                    startPeople.setText(Integer.toString(d.getTriggerPlayerCount()));
                } else if (type==2){
                    startType.setText(getString(R.string.club_auto_game_list_item_start_by_time_title));
                    startTypeTimeTitle.setText(getString(R.string.club_auto_game_list_item_start_time));
                    startTime.setText(getString(R.string.club_auto_game_list_item_date_format, d.getTimeHour(), d.getTimeMinute()));
                    // A timed start has no player threshold, so the people title and value are
                    // hidden.
                    startPeopleTitle.setVisibility(View.GONE);
                    startPeople.setVisibility(View.GONE);
                }

                // gameType is compared against the Definition.GameType values. A normal game shows
                // its small and big blinds and its plan time divided by 60, so 90 is shown as 1.
                if(gameType==Definition.GameType.NORMAL.getValue()){
                    Rsp_GameNormalParam gameNormalParam = d.getGameNormalParam();
                    name.setText(gameNormalParam.getName());
                    chips.setText(getString(R.string.club_auto_game_list_item_chips_format, gameNormalParam.getSb(), gameNormalParam.getBb()));
                    time.setText(getString(R.string.club_auto_game_list_item_time_format, gameNormalParam.getPlanTime()/60));
                    people.setText(Integer.toString(gameNormalParam.getMaxUserCount()));
                } else if (gameType==Definition.GameType.SNG.getValue()){
                    Rsp_GameSngParam gameSngParam = d.getGameSngParam();
                    name.setText(gameSngParam.getName());
                    chips.setText(gameSngParam.getChips()+"");
                    time.setText(getString(R.string.club_auto_game_list_item_time_format, gameSngParam.getBlindRoseTime()/60));
                    people.setText(Integer.toString(gameSngParam.getPlayerCount()));
                    if(type==1){
                        startTypeTimeTitle.setVisibility(View.GONE);
                        startTime.setVisibility(View.GONE);
                        startPeopleTitle.setVisibility(View.GONE);
                        startPeople.setVisibility(View.GONE);
                    }
                }

                // The switch state is set before the listener is attached. The tag ties the switch
                // to its current rule, so a reused row toggles the rule it now shows, and the
                // listener is replaced on every bind.
                enableSwitch.setOpened(d.isEnable());
                enableSwitch.setTag(d);
                enableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        autoGameSwitch(switchView, true);
                    }

                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        autoGameSwitch(switchView, false);
                    }
                });

                // The swipe layout is looked up again so the delete click can close the opened row
                // before the request is sent.
                SwipeLayout finalSwipeLayoutSw = (SwipeLayout) v.findViewById(R.id.list_item_club_auto_game_swipe_sw);
                v.findViewById(R.id.bottom_view_delete_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalSwipeLayoutSw.close();
                        // position is the index into mList at bind time, and delete uses it to
                        // look up the item.
                        delete(position);
                        // 删除
                    }
                });
            }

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
        };
        mListView.setAdapter(mListAdapter);
    }

    void getData(){
        callRest(GameService.class, new RestCallBack<GameService, List<Rsp_AutoGameInfo>>() {
            @Override
            public void onSuccess(List<Rsp_AutoGameInfo> s) {
                // The returned list replaces mList rather than being merged into it, and the
                // adapter is refreshed to redraw all rows.
                mList = s;
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_AutoGameInfo>> createCall(GameService s) {
                return s.getAutoGameList(input_club_id);
            }
        });
    }

    void delete(int index){
        // The item itself is captured before the request, and on success it is removed by object
        // rather than by index, so the right entry goes even if positions moved in the meantime.
        Rsp_AutoGameInfo d = mList.get(index);
        callRest(GameService.class, new RestCallBack<GameService,Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                mList.remove(d);
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService s) {
                return s.removeAutoGame(d.getAutoGameId(), input_club_id);
            }
        });
    }

    void autoGameSwitch(SwitchView switchView, boolean isOn){
        // The rule comes from the switch's tag, which fillValues sets to the row's current item.
        Rsp_AutoGameInfo d = (Rsp_AutoGameInfo) switchView.getTag();
        callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage s) {
                // The switch and the rule are set to the requested state only after the server
                // accepts the change; on failure this code leaves them untouched.
                d.setEnable(isOn);
                switchView.setOpened(isOn);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService s) {
                // The request sends the state the user asked for, and the local rule and switch
                // only follow after the server succeeds.
                return s.ableAutoGame(d.getAutoGameId(), input_club_id, isOn);
            }
        });
    }
}
