/*
 * Displays the status tab for one MTT game: it fetches an Rsp_MTTDetailStatus for gameId through
 * GameService, keeps it in mStatus, passes its sign status and manager flag to the parent
 * ClubMTTGameDetail, and fills one inflated layout shown as the only row of a pull-to-refresh
 * list. A Timer ticks every 500 ms to recompute the clock against the start time and to redraw the
 * time and sign-up labels on the UI thread. Pull-to-refresh and becoming visible again each
 * refetch. The blind structure button loads the blind schedule and opens
 * ClubCreateGameSngBlindTable. setGameId and setGameDetail must be called before the view is
 * created, because the first fetch uses both.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.param.ClubCreateGameSngBlindTableParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_BlindRoseType;
import com.daldavio.restful.entity.Rsp_CreateSngGameParam;
import com.daldavio.restful.entity.Rsp_MTTDetailStatus;
import com.daldavio.restful.service.GameService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class ClubMTTGameDetailStatus extends BaseFragment implements View.OnClickListener, PtrHelper.PtrListener {


    TextView mStartTimeTextView;
    TextView mTablePlayerCountTextView;
    TextView mTimeTextView;
    TextView mTimeStatusTextView;
    TextView mSignStatusTextView;
    TextView mTotalRewardTextView;
    TextView mCurrentLevelTextView;
    TextView mBlindTextView;
    TextView mBlindTimeTextView;
    TextView mDeadlineTextView;
    TextView mApplyFeeTextView;
    TextView mCurrentPlayerTextView;
    TextView mPlayerCountTextView;
    TextView mChipTextView;
    TextView mRepurchaseTextView;
    TextView mAddPurchaseTextView;
    TextView mHunterTextView;
    TextView mRestTextView;
    View mBlindStructureButton;

    /**
     * Last successful response. It is null until the first fetch returns, so updateStatus and
     * onClick both check it before use.
     */
    Rsp_MTTDetailStatus mStatus;

    /**
     * The status layout built by initRootView, which the adapter returns as its single row.
     */
    protected View mRootView;
    protected PtrHelper mPtrHelper;
    protected BaseAdapter mListAdapter;
    protected ListView mListView;
    /**
     * Created in createView and cancelled in onDestroy.
     */
    Timer mTimer;
    /**
     * Start moment used by updateTime. It stays null when the start time is 0 (manual start), and
     * updateTime then shows the manual-start text instead of a clock.
     */
    Date date;
    String gameId;
    /**
     * Parent screen that every successful fetch updates. It must be set before the first response
     * arrives.
     */
    ClubMTTGameDetail gameDetail;
    /**
     * Only stored and returned through the accessors in this class.
     */
    int startSb;
    /**
     * Makes the automatic refetch at the start time happen at most once per fragment instance.
     */
    boolean hadUpdate = false;

    @Override
    public void onDestroy() {
        // Stops the 500 ms task so it no longer fires after the fragment is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_game_mtt_detail_tag_status, null);
        // Must run before initList, because the adapter hands out mRootView as its row.
        initRootView();
        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_status_ptr);
        mPtrHelper = new PtrHelper(ptrClassicFrameLayout);
        mPtrHelper.setListener(this);
        mListView = (ListView) view.findViewById(R.id.fragment_club_game_mtt_detail_tag_status_list);
        initList();
        getData(false);
        getData(false);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        };
        // First run after 500 ms, then every 500 ms on the Timer thread. updateTime itself moves
        // view changes onto the UI thread.
        mTimer.schedule(task, 500, 500);
        return view;
    }

    void initRootView() {
        LayoutInflater inflater = InflaterUtil.getInflater();
        // Inflated with no parent so the list can host it as a row.
        View view = inflater.inflate(R.layout.list_item_club_game_mtt_detail_tag_status, null);
        mStartTimeTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_start_time);
        mTablePlayerCountTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_table_player_count);
        mTimeTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_time);
        mTimeStatusTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_time_status);
        mSignStatusTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_sign_status);
        mTotalRewardTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_total_reward);
        mCurrentLevelTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind_level);
        mBlindTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind);
        mBlindTimeTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_current_blind_time);
        mDeadlineTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_repurchase_blind_level);
        mApplyFeeTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_apply_fee);
        mCurrentPlayerTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_current_player);
        mPlayerCountTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_player_count);
        mChipTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_chip);
        mRepurchaseTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_repurchase);
        mBlindStructureButton = view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_button_blind_structure);
        // Clicks go to onClick, which matches the clicked view against this field.
        mBlindStructureButton.setOnClickListener(this);
        mAddPurchaseTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_add_purchase);
        mHunterTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_hunter);
        mRestTextView = (TextView) view.findViewById(R.id.fragment_club_game_mtt_detail_tab_status_text_rest);
        mRootView = view;
    }

    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * getCount is fixed at 1 and getView always returns mRootView, so the whole status layout
     * scrolls as one row inside the pull-to-refresh list. getItem returns null and getItemId
     * returns 0.
     */
    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return mRootView;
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
                return 1;
            }
        };
    }

    @Override
    public void ptrRefresh(PtrHelper ptrHelper) {
        getData(false);
    }

    @Override
    public void ptrLoadMore(PtrHelper ptrHelper) {
        // The status has no paging, so a load-more request only ends the indicator.
        mPtrHelper.refreshComplete();
    }

    /**
     * Writes every label from mStatus. It is called after each successful fetch.
     */
    void initView() {

        int startDate = mStatus.getStartTime();
        // A start time of 0 stands for a manually started game.
        if (startDate == 0) {
            mStartTimeTextView.setText(getString(R.string.game_mtt_detail_status_game_status_start_time_manual));
        } else {
            String startTime = DateUtil.format(mStatus.getStartTime(), getString(R.string.game_mtt_detail_status_game_status_start_time_format));
            mStartTimeTextView.setText(startTime);
        }
        if (startDate != 0) {
            // Converts the integer start time to a Date through DateUtil, formatting and then
            // parsing it. updateTime compares that Date with the current clock.
            String tmpDate = DateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss");
            date = DateUtil.parse(tmpDate, "yyyy-MM-dd HH:mm:ss");
        }
        // Redraws the clock at once rather than waiting up to 500 ms for the next tick.
        updateTime();
        mTablePlayerCountTextView.setText(getString(R.string.game_mtt_detail_status_title_player_format, mStatus.getTablePlayerCount()));
        mTotalRewardTextView.setText(getString(R.string.game_mtt_detail_status_total_reward_format, mStatus.getTotalReward()));

        mCurrentLevelTextView.setText(getString(R.string.game_mtt_detail_status_current_blind_level_format, mStatus.getCurrentBlindLevel()));
        // The big blind is shown as twice the small blind, so an sb of 50 is shown as 50 and 100.
        mBlindTextView.setText(getString(R.string.game_mtt_detail_status_current_blind_format, mStatus.getSb(), mStatus.getSb() * 2));
        // Integer division by 60, so a rise time of 300 shows 5 and 90 shows 1.
        mBlindTimeTextView.setText(getString(R.string.game_mtt_detail_status_current_blind_time_format, (mStatus.getBlindRoseTime() / 60)));
        mDeadlineTextView.setText(getString(R.string.game_mtt_detail_status_max_repurchase_blind_level_format, mStatus.getMaxRebuyBlindLevel()));
        mApplyFeeTextView.setText(getString(R.string.game_mtt_detail_status_apply_fee_format, mStatus.getFee(), mStatus.getServiceFee()));
        mCurrentPlayerTextView.setText(getString(R.string.game_mtt_detail_status_current_player_format, mStatus.getLeftPlayerCount(), mStatus.getPlayerCount()));
        mPlayerCountTextView.setText(getString(R.string.game_mtt_detail_status_player_count_format, mStatus.getMinPlayerCount(), mStatus.getMaxPlayerCount()));
        mChipTextView.setText(getString(R.string.game_mtt_detail_status_chip_format, mStatus.getStartChips()));
        // A rebuy count of -1 is shown as unlimited.
        mRepurchaseTextView.setText((mStatus.getRebuyCount() == -1) ? getString(R.string.create_game_mtt_unlimited) : getString(R.string.game_mtt_detail_status_repurchase_format, mStatus.getRebuyCount()));
        mAddPurchaseTextView.setText(getString(R.string.game_mtt_detail_status_add_purchase_format, mStatus.isAddBuy() ? getString(R.string.game_mtt_detail_status_yes) : getString(R.string.game_mtt_detail_status_no)));
        // A hunter percent of 0 is shown as "-".
        mHunterTextView.setText((mStatus.getHunterPercent() != 0 ? getString(R.string.game_mtt_detail_status_hunter_format, mStatus.getHunterPercent()) : "-"));
        mRestTextView.setText(getString(R.string.game_mtt_detail_status_rest_format, mStatus.isRest() ? getString(R.string.game_mtt_detail_status_yes) : getString(R.string.game_mtt_detail_status_no)));

    }

    /**
     * Uses the absolute gap between now and the start, so it counts down before the start and up
     * after it. Example: a gap of 3,725,000 ms gives 3725 seconds, second 5, minute 62, then hour
     * 1 and minute 2, shown as "01:02:05". Hours are not wrapped at 24, so a 30-hour gap shows
     * "30:…".
     */
    void updateTime() {
        String timeString;
        long time;
        if (date != null) {
            int hour, minute, second, seconds;
            Date now = new Date();
            time = Math.max(now.getTime(), date.getTime()) - Math.min(now.getTime(), date.getTime());
            seconds = (int) (time / 1000);
            second = seconds % 60;
            minute = seconds / 60;
            hour = minute / 60;
            minute = minute % 60;
            // Pads each part to two digits, so 7 becomes "07". Values of 10 or more are left as
            // they are.
            String hourStr = hour > 9 ? "" + hour : "0" + hour;
            String minuteStr = minute > 9 ? "" + minute : "0" + minute;
            String secondStr = second > 9 ? "" + second : "0" + second;
            // The first tick at or after the start time triggers one refetch, so the labels pick
            // up the game's started state.
            if (now.getTime() >= date.getTime() && !hadUpdate) {
                hadUpdate = true;
                getData(false);
            }
            timeString = hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            timeString = getResources().getString(R.string.create_game_mtt_manual_start);
            // A time of 0 makes updateStatus receive minute 0 when there is no start date.
            time = 0;
        }
        // View updates happen only while the fragment is visible. The values above are still
        // computed on every tick.
        if (isVisible()) {
            // Copies the values into effectively final locals so the anonymous Runnable can
            // capture them.
            String finalTimeString = timeString;
            long finalTime = time;
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTimeTextView.setText(finalTimeString);
                    // Milliseconds to whole minutes, so 3,725,000 becomes 62.
                    updateStatus((int) (finalTime / 60 / 1000));
                }
            });
        }
    }

    /**
     * Sets two labels. mTimeStatusTextView comes from the sign status alone. mSignStatusTextView
     * is chosen by the first matching branch, so HasNotStarted takes precedence over
     * LateRegistration, and LateRegistration over Started, Over and EnterGame.
     */
    void updateStatus(int minute) {
        if (mStatus == null) {
            return;
        }
        final Rsp_MTTDetailStatus.MTTGameSignStatus status = mStatus.getSignStatus();
        if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.Signing) {
            mTimeStatusTextView.setText(R.string.game_mtt_detail_status_game_status_signing);
        } else if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.CancelSigning) {
            mTimeStatusTextView.setText(R.string.game_mtt_detail_status_game_status_signed);
        } else if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.LateRegistration) {
            mTimeStatusTextView.setText(R.string.game_mtt_detail_status_game_status_late_sign);
        } else if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.Onlookers) {
            mTimeStatusTextView.setText(R.string.game_mtt_detail_status_game_status_playing);
        } else {
            mTimeStatusTextView.setText("");
        }

        if (mStatus.getStatus() == Rsp_MTTDetailStatus.MTTDetailStatusModelStatus.HasNotStarted) {
            mSignStatusTextView.setText(R.string.game_mtt_detail_status_game_status_detail_signing);
        } else if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.LateRegistration) {
            // Late sign-up lasts one blind interval in minutes times (max rebuy level − 1), minus
            // the minutes on the clock. Example: a rise of 300 s and max level 6 give 5 × 5 = 25.
            // At 10 minutes the label shows 15. From 25 minutes on it shows that sign-up has
            // ended.
            int minutesLeft = mStatus.getBlindRoseTime() / 60 * (mStatus.getMaxRebuyBlindLevel() - 1);
            minutesLeft = minutesLeft - minute;
            if (minutesLeft > 0) {
                mSignStatusTextView.setText(getString(R.string.game_mtt_detail_status_game_status_detail_late_sign, minutesLeft));
            } else {
                mSignStatusTextView.setText(R.string.game_mtt_detail_status_game_status_detail_end_sign);
            }
        } else if (mStatus.getStatus() == Rsp_MTTDetailStatus.MTTDetailStatusModelStatus.Started && !mStatus.isSignAble()) {
            mSignStatusTextView.setText(R.string.game_mtt_detail_status_game_status_detail_end_sign);
        } else if (mStatus.getStatus() == Rsp_MTTDetailStatus.MTTDetailStatusModelStatus.Over) {
            mSignStatusTextView.setText(R.string.game_mtt_detail_over);
        } else if (status == Rsp_MTTDetailStatus.MTTGameSignStatus.EnterGame) {
            mSignStatusTextView.setText(R.string.game_mtt_detail_status_game_status_detail_sign);
        } else {
            mSignStatusTextView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before the first status arrives are ignored, because the blind rise type comes
        // from mStatus.
        if (view == mBlindStructureButton && mStatus != null) {
            callRest(GameService.class, new RestCallBack<GameService, Rsp_BlindRoseType>() {
                @Override
                public Call<Rsp_BlindRoseType> createCall(GameService gameService) {
                    return gameService.getBlindRoseInfo(mStatus.getBlindRoseType());
                }

                @Override
                public void onSuccess(Rsp_BlindRoseType response) {
                    // Wraps the single fetched schedule in a create-game param, which is the input
                    // ClubCreateGameSngBlindTable takes.
                    Rsp_CreateSngGameParam rsp_createSngGameParam = new Rsp_CreateSngGameParam();
                    List<Rsp_BlindRoseType> types = new ArrayList<>();
                    // One-element array holding the starting blind level. It defaults to 0 when
                    // mStatus is null.
                    int[] beginLevel = new int[]{0};
                    if (mStatus != null) {
                        beginLevel[0] = mStatus.getBeginBlindRoseLevel();
                    }
                    types.add(response);
                    rsp_createSngGameParam.setBlindRoseConfigs(types);
                    ClubCreateGameSngBlindTableParam clubCreateGameSngBlindTableParam = new ClubCreateGameSngBlindTableParam(rsp_createSngGameParam, 0, beginLevel, 0);
                    getContext().pushFragment(ClubCreateGameSngBlindTable.class, clubCreateGameSngBlindTableParam);
                }

                @Override
                public void onResponse(boolean success) {
                    super.onResponse(success);
                }
            });
        }
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Refetches each time the fragment becomes visible again.
        getData(false);
    }

    /**
     * Requests the status for getGameId(). On success it stores the response, updates the parent
     * and redraws. After each response, success or failure, onResponse ends the refresh indicator.
     */
    void getData(boolean isMore) {
        callRest(GameService.class, new RestCallBack<GameService, Rsp_MTTDetailStatus>() {
            @Override
            public void onSuccess(Rsp_MTTDetailStatus response) {
                mStatus = response;
                // Requires setGameDetail to have been called. The parent's sign state and manager
                // flag are updated before this tab redraws.
                gameDetail.setSignStatus(mStatus.getSignStatus());
                gameDetail.updateSignStatus();
                gameDetail.setManager(mStatus.isManager());
                initView();
            }

            @Override
            public Call<Rsp_MTTDetailStatus> createCall(GameService gameService) {
                return gameService.getMTTGameDetailStatus(getGameId());
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // Runs on success and failure alike, so the pull spinner always stops.
                mPtrHelper.refreshComplete();
            }
        });
    }

    /**
     * Gives the header full-width, wrap-content PtrFrameLayout params only when it has none, then
     * adds it to viewGroup. Params that already exist are kept.
     */
    public void setHeaderView(ViewGroup viewGroup, View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        viewGroup.addView(header);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns null until the first fetch succeeds.
     */
    public Rsp_MTTDetailStatus getStatus() {
        return mStatus;
    }

    public void setGameDetail(ClubMTTGameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public int getStartSb() {
        return startSb;
    }

    public void setStartSb(int startSb) {
        this.startSb = startSb;
    }
}
