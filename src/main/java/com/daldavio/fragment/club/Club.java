/*
 * Shows one club's screen, with a title bar holding the club's name and member count, two child
 * tabs (games and notifications), a chat button and a choose-game overlay. onEnter stores the
 * conversation id. createView then binds the views, builds the tabs, hides the overlay and
 * registers with EventBus. Each onVisibleResume fetches the club's conversation data, keeps it in
 * mClubData, updates the title and the game tab label, and reloads the current tab. Click handlers
 * and EventBus events read mClubData to open the detail, create-game, auto-game or chat screens,
 * so those actions depend on a fetch having succeeded.
 */
package com.daldavio.fragment.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.jalretra.DefaultFragmentTabController;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.event.ClubAutoGameEvent;
import com.daldavio.event.ClubShowChooseEvent;
import com.daldavio.leancloud.ConversationActivity;
import com.daldavio.param.CreateGameParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubConversionData;
import com.daldavio.restful.service.ClubService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class Club extends DefaultTitleBarFragment implements View.OnClickListener{
    DefaultFragmentTabController mTabController;
    View mTabBtnGame;
    TextView mTabTextGame;
    View mTabLineGame;
    View mTabBtnNotification;
    TextView mTabTextNotification;
    View mTabLineNotification;

    ClubTabNotification mTabNotification;
    ClubTabGame mTabGame;

    View mChatBtn;

    /**
     * Stays null until refreshData first succeeds, and is replaced on every later success; the
     * title bar button, the chat button and the notifications chat bar check it for null first.
     */
    Rsp_ClubConversionData mClubData;

    View mChooseGameLayout;
    View mChooseGameClose;
    View mChooseGameNormal;
    View mChooseGameOmh;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The custom right view opens ClubDetail with the club id, and does nothing while the club
        // data has not loaded yet.
        getTitleBar().setCustomizedRightView(R.layout.title_bar_right_club);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClubData!=null){
                    getContext().pushFragment(ClubDetail.class, mClubData.getClubId());
                }
            }
        });

        View v = inflater.inflate(R.layout.fragment_club, null);
        mTabBtnGame = v.findViewById(R.id.fragment_club_tab_btn_game);
        mTabBtnGame.setOnClickListener(this);
        mTabTextGame = (TextView) v.findViewById(R.id.fragment_club_tab_text_game);
        mTabLineGame = v.findViewById(R.id.fragment_club_tab_line_game);
        mTabBtnNotification = v.findViewById(R.id.fragment_club_tab_btn_notification);
        mTabBtnNotification.setOnClickListener(this);
        mTabTextNotification = (TextView) v.findViewById(R.id.fragment_club_tab_text_notification);
        mTabLineNotification = v.findViewById(R.id.fragment_club_tab_line_notification);
        mChatBtn = v.findViewById(R.id.fragment_club_chat);
        mChatBtn.setOnClickListener(this);
        mChooseGameLayout = v.findViewById(R.id.fragment_club_choose_game_layout);
        mChooseGameClose = mChooseGameLayout.findViewById(R.id.fragment_club_choose_game_close);
        mChooseGameClose.setOnClickListener(this);
        mChooseGameNormal = mChooseGameLayout.findViewById(R.id.fragment_club_choose_game_normal);
        mChooseGameNormal.setOnClickListener(this);
        mChooseGameOmh = mChooseGameLayout.findViewById(R.id.fragment_club_choose_game_omh);
        mChooseGameOmh.setOnClickListener(this);

        // initTabs must run after the tab views are bound because its changeTab(0) call touches
        // them; the EventBus registration made here is undone in onDestroy.
        initTabs();
        hideChooseGame();
        EventBus.getDefault().register(this);
        return v;
    }

    void initTabs(){
        // Tabs are indexed by the order they are added: 0 is the game tab and 1 is the
        // notifications tab, matching the indexes changeTab and onClick use. On first creation
        // mClubData is usually still null, so the game tab gets its data later from refreshTab.
        mTabController = new DefaultFragmentTabController(getChildFragmentManager(), R.id.fragment_club_container);
        mTabNotification = new ClubTabNotification();
        mTabGame = new ClubTabGame();
        mTabGame.setClubData(mClubData);

        mTabController.addFragment(mTabGame);
        mTabController.addFragment(mTabNotification);
        changeTab(0);
    }

    void changeTab(int tabIndex){
        // Both tabs are first reset to enabled with the underline hidden; then only the chosen tab
        // is disabled, which marks it as selected and keeps it from being clicked again, and its
        // underline is shown.
        mTabBtnNotification.setEnabled(true);
        mTabTextNotification.setEnabled(true);
        mTabLineNotification.setVisibility(View.INVISIBLE);

        mTabBtnGame.setEnabled(true);
        mTabTextGame.setEnabled(true);
        mTabLineGame.setVisibility(View.INVISIBLE);

        if(tabIndex==0){
            mTabBtnGame.setEnabled(false);
            mTabTextGame.setEnabled(false);
            mTabLineGame.setVisibility(View.VISIBLE);
            mTabGame.onVisibleResume();
        } else if (tabIndex==1) {
            mTabBtnNotification.setEnabled(false);
            mTabTextNotification.setEnabled(false);
            mTabLineNotification.setVisibility(View.VISIBLE);
            // The notifications tab gets the conversation id each time it is selected, and shows
            // its chat bar only when the loaded data says the user is chairman, so the bar is
            // hidden before data arrives.
            mTabNotification.setConversationId(input_conversation_id);
            mTabNotification.onVisibleResume();
            mTabNotification.showChatBar(mClubData != null && mClubData.isChairman());
        }
        mTabController.switchFragment(tabIndex);
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Data is fetched again every time the fragment becomes visible, so counts and tab
        // contents follow server changes.
        refreshData();
    }

    void refreshData(){
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubConversionData>() {

            @Override
            public void onSuccess(Rsp_ClubConversionData s) {
                mClubData = s;
                // For example, a club named "Aces" with 12 users gets the title "Aces(12)", and a
                // game count of 3 appends "(3)" to the game tab's label.
                getTitleBar().setTitle(mClubData.getClubName()+"("+mClubData.getClubUserCount()+")");
                String gameCount = "("+mClubData.getGameCount()+")";
                mTabTextGame.setText(getString(R.string.club_tab_btn_game)+gameCount);
                refreshTab();
            }

            @Override
            public Call<Rsp_ClubConversionData> createCall(ClubService s) {
                return s.getConversationData(input_conversation_id);
            }
        });
    }

    void refreshTab(){
        // The game tab receives the new data, then whichever tab is showing is resumed so it
        // reloads with it.
        mTabGame.setClubData(mClubData);

        mTabController.getCurrentFragment().onVisibleResume();
    }

    void showChooseGame(){
        mChooseGameLayout.setVisibility(View.VISIBLE);
    }

    void hideChooseGame(){
        mChooseGameLayout.setVisibility(View.GONE);
    }

    /**
     * Set by onEnter from the fragment parameter string; the data request and the notifications
     * tab both use it.
     */
    private String input_conversation_id;
    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_conversation_id = param.asString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with each stored view reference.
        if(v==mTabBtnNotification){
            changeTab(1);
        } else if(v==mTabBtnGame){
            changeTab(0);
        }else if(v==mChooseGameClose){
            hideChooseGame();
        } else if (v==mChooseGameNormal || v==mChooseGameOmh){
            hideChooseGame();
            CreateGameParam p = new CreateGameParam();
            p.setChairman(mClubData.isChairman());
            p.setClubId(mClubData.getClubId());
            p.setGamePlayType(v==mChooseGameNormal? Definition.GamePlayType.NORMAL:Definition.GamePlayType.OMH);
            getContext().pushFragment(ClubCreateGame.class, p);
        } else if (v==mChatBtn){
            if(mClubData==null){
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getContext(), ConversationActivity.class);
            // The chat opens the club's talk conversation id from the fetched data, which is
            // separate from the conversation id this fragment was entered with.
            intent.putExtra(LCIMConstants.CONVERSATION_ID, mClubData.getTalkConvsersionId());
            intent.putExtra("extra_show_chat_bar", true);
            intent.putExtra("extra_title", getString(R.string.conversation_chat));
            intent.putExtra("extra_mode", ConversationActivity.MODE_CHAT);
            getContext().startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(ClubShowChooseEvent e){
        showChooseGame();
    }

    @Subscribe
    public void onEvent(ClubAutoGameEvent e){
        // Opens the auto-game list for this club; ClubAutoGame reads the club id back with asLong.
        getContext().pushFragment(ClubAutoGame.class, mClubData.getClubId());
    }
}
