/*
 * Shows the detail screen of an MTT game as four tabs (status, player, table, reward), each a
 * child fragment switched by a DefaultFragmentTabController, plus a sign-status button, a watch
 * button and a popup for managers only. onEnter reads the game record from the fragment parameter,
 * and createView then binds the views and calls initTabs, which builds the fragments and parallel
 * lists indexed by tab position. The sign status is kept in signStatus: updateSignStatus draws it,
 * and touchStatusButton acts on it by joining, signing up, cancelling or rebuying. After each REST
 * action the screen either refreshes the status, player and table fragments or joins the game.
 * onEnter must run before createView, because createView and initTabs read mGameData, mGameId and
 * mClubId.
 */
package com.daldavio.fragment.club;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.jalretra.DefaultFragmentTabController;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.BaseFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.DimensionUtil;
import com.daldavio.App;
import com.daldavio.FixBasePopupWindow;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.entity.Rsp_MTTDetailStatus;
import com.daldavio.restful.service.GameService;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;

public class ClubMTTGameDetail extends DefaultTitleBarFragment implements View.OnClickListener {
    /**
     * Holds the four child fragments in the detail container; the order of addFragment calls sets
     * each fragment's index.
     */
    DefaultFragmentTabController mTabController;

    View mTabBtnStatus, mTabBtnPlayer, mTabBtnTable, mTabBtnReward;
    TextView mTabTextStatus, mTabTextPlayer, mTabTextTable, mTabTextReward;
    View mTabLineStatus, mTabLinePlayer, mTabLineTable, mTabLineReward;
    /**
     * The lists mTabButtons, mTabTextViews, mTabFragment and mTabLines are parallel: index 0 is
     * status, 1 player, 2 table and 3 reward, so currentPage indexes all of them at once.
     */
    List<View> mTabButtons;
    List<TextView> mTabTextViews;
    List<BaseFragment> mTabFragment;
    List<View> mTabLines;
    Button mStatusButton;
    Button mBtnWatch;
    View mStatusButtonSuperView;
    /**
     * Index of the selected tab; only changeTab updates it.
     */
    int currentPage = 0;


    /**
     * mMoreView is the custom right view of the title bar, and mPopupDim is the overlay shown
     * while the popup is open.
     */
    View mMoreView,mPopupDim;
    /**
     * Stays false until setManager(true), and while false a tap on the title bar's right view does
     * nothing.
     */
    boolean manager = false;

    /**
     * Besides being a tab, the status fragment is read directly through its mStatus field for the
     * game status and start time.
     */
    ClubMTTGameDetailStatus mStatus;
    ClubMTTGameDetailPlayer mPlayer;
    ClubMTTGameDetailTable mTable;
    ClubMTTGameDetailReward mReward;
    TextView mPermmitedText;
    View mPermmitedTextSuperView;

    Long mClubId;
    String mGameId;
    Rsp_ClubGameData mGameData;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        Rsp_ClubGameData gameData = param.asJson(Rsp_ClubGameData.class);
        mClubId = gameData.getClubId();
        mGameId = gameData.getGameId();
        mGameData = gameData;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_game_mtt_detail, null);

        getTitleBar().setTitle(mGameData.getName());

        mTabBtnStatus = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_btn_status);
        mTabBtnStatus.setOnClickListener(this);
        mTabBtnPlayer = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_btn_player);
        mTabBtnPlayer.setOnClickListener(this);
        mTabBtnTable = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_btn_table);
        mTabBtnTable.setOnClickListener(this);
        mTabBtnReward = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_btn_reward);
        mTabBtnReward.setOnClickListener(this);

        mTabTextStatus = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_text_status);
        mTabTextPlayer = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_text_player);
        mTabTextTable = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_text_table);
        mTabTextReward = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_text_reward);

        mTabLineStatus = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_line_status);
        mTabLinePlayer = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_line_player);
        mTabLineTable = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_line_table);
        mTabLineReward = view.findViewById(R.id.fragment_club_game_mtt_detail_tag_line_reward);

        mStatusButton = view.findViewById(R.id.fragment_club_game_mtt_detail_status_button);
        mStatusButton.setOnClickListener(this);
        mBtnWatch = view.findViewById(R.id.fragment_club_game_mtt_detail_status_btn_watch);
        mBtnWatch.setOnClickListener(this);

        mPermmitedText = view.findViewById(R.id.fragment_club_game_mtt_detail_permmited_text);

        mStatusButtonSuperView = view.findViewById(R.id.fragment_club_game_mtt_detail_status_button_super);
        mPermmitedTextSuperView = view.findViewById(R.id.fragment_club_game_mtt_detail_permmited_text_super);


        // Runs after every tab view is bound, because initTabs copies these fields into the lists;
        // calling it earlier would store nulls.
        initTabs();

        // Inflated on its own, without a parent, so it can be set as the title bar's right view
        // and later serve as the popup's anchor.
        mMoreView = View.inflate(getContext(),R.layout.title_bar_right_mtt_detail,null);
        mPopupDim = view.findViewById(R.id.fragment_club_game_mtt_detail_popup_dim);
        getTitleBar().setCustomizedRightView(mMoreView);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!manager){
                    return;
                }
                // The dim is shown before the popup opens, and the dismiss listener hides it, so
                // any way of closing the popup clears it.
                mPopupDim.setVisibility(View.VISIBLE);
                PopUp popUp = new PopUp(getContext());
                popUp.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mPopupDim.setVisibility(View.GONE);
                    }
                });
                popUp.showPopupWindow(mMoreView);
            }
        });
        return view;
    }

    void initTabs() {
        // Builds the child fragments, hands each the game id (the table fragment also gets the
        // club id), and fills the parallel lists in the same order as the controller.
        mTabController = new DefaultFragmentTabController(getChildFragmentManager(), R.id.fragment_club_game_mtt_detail_container);

        mStatus = new ClubMTTGameDetailStatus();
        mStatus.setGameId(mGameId);
        // Gives the status fragment a reference back to this screen.
        mStatus.setGameDetail(this);
        mStatus.setStartSb(mGameData.getChip());
        mPlayer = new ClubMTTGameDetailPlayer();
        mPlayer.setGameId(mGameId);
        mTable = new ClubMTTGameDetailTable();
        mTable.setGameId(mGameId);
        mTable.setClubId(mClubId);
        mReward = new ClubMTTGameDetailReward();
        mReward.setGameId(mGameId);



        // This order fixes the indices 0 to 3 that changeTab passes to switchFragment and that
        // onClick maps from the tab buttons.
        mTabController.addFragment(mStatus);
        mTabController.addFragment(mPlayer);
        mTabController.addFragment(mTable);
        mTabController.addFragment(mReward);

        mTabFragment = new ArrayList<>();

        mTabFragment.add(mStatus);
        mTabFragment.add(mPlayer);
        mTabFragment.add(mTable);
        mTabFragment.add(mReward);

        mTabButtons = new ArrayList<>();
        mTabTextViews = new ArrayList<>();
        mTabLines = new ArrayList<>();

        mTabButtons.add(mTabBtnStatus);
        mTabButtons.add(mTabBtnPlayer);
        mTabButtons.add(mTabBtnTable);
        mTabButtons.add(mTabBtnReward);

        mTabTextViews.add(mTabTextStatus);
        mTabTextViews.add(mTabTextPlayer);
        mTabTextViews.add(mTabTextTable);
        mTabTextViews.add(mTabTextReward);

        mTabLines.add(mTabLineStatus);
        mTabLines.add(mTabLinePlayer);
        mTabLines.add(mTabLineTable);
        mTabLines.add(mTabLineReward);
    }


    /**
     * The order of steps matters because updateCurrentTab reads currentPage: the first call clears
     * the old tab and the second marks the new one. Going from 0 to 2, for example, button 0 is
     * enabled again with its underline hidden, then button 2 is disabled with its underline shown.
     * changeFragment then notifies the fragment at currentPage, and the controller's current
     * fragment is notified once the switch is made.
     */
    void changeTab(int position) {
        updateCurrentTab(false);
        currentPage = position;
        updateCurrentTab(true);
        changeFragment();
        mTabController.switchFragment(position);
        mTabController.getCurrentFragment().onVisibleResume();
    }



    /**
     * When selected, the tab's button and label are disabled and its underline is visible; when
     * not, they are enabled and the underline is INVISIBLE, which keeps its space in the layout.
     */
    void updateCurrentTab(boolean select) {
        View button = mTabButtons.get(currentPage);
        TextView textView = mTabTextViews.get(currentPage);
        View line = mTabLines.get(currentPage);
        button.setEnabled(!select);
        textView.setEnabled(!select);
        line.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    void changeFragment() {
        mTabFragment.get(currentPage).onVisibleResume();
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // The null check covers calls made before createView has built the controller.
        if (mTabController != null) {
            mTabController.getCurrentFragment().onVisibleResume();
            // When a tab other than status is showing, the status fragment is refreshed anyway, so
            // its data stays current; at index 0 the call above already reaches it.
            if (mTabController.getCurrentFragmentIndex() != 0) {
                mStatus.getData(false);
            }
        }
    }

    /**
     * Permmiting hides the button and shows the permitted-text container instead, and Default and
     * Over leave the button disabled. Only LateRegistration and Rebuy show the watch button. For
     * Rebuy, for example, the button is visible and enabled, reads the repurchase string, and the
     * watch button is shown.
     */
    void updateSignStatus() {
        Rsp_MTTDetailStatus.MTTGameSignStatus status = getSignStatus();
        mStatusButton.setVisibility(status == Rsp_MTTDetailStatus.MTTGameSignStatus.Permmiting ? View.GONE : View.VISIBLE);
        mPermmitedTextSuperView.setVisibility(status == Rsp_MTTDetailStatus.MTTGameSignStatus.Permmiting ? View.VISIBLE : View.GONE);
        mStatusButton.setEnabled(status != Rsp_MTTDetailStatus.MTTGameSignStatus.Default && status != Rsp_MTTDetailStatus.MTTGameSignStatus.Over);
        boolean showWatch = false;
        switch (status) {
            case LateRegistration:
                mStatusButton.setText(R.string.game_mtt_detail_late_sign);
                showWatch = true;
                break;
            case Signing:
                mStatusButton.setText(R.string.game_mtt_detail_sign_up);
                break;
            case CancelSigning:
                mStatusButton.setText(R.string.game_mtt_detail_cancel_sign_up);
                break;
            case EnterGame:
                mStatusButton.setText(R.string.game_mtt_detail_enter_game);
                break;
            case Onlookers:
                mStatusButton.setText(R.string.game_mtt_detail_onlookers);
                break;
            case Over:
                mStatusButton.setText(R.string.game_mtt_detail_over);
                break;
            case Rebuy:
                mStatusButton.setText(R.string.game_mtt_detail_repurchase);
                showWatch = true;
                break;
            default:
                mStatusButton.setText(R.string.game_mtt_detail_sign_up);
                break;
        }
        mBtnWatch.setVisibility(showWatch?View.VISIBLE:View.GONE);
        // Once the game is Over, this screen is popped from the top of the stack after its views
        // are updated.
        if(status == Rsp_MTTDetailStatus.MTTGameSignStatus.Over){
            getContext().popTopFragment();
        }
    }

    @Override
    public void onClick(View view) {
        // The tab buttons map to indices 0 to 3, matching the list order in initTabs.
        if (view == mTabBtnStatus) {
            changeTab(0);
        } else if (view == mTabBtnPlayer) {
            changeTab(1);
        } else if (view == mTabBtnTable) {
            changeTab(2);
        } else if (view == mTabBtnReward) {
            changeTab(3);
        } else if (view == mStatusButton) {
            touchStatusButton();
        }else if(view == mBtnWatch){
            App.getInstance().joinGame(mClubId, mGameId);
        }
    }

    void touchStatusButton(){
        // The statuses not listed here (Default, Over, Permmiting) do nothing.
        Rsp_MTTDetailStatus.MTTGameSignStatus status = getSignStatus();
        switch (status){
            case EnterGame:
            case Onlookers:
                App.getInstance().joinGame(mClubId, mGameId);
                break;
            case Signing:
            case LateRegistration:
                sign(true);
                break;
            case CancelSigning:
                sign(false);
                break;
            case Rebuy:
                rebuy();
                break;
        }
    }

    /**
     * true signs up, used for both Signing and LateRegistration, and false cancels. On success the
     * status, player and table fragments are refreshed, but the reward fragment is not.
     */
    void sign(boolean sign){
        callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                mStatus.getData(false);
                mPlayer.getData(false);
                mTable.getData(false);
                // This reads the status value the status fragment holds at this moment. When it is
                // Started, the game is joined after a 2000 ms progress display.
                if(mStatus.mStatus.getStatus()==Rsp_MTTDetailStatus.MTTDetailStatusModelStatus.Started){
                    App.getInstance().getTopActivity().showProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().getTopActivity().hideProgress();
                            App.getInstance().joinGame(mClubId,mGameId);
                        }
                    },2000);
                }
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService gameService) {
                return gameService.MTTGameSign(mClubId, mGameId, sign);
            }


        });
    }

    void rebuy(){
        // On success a progress indicator is shown for 2000 ms, and then the game is joined.
        callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                App.getInstance().getTopActivity().showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().getTopActivity().hideProgress();
                        App.getInstance().joinGame(mClubId,mGameId);
                    }
                },2000);
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                if(!success){
                    mStatus.getData(false);
                    mPlayer.getData(false);
                    mTable.getData(false);
                }
            }


            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService service) {
                return service.MTTRebuy(mGameId);
            }

        });
    }

    /**
     * Started from the manager popup: asks the server to end the MTT and, on success, leaves this
     * screen through the activity's back press.
     */
    void force(){
        callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                getContext().onBackPressed();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService gameService) {
                return gameService.forceEndMTT(mGameId);
            }

        });
    }

    /**
     * Started from the manager popup: after a successful start it waits 2000 ms with progress
     * shown and then refreshes the status, player and table fragments instead of joining.
     */
    void startGame(){
        callRest(GameService.class, new RestCallBack<GameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                App.getInstance().getTopActivity().showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().getTopActivity().hideProgress();
                        mStatus.getData(false);
                        mPlayer.getData(false);
                        mTable.getData(false);
                    }
                },2000);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(GameService gameService) {
                return gameService.startMtt(mGameId);
            }

        });
    }

    /**
     * Returns the last value passed to setSignStatus, which is null before the first call.
     */
    public Rsp_MTTDetailStatus.MTTGameSignStatus getSignStatus() {
        return signStatus;
    }

    /**
     * Only stores the value; the views change only when updateSignStatus is called.
     */
    public void setSignStatus(Rsp_MTTDetailStatus.MTTGameSignStatus signStatus) {
        this.signStatus = signStatus;

    }

    Rsp_MTTDetailStatus.MTTGameSignStatus signStatus;

    /**
     * Must be called after createView, because it changes mMoreView, which is created there.
     */
    public void setManager(boolean manager){
        this.manager = manager;
        mMoreView.setVisibility(manager?View.VISIBLE:View.GONE);
    }

    /**
     * Manager popup with two actions: a close item that ends the MTT and a start item that starts
     * it.
     */
    class PopUp extends FixBasePopupWindow implements View.OnClickListener {
        /**
         * Field initializers run after the superclass constructor returns, so this lookup relies
         * on the popup view having been created by then.
         */
        View force = findViewById(R.id.popup_mtt_detail_close);
        View start;

        @Override
        public View onCreatePopupView() {
            return createPopupById(R.layout.popup_mtt_detail);
        }

        public PopUp(Context context) {
            super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            force.setOnClickListener(this);
            start = findViewById(R.id.popup_mtt_detail_start);
            start.setOnClickListener(this);
        }

        @Override
        public void showPopupWindow(View anchorView) {
            // Places the popup 20 dp below its anchor with no horizontal offset.
            int offy = DimensionUtil.dipToPix(getContext(), 20);
            int offx = 0;
            setOffsetX(offx);
            setOffsetY(offy);
            super.showPopupWindow(anchorView);

            // The start item is shown only when the status fragment reports a start time of 0.
            int startTime = mStatus.mStatus.getStartTime();
            start.setVisibility(startTime==0?View.VISIBLE:View.GONE);
        }

        @Override
        public void onClick(View view) {
            if(view == force){
                ClubMTTGameDetail.this.force();
            }else if(view == start){
                ClubMTTGameDetail.this.startGame();
            }
            // Dismissing after either action fires the dismiss listener set in createView, which
            // hides the dim.
            dismiss();
        }


        @Override
        public View getClickToDismissView() {
            return null;
        }

        @Override
        public View initAnimaView() {
            return null;
        }

        @Override
        protected Animation initShowAnimation() {
            return null;
        }
    }

}
