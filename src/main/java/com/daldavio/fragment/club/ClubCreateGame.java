/*
 * Builds a form for configuring and submitting one of three game kinds from a club, chosen by tab:
 * normal, SNG and MTT. Seek bars hold indexes into constant value tables, and switches and wheel
 * pickers in a shared overlay fill in the remaining settings; each change is copied into a cached
 * field that the submit methods read. Club info and the server parameters for all three kinds are
 * requested when the view is built. Choices made on pushed sub-screens come back as EventBus
 * events, which are routed by the selected tab. onEnter must run before createView, because
 * createView reads input_data straight away.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.DefaultWebFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.jsonParam.WebFragmentData;
import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.jalretra.util.DateUtil;
import com.jalretra.util.Log;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.SwitchView;
import com.daldavio.Definition;
import com.daldavio.Native;
import com.daldavio.R;
import com.daldavio.event.ClubCreateGameChooseAllianceEvent;
import com.daldavio.event.ClubCreateGameChooseMemberEvent;
import com.daldavio.event.ClubCreateGameSngBlindTableEvent;
import com.daldavio.event.ClubCreateGameSngRewardEvent;
import com.daldavio.fragment.alliance.ClubCreateGameAllianceList;
import com.daldavio.param.ClubCreateGameSngBlindTableParam;
import com.daldavio.param.ClubCreateGameSngRewardParam;
import com.daldavio.param.CreateGameParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_BlindRoseType;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_CreateNormalGameParam;
import com.daldavio.restful.entity.Rsp_CreateSngGameParam;
import com.daldavio.restful.entity.Rsp_SngReward;
import com.daldavio.restful.service.ClubGameService;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.AssetsUtil;
import com.daldavio.view.WheelDatePicker;
import com.xw.repo.BubbleSeekBar;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 创建房间窗口
 */

public class ClubCreateGame extends DefaultTitleBarFragment implements BubbleSeekBar.OnProgressChangedListener, View.OnClickListener, SwitchView.OnStateChangedListener {
    /**
     * Tag passed to every Log call in this class.
     */
    static final private String TAG = "ClubCreateGame";

    /**
     * CFG_SB, CFG_BB and CFG_CHIPS_MIN are parallel tables indexed by the normal-game blind seek
     * bar position. For example, position 3 gives blinds 10/20 and a minimum buy-in of 2000.
     */
    private final static int[] CFG_SB = {1, 2, 5, 10, 25, 50, 100, 200, 500, 1000};
    private final static int[] CFG_BB = {2, 4, 10, 20, 50, 100, 200, 400, 1000, 2000};
    /**
     * Same index as CFG_SB. updateBlind copies the entry into mValMinChips, which is sent as the
     * chip amount when the game is created.
     */
    private final static int[] CFG_CHIPS_MIN = {200, 400, 1000, 2000, 4000, 5000, 10000, 20000, 40000, 100000};
    /**
     * One ante row per blind index, and the rows differ in length (3 to 5 entries).
     * updateBlindSeekBarTrigger rebuilds the ante seek bar range whenever the blind index changes
     * and clamps the old position into the new row.
     */
    private final static int[][] CFG_ANTE = {{0, 1, 2}, {0, 1, 2, 4}, {0, 1, 2, 5, 10}, {0, 2, 5, 10, 20}, {0, 5, 10, 25, 50}, {0, 10, 25, 50, 100}, {0, 25, 50, 100, 200}, {0, 50, 100, 200, 400}, {0, 100, 200, 500, 1000}, {0, 200, 400, 1000, 2000}};
    /**
     * One row per blind index, each holding ten values that are 1x to 10x the row's first entry.
     * The row comes from mCurSbIndex and the column from the max-chips seek bar. For example,
     * blind index 2 at position 3 gives 4000.
     */
    private final static int[][] CFG_CHIPS_MAX = {
            {200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000},
            {400, 800, 1200, 1600, 2000, 2400, 2800, 3200, 3600, 4000},
            {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000},
            {2000, 4000, 6000, 8000, 10000, 12000, 14000, 16000, 18000, 20000},
            {4000, 8000, 12000, 16000, 20000, 24000, 28000, 32000, 36000, 40000},
            {5000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000},
            {10000, 20000, 30000, 40000, 50000, 60000, 70000, 80000, 90000, 100000},
            {20000, 40000, 60000, 80000, 100000, 120000, 140000, 160000, 180000, 200000},
            {40000, 80000, 120000, 160000, 200000, 240000, 280000, 320000, 360000, 400000},
            {100000, 200000, 300000, 400000, 500000, 600000, 700000, 800000, 900000, 1000000}};
    /**
     * Player counts from 2 to 9. The two player-count seek bars use these numbers directly as
     * their min and max, so their progress is the count itself and not an index.
     */
    private final static int[] CFG_MAX_PLAYER_COUNT = {2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * The minimum and maximum player-count bars share one value list, so the same progress number
     * compares directly between them.
     */
    private final static int[] CFG_MIN_PLAYER_COUNT = CFG_MAX_PLAYER_COUNT; // 值相同
    /**
     * Game lengths in hours. updateGameTime converts the selected entry to seconds, so 1.5 becomes
     * 5400.
     */
    private final static float[] CFG_GAME_TIME = {1, 1.5f, 2, 3, 4, 6, 12};

    /**
     * Filled by getData when its request succeeds, and null before that.
     */
    Rsp_ClubInfoData club_info;
    /**
     * Parsed from the fragment parameter in onEnter. createView reads the play type, chairman flag
     * and club id from it, so it must be set first.
     */
    CreateGameParam input_data;

    /**
     * The tab button currently in effect. Its tag is the container it shows. Identity comparisons
     * with the three tab fields decide which game kind the shared name field, dialogs, start
     * button and incoming events apply to.
     */
    View mSelectedTabBtn;

    /**
     * Finds and wires every control, seeds the default values, then fires the network requests and
     * registers for events before returning the view.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_create_game, null);

        // Any play type other than NORMAL gets the second title string.
        setTitle(input_data.getGamePlayType() == Definition.GamePlayType.NORMAL ? R.string.create_game_title_normal : R.string.create_game_title_omh);

        // Replaces the title bar's left side with a cancel layout that pops this fragment without
        // submitting anything.
        getTitleBar().setCustomizedLeftView(R.layout.default_title_bar_cancel);
        getTitleBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().popTopFragment();
            }
        });

        // The start and invite buttons are both handled in onClick, which picks the action from
        // the selected tab.
        mBtnStart = view.findViewById(R.id.fragment_club_create_game_start);
        mBtnStart.setOnClickListener(this);
        mBtnInvite = view.findViewById(R.id.fragment_club_create_game_invite);
        mBtnInvite.setOnClickListener(this);

        /*
         * 标签
         */
        final View container1 = view.findViewById(R.id.fragment_club_create_game_normal_container);
        final View container2 = view.findViewById(R.id.fragment_club_create_game_sng_container);
        final View container3 = view.findViewById(R.id.fragment_club_create_game_mtt_container);

        mTabBtnNormal = view.findViewById(R.id.fragment_club_create_game_normal);
        mTabBntSng = view.findViewById(R.id.fragment_club_create_game_sng);
        mTabBtnMTT = view.findViewById(R.id.fragment_club_create_game_mtt);
        // The MTT button's outer container is kept separately so that it can be hidden together
        // with the button.
        mTabBtnMTTContainer = view.findViewById(R.id.fragment_club_create_game_mtt_btn_container);

        // Each tab button carries its own container as its tag, so the shared tab listener can
        // show or hide content without any lookup.
        mTabBtnNormal.setTag(container1);
        mTabBtnMTT.setTag(container3);
        mTabBntSng.setTag(container2);

        // The question button is shown only while the SNG tab is selected; refreshView handles
        // that.
        mSngGameQuestion = view.findViewById(R.id.fragment_club_create_game_question);

        // For NORMAL play all three tabs are shown. Otherwise the MTT tab and its container are
        // hidden and the normal tab is relabelled, so mSelectedTabBtn can then only be the normal
        // or the SNG tab.
        if (input_data.getGamePlayType() == Definition.GamePlayType.NORMAL) {
            mTabBtnNormal.setVisibility(View.VISIBLE);
            mTabBtnMTT.setVisibility(View.VISIBLE);
            mTabBntSng.setVisibility(View.VISIBLE);
            mSelectedTabBtn = mTabBtnNormal;
        } else {
            mTabBtnNormal.setVisibility(View.VISIBLE);
            mTabBntSng.setVisibility(View.VISIBLE);
            mTabBtnMTT.setVisibility(View.GONE);
            mTabBtnMTTContainer.setVisibility(View.GONE);
            ((TextView) mTabBtnNormal).setText(R.string.create_game_tab_btn_omh);
            mSelectedTabBtn = mTabBtnNormal;
        }
        // Only the starting button is marked selected here. The containers keep whatever
        // visibility the layout gives them until a tab is clicked.
        mSelectedTabBtn.setSelected(true);

        // Switching tabs deselects the old button and hides its container, swaps the field, then
        // selects the new button and shows its container. refreshView runs once in each half, so
        // the shared name field ends up filled from the new tab's parameters.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before mSelectedTabBtn is reassigned, because the helper acts on
                // whatever button the field holds at that moment.
                setSelectedTabBtn(false);
                mSelectedTabBtn = v;
                setSelectedTabBtn(true);
            }

            // Reads the container from the tag of the current field value. This tab listener does
            // not guard against a null field, so it relies on the default assignment made above.
            void setSelectedTabBtn(boolean selected) {
                mSelectedTabBtn.setSelected(selected);
                ((View) mSelectedTabBtn.getTag()).setVisibility(selected ? View.VISIBLE : View.GONE);
                refreshView();
            }
        };

        mTabBtnNormal.setOnClickListener(onClickListener);
        mTabBtnMTT.setOnClickListener(onClickListener);
        mTabBntSng.setOnClickListener(onClickListener);
        // The question button is handled in onClick, where it opens the rules page in a web
        // fragment.
        mSngGameQuestion.setOnClickListener(this);

        /*
         * 牌局设置：开关
         */
        // 限时开局
        mSwAutoGameTime = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_autoGameTime);
        // Both auto-start switches report to this fragment. toggleToOn keeps them mutually
        // exclusive, so opening one closes the other.
        mSwAutoGameTime.setOnStateChangedListener(this);
        // 满员开局
        mSwAutoGameTrigger = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_autoGameTrigger);
        mSwAutoGameTrigger.setOnStateChangedListener(this);
        // 携带控制
        mSwCarryControl = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_carry_control);
        // 购买保险
        mSwInsurance = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_insurance);
        // 禁止退出
        mSwDisableLeave = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_dl);
        // GPS
        mSwGps = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_gps);
        // IP
        mSwIp = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_ip);

        // A container for the insurance row. Nothing else in this class refers to it after this
        // lookup.
        mInsuranceContainer = (RelativeLayout) view.findViewById(R.id.fragment_club_create_game_insurance_container);

        /*
         * 牌局参数：SeekBar
         */
        // 最大带入
        mTvChipsMax = (TextView) view.findViewById(R.id.fragment_club_create_game_maxChips);
        // 盲注
        mTvBlind = (TextView) view.findViewById(R.id.fragment_club_create_game_blind);
        // 最小带入
        mTvChipsMin = (TextView) view.findViewById(R.id.fragment_club_create_game_minChips);
        // 自动开局时间
        mTvAutoGameTime = (TextView) view.findViewById(R.id.fragment_club_create_game_autoGameTime);
        // 自动开局的触发人数
        mTvAutoGamePlayerCount = (TextView) view.findViewById(R.id.fragment_club_create_game_autoGamePlayerCount);
        // 自动开局的触发时间
        mTvAutoGameRemainTime = (TextView) view.findViewById(R.id.fragment_club_create_game_autoGameRemainTime);
        // 房间名称
        mTvGameName = (EditText) view.findViewById(R.id.fragment_club_create_game_name);
        // 服务费
        mTvService = (TextView) view.findViewById(R.id.fragment_club_create_game_service);
        // 游戏时长
        mGameTimeContainer = (LinearLayout) view.findViewById(R.id.fragment_club_create_game_time_container);

        // 盲注 SeekBar
        mSeekBarBlind = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_blind);
        // Progress on this bar is an index into CFG_SB from 0 to 9, with one section per entry.
        // onProgressChanged turns a change of index into new ante and max-chip ranges.
        mSeekBarBlind.setOnProgressChangedListener(this);
        mSeekBarBlind
                .getConfigBuilder()
                .min(0)
                .max(CFG_SB.length - 1)
                .progress(0f)
                .sectionCount(CFG_SB.length - 1)
                .build();

        // 前注 SeekBar
        mSeekBarAnte = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_ante);
        mSeekBarAnte.setOnProgressChangedListener(this);
        // The ante range is not set here; updateBlindSeekBarTrigger later builds it from the ante
        // row for the current blind.
        mSeekBarAnte.setProgress(0f);

        // 最大带入 SeekBar
        mSeekBarMaxChips = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_maxChips);
        mSeekBarMaxChips.setOnProgressChangedListener(this);
        // Position 3 is stored before the range is built. updateBlindSeekBarTrigger reads this
        // progress back and keeps it, so the starting maximum buy-in is column 3 of the first row,
        // which is 800.
        mSeekBarMaxChips.setProgress(3);

        // These seed values are the bounds that updateMinPlayerCount and updateMaxPlayerCount
        // check against before any bar has reported: a maximum of 6 and a minimum of 2.
        mValMaxPlayerCount = CFG_MAX_PLAYER_COUNT[4];
        mValMinPlayerCount = CFG_MIN_PLAYER_COUNT[0];

        // An index into CFG_MAX_PLAYER_COUNT for the starting maximum: OMH gets entry 4 (6
        // players) and other play types get entry 7 (9 players).
        int progress = input_data.getGamePlayType() == Definition.GamePlayType.OMH ? 4 : 7;

        // 最大人数 SeekBar
        mSeekBarMaxPlayerCount = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_maxPlayerCount);
        mSeekBarMaxPlayerCount.setOnProgressChangedListener(this);
        // The range runs from 2 to 9 with 7 sections, so each step is one player and the progress
        // equals the player count.
        mSeekBarMaxPlayerCount
                .getConfigBuilder()
                .min(CFG_MAX_PLAYER_COUNT[0])
                .max(CFG_MAX_PLAYER_COUNT[CFG_MAX_PLAYER_COUNT.length - 1])
                .progress(CFG_MAX_PLAYER_COUNT[progress])
                .sectionCount(CFG_MAX_PLAYER_COUNT.length - 1)
                .build();

        // 最小人数 SeekBar
        mSeekBarMinPlayerCount = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_minPlayerCount);
        mSeekBarMinPlayerCount.setOnProgressChangedListener(this);
        // Starts at the smallest count, 2, matching mValMinPlayerCount.
        mSeekBarMinPlayerCount
                .getConfigBuilder()
                .min(CFG_MIN_PLAYER_COUNT[0])
                .max(CFG_MIN_PLAYER_COUNT[CFG_MIN_PLAYER_COUNT.length - 1])
                .progress(CFG_MIN_PLAYER_COUNT[0])
                .sectionCount(CFG_MIN_PLAYER_COUNT.length - 1)
                .build();

        // 牌局时长 SeekBar
        mSeekBarGameTime = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_game_seek_bar_game_time);
        mSeekBarGameTime.setOnProgressChangedListener(this);
        // Progress is an index into CFG_GAME_TIME, starting at the first entry (1 hour).
        mSeekBarGameTime
                .getConfigBuilder()
                .min(0)
                .max(CFG_GAME_TIME.length - 1)
                .progress(0)
                .sectionCount(CFG_GAME_TIME.length - 1)
                .build();

        // The advanced button toggles the two extra layouts for the normal tab through
        // toggleSenior and updateSenior.
        mBtnSenior = view.findViewById(R.id.fragment_club_create_game_btnSenior);
        mBtnSenior.setOnClickListener(this);
        mSeniorLayout1 = view.findViewById(R.id.fragment_club_create_game_senior_layout_1);
        mSeniorLayout2 = view.findViewById(R.id.fragment_club_create_game_senior_layout_2);

        mSeniorArrow = (ImageView) view.findViewById(R.id.fragment_club_create_game_seniorArrow);

        mTvAlliance = (TextView) view.findViewById(R.id.fragment_club_create_game_alliance);
        mAllianceContainer = view.findViewById(R.id.fragment_club_create_game_alliance_container);
        mAllianceContainer.setOnClickListener(this);
        // The alliance row for the normal tab is shown only when isChairman() is true. The SNG and
        // MTT alliance rows are not changed here.
        mAllianceContainer.setVisibility(input_data.isChairman() ? View.VISIBLE : View.GONE);

        // A full-screen layer behind the picker panels. showDialog makes it visible, and
        // hideDialog hides it together with all four panels.
        mDialogLayout = view.findViewById(R.id.fragment_club_create_game_dialog_layout);

        mAutoGameTimeContainer = view.findViewById(R.id.fragment_club_create_game_autoGameTime_container);
        mAutoGameTimeContainer.setOnClickListener(this);
        // The auto-start time panel is shared by the normal and SNG tabs. updateWheelValues writes
        // its result into the fields of whichever tab is selected.
        mDialogChooseTime = view.findViewById(R.id.fragment_club_create_game_dialog_autoGameTime);
        mDialogChooseTimeConfirm = view.findViewById(R.id.fragment_club_create_game_dialog_autoGameTime_confirm);
        mDialogChooseTimeConfirm.setOnClickListener(this);
        mDialogChooseTimeWheelHour = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_dialog_autoGameTime_wheel_hour);
        mDialogChooseTimeWheelMinute = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_dialog_autoGameTime_wheel_minute);

        mAutoGamePlayerCountContainer = view.findViewById(R.id.fragment_club_create_game_autoGamePlayerCount_container);
        mAutoGamePlayerCountContainer.setOnClickListener(this);
        mDialogChoosePlayerCount = view.findViewById(R.id.fragment_club_create_game_dialog_autoGamePlayerCount);
        mDialogChoosePlayerCountConfirm = view.findViewById(R.id.fragment_club_create_game_dialog_autoGamePlayerCount_confirm);
        mDialogChoosePlayerCountConfirm.setOnClickListener(this);
        mDialogChoosePlayerCountWheel = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_dialog_autoGamePlayerCount_wheel);
        // The player-count wheel starts at position 2. updateWheelValues later parses that item's
        // text as the trigger player count.
        mDialogChoosePlayerCountWheel.setSelectedItemPosition(2);

        mAutoGameRemainTimeContainer = view.findViewById(R.id.fragment_club_create_game_autoGameRemainTime_container);
        mAutoGameRemainTimeContainer.setOnClickListener(this);
        mDialogChooseRemainTime = view.findViewById(R.id.fragment_club_create_game_dialog_autoGameRemainTime);
        mDialogChooseRemainTimeConfirm = view.findViewById(R.id.fragment_club_create_game_dialog_autoGameRemainTime_confirm);
        mDialogChooseRemainTimeConfirm.setOnClickListener(this);
        mDialogChooseRemainTimeWheel = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_dialog_autoGameRemainTime_wheel);

        // The MTT start-time panel has a cancel button as well as a confirm button. Cancel closes
        // it without reading the wheels back.
        mDialogChooseStartTime = view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime);
        mDialogChooseStartTimeConfirm = view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime_confirm);
        mDialogChooseStartTimeConfirm.setOnClickListener(this);
        mDialogChooseStartTimeCancel = view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime_cancel);
        mDialogChooseStartTimeCancel.setOnClickListener(this);
        // The date wheel supplies the day part of the MTT start time, and the hour and minute
        // wheels add the time of day.
        mDialogChooseStartTimeDateWheel = (WheelDatePicker) view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_date);
        mDialogChooseStartTimeWheelHour = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_hour);
        mDialogChooseStartTimeWheelMinute = (WheelPicker) view.findViewById(R.id.fragment_club_create_game_mtt_dialog_startTime_wheel_minute);

        // Both must run before the update calls below. updateWheelValues writes to the SNG
        // auto-time label and the MTT start-time label, which these methods look up.
        initSngView(view);
        initMTTView(view);

        // Normal-tab defaults are applied in order. The blind values come first, then the ante and
        // max-chip ranges for blind index 0. The maximum is applied before the minimum so that the
        // minimum is checked against the new maximum.
        updateBlind();
        updateBlindSeekBarTrigger();
        updateMaxPlayerCount();
        updateMinPlayerCount();
        updateSenior();
        // Reads the starting position of every wheel into its label and field. This also computes
        // an initial MTT start time.
        updateWheelValues();
        refreshView();

        // Sends three independent requests for the normal, SNG and MTT parameters. Any one of them
        // failing closes this screen.
        getGameParam();

        // Registered here and unregistered in onDestroy. It must be in place before sub-screens
        // are pushed, because their results arrive only as events.
        EventBus.getDefault().register(this);

        getData();

        return view;
    }

    /**
     * Loads the club's info. The only use of the response is to decide whether the SNG and MTT
     * service-fee seek bars are shown.
     */
    void getData() {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubInfoData>() {
            @Override
            public void onSuccess(Rsp_ClubInfoData club_info) {
                ClubCreateGame.this.club_info = club_info;

                // A club whose getIsRoyal() is not 1 gets the service-fee bars as INVISIBLE, which
                // keeps their layout space. Until the response arrives they keep their layout
                // visibility.
                mSngSeekBarServiceFee.setVisibility(club_info.getIsRoyal() == 1 ? View.VISIBLE : View.INVISIBLE);
                mMTTSeekBarServiceFee.setVisibility(club_info.getIsRoyal() == 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public Call<Rsp_ClubInfoData> createCall(ClubService service) {
                // Requested by the club id taken from input_data.
                return service.clubInfo(input_data.getClubId());
            }
        });
    }

    /*
     * 比赛赛局
     */
    void initSngView(View view) {
        // Looks up the SNG controls and gives each seek bar a range that makes its progress an
        // index into the matching SNG_ table.
        mSngFee = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_fee);
        mSngSeekBarFee = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_fee);

        mSngServiceFee = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_service_fee);
        mSngServiceFeeWarning = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_service_fee_warning);
        mSngSeekBarServiceFee = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_service_fee);

        mSngBlind = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_blind);
        mSngSeekBarBlind = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_blind);
        mSngBlindTable = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_blind_table);
        mSngBlindTime = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_blind_time);
        mSngSeekBarBlindTime = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_blind_time);
        mSngScore = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_score);
        mSngScoreRemake = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_score_remark);
        mSngSeekBarScore = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_score);

        mSngParticipants = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_participants);
        mSngSeekBarParticipants = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_sng_game_seek_bar_participants);
        mSngReward = (TextView) view.findViewById(R.id.fragment_club_create_sng_game_reward);
        mSngAuthorized = (SwitchView) view.findViewById(R.id.fragment_club_create_sng_game_authorized);

        mSwSngAutoGameTime = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_autoGameTime_sng);
        mSngAutoGameTimeContainer = view.findViewById(R.id.fragment_club_create_game_autoGameTime_container_sng);
        mTvSngAutoGameTime = (TextView) view.findViewById(R.id.fragment_club_create_game_autoGameTime_sng);

        mSwSngAutoGameTrigger = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_autoGameTrigger_sng);

        mSwSngGps = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_gps_sng);
        mSwSngIp = (SwitchView) view.findViewById(R.id.fragment_club_create_game_sw_ip_sng);

        mSngAlliance = (TextView) view.findViewById(R.id.fragment_club_create_game_alliance_sng);
        mSngAllianceContainer = view.findViewById(R.id.fragment_club_create_game_alliance_sng_container);
        mSngAllianceContainer.setOnClickListener(this);

        mSngRemark = (EditText) view.findViewById(R.id.fragment_club_create_game_sng_edit_input_remark);

        // Starting indexes: entry fee 5 (100), service fee 10 (10 percent) and blind 0 (10/20).
        setSeekBar(mSngSeekBarFee, SNG_FEE, 5);
        setSeekBar(mSngSeekBarServiceFee, SNG_SERVICE_FEE, 10);
        setSeekBar(mSngSeekBarBlind, SNG_BLIND, 0);

        // The blind table label opens a picker screen. The choice comes back as a
        // ClubCreateGameSngBlindTableEvent.
        mSngBlindTable.setOnClickListener(this);

        // Starting indexes: blind time 4 (5 minutes) and score multiplier 5 (100 big blinds).
        setSeekBar(mSngSeekBarBlindTime, SNG_BLIND_TIME, 4);
        setSeekBar(mSngSeekBarScore, SNG_SCORE, 5);

        setSeekBar(mSngSeekBarParticipants, SNG_PARTICIPANTS, 4); // 6人
        // The authorization switch and both SNG auto-start switches report to this fragment's
        // toggleToOn and toggleToOff.
        mSngAuthorized.setOnStateChangedListener(this);
        mSwSngAutoGameTime.setOnStateChangedListener(this);
        mSwSngAutoGameTrigger.setOnStateChangedListener(this);
        // The switch starts closed, which matches the default false of mSngAuthorizedValue.
        mSngAuthorized.setOpened(false);

        // The reward label opens the reward picker. Its prize preview is participants times fee.
        mSngReward.setOnClickListener(this);

        mSngAutoGameTimeContainer.setOnClickListener(this);

        // Hint text for the optional remark. createSngGame trims the remark before sending it.
        mSngRemark.setHint(getString(R.string.create_game_sng_remark_tips));
    }

    /**
     * The cfg array only sets the range. Progress runs from 0 to cfg.length - 1 with one section
     * per entry, so progress is always an index into cfg. This fragment becomes the listener, and
     * onProgressChanged dispatches by bar identity.
     */
    void setSeekBar(BubbleSeekBar sb, int[] cfg, int progress) {
        sb.setOnProgressChangedListener(this);
        sb.getConfigBuilder()
                .min(0)
                .max(cfg.length - 1)
                .progress(progress)
                .sectionCount(cfg.length - 1)
                .build();
    }

    /**
     * The entry fee taken from SNG_FEE. It is also multiplied by the service-fee percent and by
     * the participant count elsewhere.
     */
    int mSngFeeValue;

    /**
     * The warning depends on both the fee and the percent, so it is recomputed here as well as
     * when the percent changes.
     */
    void updateSNGFee() {
        int index = mSngSeekBarFee.getProgress();
        int val = SNG_FEE[index];
        mSngFeeValue = val;
        mSngFee.setText(getString(R.string.create_game_sng_int_format, val));

        updateSNGServiceFeeWarn();
    }

    /**
     * The service fee as a percent of the entry fee. The amount sent to the server is percent
     * times fee divided by 100.
     */
    int mSngServiceFeeValue;

    void updateSNGServiceFee() {
        int index = mSngSeekBarServiceFee.getProgress();
        int val = SNG_SERVICE_FEE[index];
        updateSNGServiceFee(val);
    }

    /**
     * Also called directly by the SNG parameter callback, so that the server's default percent can
     * be applied without reading the seek bar.
     */
    void updateSNGServiceFee(int val) {
        mSngServiceFeeValue = val;
        mSngServiceFee.setText(getString(R.string.create_game_sng_service_fee_format, mSngServiceFeeValue));

        updateSNGServiceFeeWarn();
    }

    /**
     * The warning is shown when fee times percent is not a multiple of 100, that is, when the fee
     * amount would not be whole. For example, 150 x 5 = 750 shows it, and 100 x 5 = 500 hides it.
     * createSngGame refuses to submit under the same condition.
     */
    void updateSNGServiceFeeWarn() {
        mSngServiceFeeWarning.setVisibility(mSngFeeValue * mSngServiceFeeValue % 100 == 0 ? View.GONE : View.VISIBLE);
    }

    int mSngBlindValue;

    /**
     * SNG_BLIND holds the small blind, and the label shows it alongside its double. The score is
     * recomputed afterwards because the score is a multiple of the big blind.
     */
    void updateSNGBlind() {
        int index = mSngSeekBarBlind.getProgress();
        int val = SNG_BLIND[index];
        mSngBlindValue = val;
        mSngBlind.setText(getString(R.string.create_game_sng_blind_format, mSngBlindValue + "", (mSngBlindValue * 2) + ""));

        updateSNGScore();
    }

    /**
     * An index into the server's blind table list. Its starting value of 1 means the list needs at
     * least two entries when updateSNGBlindTable runs, or get throws.
     */
    int mSngBlindTableIndex = 1;

    /**
     * Requires mSngGameParam, so it is called only after the SNG parameters arrive or when a blind
     * table event is handled.
     */
    void updateSNGBlindTable() {
        final Rsp_BlindRoseType val = mSngGameParam.getBlindRoseConfigs().get(mSngBlindTableIndex);
        mSngBlindTable.setText(ClubCreateGameSngBlindTable.getRealBlindName(val.getName()));
    }

    /**
     * Minutes per blind level. createSngGame multiplies it by 60 and sends seconds.
     */
    int mSngBlindTimeValue;

    void updateSNGBlindTime() {
        int index = mSngSeekBarBlindTime.getProgress();
        int val = SNG_BLIND_TIME[index];
        mSngBlindTimeValue = val;
        mSngBlindTime.setText(getString(R.string.create_game_sng_blind_time_format, mSngBlindTimeValue));
    }

    /**
     * Starting chips, computed as the score multiplier times the big blind.
     */
    int mSngScoreValue;

    /**
     * For example, multiplier 100 with a small blind of 20 gives 100 x 20 x 2 = 4000 chips, and
     * the remark divides back to 100. The method divides by mSngBlindValue, so it relies on
     * updateSNGBlind having stored a non-zero blind first.
     */
    void updateSNGScore() {
        int index = mSngSeekBarScore.getProgress();
        int val = SNG_SCORE[index] * mSngBlindValue * 2;
        mSngScoreValue = val;
        mSngScore.setText(getString(R.string.create_game_sng_int_format, mSngScoreValue));
        mSngScoreRemake.setText(getString(R.string.create_game_sng_score_format, val / mSngBlindValue / 2));
    }

    /**
     * The participant count itself, from 2 to 9. It also bounds the number of reward places that
     * createSngGame accepts.
     */
    int mSngParticipantsValue;

    void updateSNGParticipants() {
        int index = mSngSeekBarParticipants.getProgress();
        final int val = SNG_PARTICIPANTS[index];
        mSngParticipantsValue = val;
        mSngParticipants.setText(getString(R.string.create_game_sng_int_format, mSngParticipantsValue));
    }

    /**
     * An index into the server's reward list. A ClubCreateGameSngRewardEvent replaces it while the
     * SNG tab is selected.
     */
    int mSngRewardIndex = 0;

    /**
     * Shows the display name that ClubCreateGameSngReward.getRealItemName maps from the server's
     * reward name. Requires mSngGameParam to be loaded.
     */
    void updateSNGReward() {
        final Rsp_SngReward val = mSngGameParam.getRewardConfigs().get(mSngRewardIndex);
        final String name = val.getName();
        String realItemName = ClubCreateGameSngReward.getRealItemName(name);
        mSngReward.setText(realItemName);
    }

    /*
     * 冠军赛赛局
     */
    int mMTTFeeValue;
    /**
     * A percent of mMTTFeeValue. The amount sent is percent times fee divided by 100.
     */
    int mMTTServiceFeeValue;
    TextView mMTTAlliance;
    /**
     * The small blind from MTT_BLIND. The score is a multiple of its double.
     */
    int mMTTBlindValue;
    /**
     * Null means no alliance. The alliance event maps an id of 0 to null.
     */
    Long mMTTAllianceId;
    /**
     * 存放锦标赛游戏规则
     */
    Rsp_CreateSngGameParam mMTTGameParam;

    /**
     * 盲注表的索引
     */
    int mMTTBlindTableIndex = 1;

    /**
     * 奖励规则的索引
     */
    int mMTTRewardIndex = 0;
    /**
     * 盲注升级时间（分钟）
     */
    int mMTTBlindTimeValue;
    /**
     * 得分基数
     */
    int mMTTScoreValue;
    /**
     * 参赛人数上限
     */
    int mMTTParticipantsMaxValue;
    /**
     * 参赛人数下限
     */
    int mMTTParticipantsMinValue;
    /**
     * 牌桌玩家人数
     */
    int mMTTTablePlayerCountValue;
    /**
     * 开赛时间
     * 使用时间戳
     */
    int mMTTStartTimeValue;
    /**
     * 重购的最高级别
     */
    int mMTTRebuyMaxLevelValue;

    /**
     * Mirrors the add-purchase switch. Only that switch's own listener writes it.
     */
    boolean mMTTAddBuyValue;
    /**
     * Mirrors the rest switch. Only that switch's own listener writes it.
     */
    boolean mMTTRestValue;
    /**
     * 最多重购次数
     */
    int mMTTRebuyCountValue;
    /**
     * 猎手的比例
     */
    int mMTTHunetPercentValue;
    /**
     * 是否需要许可
     */
    boolean mMTTPermmitValue;
    /**
     * When true, the start-time label shows the manual text, taps on it do not open the picker,
     * and 0 is sent instead of mMTTStartTimeValue.
     */
    boolean mMTTManualStartValue;
    /**
     * 盲注标签
     */
    TextView mMTTBlind;
    /**
     * 服务费用标签
     */
    TextView mMTTServiceFee;
    /**
     * Shown when the MTT fee times the percent is not a multiple of 100.
     */
    TextView mMTTServiceFeeWarning;
    /**
     * 重购级别上限标签
     */
    TextView mMTTRepurchaseMaxLevel;
    /**
     * 猎手比例标签
     */
    TextView mMTTHunterPercent;
    /**
     * 报名标签
     */
    TextView mMTTFee;
    /**
     * 盲注表标签
     */
    TextView mMTTBlindTable;
    /**
     * 重购次数上限标签
     */
    TextView mMTTRepurchaseCount;
    /**
     * 盲注时间间隔标签
     */
    TextView mMTTBlindTime;
    /**
     * 得分基数标签
     */
    TextView mMTTScore;
    /**
     * 得分基数转为大盲倍数标签
     */
    TextView mMTTScoreRemake;
    /**
     * 开赛时间标签
     */
    TextView mMTTStartTime;
    /**
     * 报名人数下限标签
     */
    TextView mMTTParticipantsMin;
    /**
     * 报名人数上限标签
     */
    TextView mMTTParticipantsMax;
    /**
     * 奖励规则标签
     */
    TextView mMTTReward;
    /**
     * Handled by the shared alliance branch in onClick. The chosen alliance is stored here only
     * while the MTT tab is selected.
     */
    View mMTTAllianceContainer;
    SwitchView mMTTManualStart;
    SwitchView mMTTPermmit;

    SwitchView mMTTAddPurchase;
    SwitchView mMTTRest;
    /**
     * Each MTT bar's progress is an index into its MTT_ table. setMTTSeekBar gives all of them one
     * dispatching listener that is separate from this fragment's own.
     */
    BubbleSeekBar mMTTSeekBarFee;
    BubbleSeekBar mMTTSeekBarServiceFee;
    BubbleSeekBar mMTTSeekBarBlind;
    BubbleSeekBar mMTTSeekBarBlindTime;
    BubbleSeekBar mMTTSeekBarScore;
    BubbleSeekBar mMTTSeekBarParticipantsMin;
    BubbleSeekBar mMTTSeekBarParticipantsMax;
    BubbleSeekBar mMTTSeekBarRepurchaseMaxLevel;
    BubbleSeekBar mMTTSeekBarRepurchaseCount;
    BubbleSeekBar mMTTSeekBarHunterPercent;
    /**
     * 显示或隐藏高级设置
     */
    View mMTTBtnSenior;
    /**
     * The advanced MTT layout. Its visibility is controlled only by the mMTTBtnSenior listener.
     */
    View mMTTSeniorView;
    /**
     * 高级设置的箭头图标
     */
    ImageView mMTTSeniorArrow;
    /**
     * 6人桌按钮
     */
    View mMTTBtnTablePlayerCount6;
    /**
     * 9人桌按钮
     */
    View mMTTBtnTablePlayerCount9;

    /**
     * Wires the MTT controls with their own listeners rather than this fragment's, and sets the
     * defaults for participants, table size, advanced visibility and the switches.
     */
    void initMTTView(View view) {
        mMTTFee = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_fee);
        mMTTSeekBarFee = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_fee);

        mMTTServiceFee = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_service_fee);
        mMTTServiceFeeWarning = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_service_fee_warning);
        mMTTSeekBarServiceFee = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_service_fee);

        mMTTBlind = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_blind);
        mMTTSeekBarBlind = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_blind);
        mMTTBlindTable = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_blind_table);
        mMTTBlindTime = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_blind_time);
        mMTTSeekBarBlindTime = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_blind_time);
        mMTTScore = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_score);
        mMTTScoreRemake = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_score_remark);
        mMTTSeekBarScore = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_score);

        mMTTManualStart = (SwitchView) view.findViewById(R.id.fragment_club_create_mtt_game_manual_switch);
        mMTTStartTime = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_start_time);
        mMTTParticipantsMin = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_participants_min);
        mMTTSeekBarParticipantsMin = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_participants_min);
        mMTTParticipantsMax = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_participants_max);
        mMTTSeekBarParticipantsMax = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_participants_max);
        mMTTReward = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_reward);

        mMTTBtnTablePlayerCount9 = view.findViewById(R.id.fragment_club_create_game_mtt_player_9);
        mMTTBtnTablePlayerCount6 = view.findViewById(R.id.fragment_club_create_game_mtt_player_6);
        mMTTBtnSenior = view.findViewById(R.id.fragment_club_create_game_mtt_btnSenior);
        mMTTSeniorArrow = (ImageView) view.findViewById(R.id.fragment_club_create_game_mtt_seniorArrow);
        mMTTSeniorView = view.findViewById(R.id.fragment_club_create_game_mtt_senior_layout);

        mMTTRepurchaseMaxLevel = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_repurchase_max_level);
        mMTTSeekBarRepurchaseMaxLevel = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_repurchase_max_level);
        mMTTAddPurchase = (SwitchView) view.findViewById(R.id.fragment_club_create_mtt_game_add_purchase);
        mMTTRest = (SwitchView) view.findViewById(R.id.fragment_club_create_mtt_game_rest);
        mMTTRepurchaseCount = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_create_game_mtt_repurchase_count);
        mMTTSeekBarRepurchaseCount = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_create_game_mtt_repurchase_count);

        mMTTHunterPercent = (TextView) view.findViewById(R.id.fragment_club_create_mtt_game_create_game_mtt_hunter);
        mMTTSeekBarHunterPercent = (BubbleSeekBar) view.findViewById(R.id.fragment_club_create_mtt_game_seek_bar_create_game_mtt_hunter);
        mMTTPermmit = (SwitchView) view.findViewById(R.id.fragment_club_create_mtt_game_permmit);

        // Starting indexes: fee 5 (100), service fee 10 (10 percent) and blind 0 (10/20).
        setMTTSeekBar(mMTTSeekBarFee, MTT_FEE, 5);
        setMTTSeekBar(mMTTSeekBarServiceFee, MTT_SERVICE_FEE, 10);
        setMTTSeekBar(mMTTSeekBarBlind, MTT_BLIND, 0);

        // Opens the blind table picker with the current table index, the blind table and the blind
        // position. The result is applied to MTT fields only if the MTT tab is still selected when
        // the event arrives.
        mMTTBlindTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubCreateGameSngBlindTableParam param = new
                        ClubCreateGameSngBlindTableParam(mMTTGameParam, mMTTBlindTableIndex, MTT_BLIND, mMTTSeekBarBlind.getProgress());
                getContext().pushFragment(ClubCreateGameSngBlindTable.class, param);
            }
        });

        // Starting indexes: blind time 4 (5 minutes) and score multiplier 5 (100 big blinds).
        setMTTSeekBar(mMTTSeekBarBlindTime, MTT_BLIND_TIME, 4);
        setMTTSeekBar(mMTTSeekBarScore, MTT_SCORE, 5);

        /**
         * 开赛时间
         */
        mMTTManualStart.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // The switch is set explicitly, and only when it is not already in the requested
                // state. The flag is stored and the label greyed before the text is refreshed,
                // because updateMTTStartTime reads the flag.
                if (!mMTTManualStart.isOpened()) {
                    mMTTManualStart.toggleSwitch(true);
                }
                mMTTManualStartValue = true;
                mMTTStartTime.setTextColor(getResources().getColor(R.color.font_grey));
                updateMTTStartTime();
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                if (mMTTManualStart.isOpened()) {
                    mMTTManualStart.toggleSwitch(false);
                }
                // Turning manual start off restores the white label and shows the picked date and
                // time again.
                mMTTManualStartValue = false;
                mMTTStartTime.setTextColor(getResources().getColor(R.color.font_white));
                updateMTTStartTime();
            }
        });
        mMTTStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While manual start is on, the start time is fixed, so the picker does not open.
                if (mMTTManualStartValue) {
                    return;
                }
                showDialog(mDialogChooseStartTime);
            }
        });

        Date date = new Date();
        // The current time in Unix seconds. It presets the start-time wheels to the present hour
        // and minute.
        long unixTime = date.getTime() / 1000;
        // 东八区的小时
        int hour = (int) (unixTime % (60 * 60 * 24) / (60 * 60) + 8);
        // The day's hour in UTC is shifted by 8 and wrapped. For example, 61200 seconds into the
        // day is hour 17, and 17 + 8 = 25 wraps to 1.
        hour = hour % 24;
        // The minutes within the current hour. Time zone shifts of whole hours do not change this
        // value.
        int min = (int) (unixTime % (60 * 60) / 60);
        // Wheel positions are set to the hour and minute numbers themselves.
        mDialogChooseStartTimeWheelHour.setSelectedItemPosition(hour);
        mDialogChooseStartTimeWheelMinute.setSelectedItemPosition(min);

        // Both fields are set before the seek bars so that the cross-checks in the min and max
        // updaters compare against real bounds: index 0 is 9 and index 41 is 50.
        mMTTParticipantsMinValue = MTT_PARTICIPANTS[0];
        mMTTParticipantsMaxValue = MTT_PARTICIPANTS[41];

        setMTTSeekBar(mMTTSeekBarParticipantsMin, MTT_PARTICIPANTS, 0);
        // The max bar starts at index 41, matching the value seeded above.
        setMTTSeekBar(mMTTSeekBarParticipantsMax, MTT_PARTICIPANTS, 41);

        // The prize preview is the fee times the table size. For example, a fee of 100 at a 9-seat
        // table gives 900. The MTT detail class is passed so that the picker opens the MTT detail
        // screen.
        mMTTReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rsp_CreateSngGameParam param1 = mMTTGameParam;
                int index = mMTTRewardIndex;
                int playerCount = mMTTTablePlayerCountValue;
                int prize = mMTTFeeValue * playerCount;
                long clubId = input_data.getClubId();
                ClubCreateGameSngRewardParam c = new ClubCreateGameSngRewardParam(param1, index, prize, clubId);
                c.setDetailClass(ClubCreateGameMTTRewardDetail.class);
                getContext().pushFragment(ClubCreateGameSngReward.class, c);
            }
        });

        // 9人桌
        mMTTBtnTablePlayerCount9.setTag(new Integer(9));
        mMTTBtnTablePlayerCount6.setTag(new Integer(6));
        // Nine seats is preselected, matching the listener's starting selectedBtn and the value
        // stored below.
        mMTTBtnTablePlayerCount9.setSelected(true);
        mMTTTablePlayerCountValue = 9;
        // Keeps its own selected button, starting with the 9-seat one. On a click it deselects the
        // old button, swaps, and selects the new one. The stored table size is read from the tag
        // in both calls, so it ends up as the new button's 6 or 9.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            View selectedBtn =
                    // 默认9人选中
                    mMTTBtnTablePlayerCount9;

            @Override
            public void onClick(View v) {
                setSelectedTabBtn(false);
                selectedBtn = v;
                setSelectedTabBtn(true);
            }

            void setSelectedTabBtn(boolean select) {
                // The null check has no effect in practice, because the field starts with the
                // 9-seat button and is only ever replaced by a clicked view.
                if (selectedBtn != null) {
                    selectedBtn.setSelected(select);
                    mMTTTablePlayerCountValue = (int) selectedBtn.getTag();
                }
            }
        };
        mMTTBtnTablePlayerCount9.setOnClickListener(onClickListener);
        mMTTBtnTablePlayerCount6.setOnClickListener(onClickListener);

        // Keeps its own showSenior flag, separate from mShowSenior, so the MTT advanced section
        // opens and closes independently of the normal tab's.
        mMTTBtnSenior.setOnClickListener(new View.OnClickListener() {
            boolean showSenior = false;

            @Override
            public void onClick(View v) {
                toggleSenior();
            }

            void toggleSenior() {
                showSenior = !showSenior;
                updateSenior();
            }

            // Rotation 0 marks the open state and 180 the closed state, the same convention
            // updateSenior uses for the normal tab.
            void updateSenior() {
                if (showSenior) {
                    mMTTSeniorArrow.setRotation(0f);
                    mMTTSeniorView.setVisibility(View.VISIBLE);
                } else {
                    mMTTSeniorArrow.setRotation(180f);
                    mMTTSeniorView.setVisibility(View.GONE);
                }
            }
        });
        // The starting state matches showSenior being false: the arrow is rotated and the section
        // hidden.
        mMTTSeniorArrow.setRotation(180f);
        mMTTSeniorView.setVisibility(View.GONE);

        // Starting index 5, which is level 6.
        setMTTSeekBar(mMTTSeekBarRepurchaseMaxLevel, MTT_REPURCHASEMAXLEVEL, 5);
        // Same pattern as the manual-start switch: the state is set only if it differs, then
        // mirrored into mMTTAddBuyValue.
        mMTTAddPurchase.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                if (!mMTTAddPurchase.isOpened()) {
                    mMTTAddPurchase.toggleSwitch(true);
                }
                mMTTAddBuyValue = true;
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                if (mMTTAddPurchase.isOpened()) {
                    mMTTAddPurchase.toggleSwitch(false);
                }
                mMTTAddBuyValue = false;
            }
        });
        // Add purchase starts off.
        mMTTAddPurchase.setOpened(false);

        mMTTRest.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                if (!mMTTRest.isOpened()) {
                    mMTTRest.toggleSwitch(true);
                }
                mMTTRestValue = true;
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                if (mMTTRest.isOpened()) {
                    mMTTRest.toggleSwitch(false);
                }
                mMTTRestValue = false;
            }
        });
        // Rest starts on. Repurchase count index 5 is 5 rebuys, and hunter index 0 is 0 percent.
        mMTTRest.setOpened(true);
        setMTTSeekBar(mMTTSeekBarRepurchaseCount, MTT_REPURCHASECOUNT, 5);
        setMTTSeekBar(mMTTSeekBarHunterPercent, MTT_HUNTERPERCENT, 0);
        // The permit switch is mirrored into mMTTPermmitValue, which createMTTGame sends as its
        // last flag.
        mMTTPermmit.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                if (!mMTTPermmit.isOpened()) {
                    mMTTPermmit.toggleSwitch(true);
                }
                mMTTPermmitValue = true;
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                if (mMTTPermmit.isOpened()) {
                    mMTTPermmit.toggleSwitch(false);
                }
                mMTTPermmitValue = false;
            }
        });
        mMTTPermmit.setOpened(false);

        // Taps on the MTT alliance row go through onClick to the shared alliance list.
        mMTTAlliance = (TextView) view.findViewById(R.id.fragment_club_create_game_alliance_mtt);
        mMTTAllianceContainer = view.findViewById(R.id.fragment_club_create_game_alliance_mtt_container);
        mMTTAllianceContainer.setOnClickListener(this);
    }

    /**
     * Entry fees chosen by index. The list is the same ladder as SNG_FEE.
     */
    final static private int[] MTT_FEE = {0, 10, 20, 30, 50, 100, 150, 200, 300, 400, 500,
            600, 800, 1000, 1500, 2000, 3000, 4000, 5000,
            6000, 8000, 10000, 15000, 20000, 30000, 40000,
            50000, 60000, 80000, 100000};
    /**
     * Service fee percents from 0 to 20. Each entry equals its own index, which getGameParam
     * relies on when it uses a percent as a seek bar position.
     */
    final static private int[] MTT_SERVICE_FEE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Small blinds. The label and the score use double the value as the big blind.
     */
    final static private int[] MTT_BLIND = {10, 20, 50, 100, 200, 500};
    /**
     * Minutes per blind level, sent multiplied by 60.
     */
    final static private int[] MTT_BLIND_TIME = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 20, 25, 30, 60, 90, 120};
    /**
     * Score multipliers, in big blinds.
     */
    final static private int[] MTT_SCORE = {10, 25, 30, 50, 75, 100, 150, 200, 250, 300, 400, 500};
    /**
     * Participant limits: 9 to 100 in steps of one (indexes 0 to 91), then seven coarse values up
     * to 3000, for 99 entries in all. Index 41 is 50.
     */
    final static private int[] MTT_PARTICIPANTS = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
            35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
            51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66,
            67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
            83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98,
            99, 100, 200, 300, 400, 500, 1000, 2000, 3000};
    /**
     * Levels 1 to 20. The value is sent as the highest level at which rebuys are allowed.
     */
    final static private int[] MTT_REPURCHASEMAXLEVEL = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * The last entry, -1, is shown as the unlimited text and sent as -1.
     */
    final static private int[] MTT_REPURCHASECOUNT = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, -1};
    /**
     * Percents from 0 to 50. The label appends a percent sign.
     */
    final static private int[] MTT_HUNTERPERCENT = {0, 10, 20, 30, 40, 50};

    /**
     * Unlike setSeekBar, this installs a fresh anonymous listener on each call, which dispatches
     * by bar identity to the MTT updaters. Calling it again on the same bar, as the MTT parameter
     * callback does, replaces that listener and rebuilds the range.
     */
    void setMTTSeekBar(BubbleSeekBar sb, int[] cfg, int progress) {
        sb.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v) {
                // MTT bars are routed only here and never reach onProgressChanged on this
                // fragment.
                if (bubbleSeekBar == mMTTSeekBarFee) {
                    updateMTTFee();
                } else if (bubbleSeekBar == mMTTSeekBarServiceFee) {
                    updateMTTServiceFee();
                } else if (bubbleSeekBar == mMTTSeekBarBlind) {
                    updateMTTBlind();
                } else if (bubbleSeekBar == mMTTSeekBarBlindTime) {
                    updateMTTBlindTime();
                } else if (bubbleSeekBar == mMTTSeekBarScore) {
                    updateMTTScore();
                } else if (bubbleSeekBar == mMTTSeekBarParticipantsMin) {
                    updateMTTParticipantsMin();
                } else if (bubbleSeekBar == mMTTSeekBarParticipantsMax) {
                    updateMTTParticipantsMax();
                } else if (bubbleSeekBar == mMTTSeekBarRepurchaseMaxLevel) {
                    updateMTTRepurchaseMaxLevel();
                } else if (bubbleSeekBar == mMTTSeekBarRepurchaseCount) {
                    updateMTTRepurchaseCount();
                } else if (bubbleSeekBar == mMTTSeekBarHunterPercent) {
                    updateMTTHunterPercent();
                }
            }

            // Release and final-position callbacks are not needed; each value is applied as the
            // progress changes.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }
        });
        sb.getConfigBuilder()
                .min(0)
                .max(cfg.length - 1)
                .progress(progress)
                .sectionCount(cfg.length - 1)
                .build();
    }

    /**
     * Stores the fee and rechecks the whole-amount warning, which depends on the fee as well as
     * the percent.
     */
    void updateMTTFee() {
        int index = mMTTSeekBarFee.getProgress();
        int val = MTT_FEE[index];
        mMTTFeeValue = val;
        mMTTFee.setText(getString(R.string.create_game_sng_int_format, val));

        updateMTTServiceFeeWarn();
    }

    void updateMTTServiceFee() {
        int index = mMTTSeekBarServiceFee.getProgress();
        int val = MTT_SERVICE_FEE[index];
        updateMTTServiceFee(val);
    }

    /**
     * Also called directly with the server's default percent once the MTT parameters load.
     */
    void updateMTTServiceFee(int val) {
        mMTTServiceFeeValue = val;
        mMTTServiceFee.setText(getString(R.string.create_game_sng_service_fee_format, mMTTServiceFeeValue));

        updateMTTServiceFeeWarn();
    }

    /**
     * For example, a fee of 30 at 5 percent gives 150, which is not a multiple of 100, so the
     * warning shows. createMTTGame refuses the same case.
     */
    void updateMTTServiceFeeWarn() {
        mMTTServiceFeeWarning.setVisibility(mMTTFeeValue * mMTTServiceFeeValue % 100 == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The score is recomputed after the blind changes because it is a multiple of the big blind.
     */
    void updateMTTBlind() {
        int index = mMTTSeekBarBlind.getProgress();
        int val = MTT_BLIND[index];
        mMTTBlindValue = val;
        mMTTBlind.setText(getString(R.string.create_game_sng_blind_format, mMTTBlindValue + "", (mMTTBlindValue * 2) + ""));

        updateMTTScore();
    }

    /**
     * 锦标赛的盲注表显示
     */
    void updateMTTBlindTable() {
        // The index starts at 1, so the server list needs at least two entries. Requires
        // mMTTGameParam to be loaded.
        final Rsp_BlindRoseType val = mMTTGameParam.getBlindRoseConfigs().get(mMTTBlindTableIndex);
        mMTTBlindTable.setText(ClubCreateGameSngBlindTable.getRealBlindName(val.getName()));
    }

    /**
     * Minutes per level; createMTTGame sends this value times 60.
     */
    void updateMTTBlindTime() {
        int index = mMTTSeekBarBlindTime.getProgress();
        int val = MTT_BLIND_TIME[index];
        mMTTBlindTimeValue = val;
        mMTTBlindTime.setText(getString(R.string.create_game_sng_blind_time_format, mMTTBlindTimeValue));
    }

    void updateMTTScore() {
        int index = mMTTSeekBarScore.getProgress();
        // For example, a multiplier of 50 with a small blind of 100 gives 50 x 100 x 2 = 10000.
        // The remark divides by the blind, so mMTTBlindValue must already be non-zero.
        int val = MTT_SCORE[index] * mMTTBlindValue * 2;
        mMTTScoreValue = val;
        mMTTScore.setText(getString(R.string.create_game_sng_int_format, mMTTScoreValue));
        mMTTScoreRemake.setText(getString(R.string.create_game_sng_score_format, val / mMTTBlindValue / 2));
    }

    /**
     * Shows either the manual-start text or the stored start time, formatted by DateUtil with a
     * year-to-minute pattern.
     */
    void updateMTTStartTime() {
        if (mMTTManualStartValue) {
            mMTTStartTime.setText(R.string.create_game_mtt_manual_start);
        } else {
            mMTTStartTime.setText(DateUtil.format(mMTTStartTimeValue, "yyyy-MM-dd HH:mm"));
        }
    }

    void updateMTTParticipantsMin() {
        // Progress is an index; the number of players comes from MTT_PARTICIPANTS.
        int min = MTT_PARTICIPANTS[mMTTSeekBarParticipantsMin.getProgress()];

        // A minimum above the current maximum is not stored. Instead the bar is moved back to the
        // maximum's position. For example, with a maximum of 50 (index 41), dragging the minimum
        // to 60 (index 51) snaps it back to index 41, and the re-run then stores 50.
        if (min > mMTTParticipantsMaxValue) {
            // At index 0 the minimum cannot exceed any maximum in the table, so no correction is
            // scheduled.
            if (mMTTSeekBarParticipantsMin.getProgress() > 0) {
                // A one-shot Timer delays the correction by 1 ms and cancels itself, then hands
                // the work to the UI thread. The progress is therefore reset outside the current
                // progress callback.
                final java.util.Timer timer = new java.util.Timer();
                timer.schedule(new java.util.TimerTask() {
                                                   @Override
                                                   public void run() {
                                                       timer.cancel();
                                                       getContext().runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               // Copies the other bar's position. Both bars index
                                                               // the same table, so equal positions mean equal
                                                               // values.
                                                               mMTTSeekBarParticipantsMin.setProgress(mMTTSeekBarParticipantsMax.getProgress());
                                                               updateMTTParticipantsMin();
                                                           }
                                                       });
                                                   }
                                               }, 1
                );
            }
        } else {
            // Only an accepted minimum updates the field and the label, so both keep the last
            // valid value while a correction is pending.
            mMTTParticipantsMinValue = min;
            mMTTParticipantsMin.setText(getString(R.string.create_game_sng_int_format, mMTTParticipantsMinValue));
        }
    }

    /**
     * Mirror of updateMTTParticipantsMin. A maximum below the current minimum is snapped up to the
     * minimum bar's position on the UI thread after a 1 ms Timer delay.
     */
    void updateMTTParticipantsMax() {
        int max = MTT_PARTICIPANTS[mMTTSeekBarParticipantsMax.getProgress()];

        if (max < mMTTParticipantsMinValue) {
            // At the last index (3000) the maximum cannot be below any minimum, so no correction
            // is needed.
            if (mMTTSeekBarParticipantsMax.getProgress() < MTT_PARTICIPANTS.length - 1) {
                final java.util.Timer timer = new java.util.Timer();
                timer.schedule(new java.util.TimerTask() {
                                                   @Override
                                                   public void run() {
                                                       timer.cancel();
                                                       getContext().runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               mMTTSeekBarParticipantsMax.setProgress(mMTTSeekBarParticipantsMin.getProgress
                                                                       ());
                                                               updateMTTParticipantsMax();
                                                           }
                                                       });
                                                   }
                                               }, 1
                );
            }
        } else {
            mMTTParticipantsMaxValue = max;
            mMTTParticipantsMax.setText(getString(R.string.create_game_sng_int_format, mMTTParticipantsMaxValue));
        }
    }

    /**
     * Requires mMTTGameParam. The index comes from the reward event or stays at its default of 0.
     */
    void updateMTTReward() {
        final Rsp_SngReward val = mMTTGameParam.getRewardConfigs().get(mMTTRewardIndex);
        final String name = val.getName();
        String realItemName = ClubCreateGameSngReward.getRealItemName(name);
        mMTTReward.setText(realItemName);
    }

    void updateMTTRepurchaseMaxLevel() {
        int index = mMTTSeekBarRepurchaseMaxLevel.getProgress();
        int val = MTT_REPURCHASEMAXLEVEL[index];
        mMTTRebuyMaxLevelValue = val;
        mMTTRepurchaseMaxLevel.setText(getString(R.string.create_game_sng_int_format, mMTTRebuyMaxLevelValue));
    }

    /**
     * Any value is stored, including -1, which is sent to the server as is. Only the label treats
     * -1 specially.
     */
    void updateMTTRepurchaseCount() {
        int index = mMTTSeekBarRepurchaseCount.getProgress();
        int val = MTT_REPURCHASECOUNT[index];
        mMTTRebuyCountValue = val;
        if (mMTTRebuyCountValue == -1) {
            mMTTRepurchaseCount.setText(getString(R.string.create_game_mtt_unlimited));
        } else {
            mMTTRepurchaseCount.setText(getString(R.string.create_game_sng_int_format, mMTTRebuyCountValue));
        }
    }

    /**
     * Stores the percent as a whole number, for example 30, and labels it "30%".
     */
    void updateMTTHunterPercent() {
        int index = mMTTSeekBarHunterPercent.getProgress();
        int val = MTT_HUNTERPERCENT[index];
        mMTTHunetPercentValue = val;
        mMTTHunterPercent.setText(mMTTHunetPercentValue + "%");
    }

    /**
     * Shows one picker panel and then the shared overlay behind it.
     */
    void showDialog(View view) {
        view.setVisibility(View.VISIBLE);
        showDialog();
    }

    void showDialog() {
        mDialogLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The confirm path: all wheel values are read back before hiding.
     */
    void hideDialog() {
        hideDialog(true);
    }

    /**
     * Always hides the overlay and all four panels, whichever one was open. Passing false leaves
     * the stored values as they were.
     */
    void hideDialog(boolean updateValues) {
        if (updateValues) {
            updateWheelValues();
        }
        mDialogLayout.setVisibility(View.GONE);
        mDialogChooseTime.setVisibility(View.GONE);
        mDialogChoosePlayerCount.setVisibility(View.GONE);
        mDialogChooseRemainTime.setVisibility(View.GONE);
        mDialogChooseStartTime.setVisibility(View.GONE);
    }

    /**
     * Reads every wheel, not only the one just confirmed, and parses the text of the selected item
     * as an integer. Each wheel's items must therefore be numeric strings.
     */
    void updateWheelValues() {

        String strHour = mDialogChooseTimeWheelHour.getData().get(mDialogChooseTimeWheelHour.getCurrentItemPosition()).toString();
        String strMinute = mDialogChooseTimeWheelMinute.getData().get(mDialogChooseTimeWheelMinute.getCurrentItemPosition()).toString();

        // The auto-start time goes to the normal or SNG fields depending on the selected tab. On
        // the MTT tab neither is written.
        if (mSelectedTabBtn == mTabBtnNormal) {
            String cellText = strHour + ":" + strMinute;
            mTvAutoGameTime.setText(cellText);
            mValAutoGameTimeHour = Integer.parseInt(strHour);
            mValAutoGameTimeMinute = Integer.parseInt(strMinute);
        } else if (mSelectedTabBtn == mTabBntSng) {
            String cellText = strHour + ":" + strMinute;
            mTvSngAutoGameTime.setText(cellText);
            mValSngAutoGameTimeHour = Integer.parseInt(strHour);
            mValSngAutoGameTimeMinute = Integer.parseInt(strMinute);
        }

        // The player-count and remaining-time values are written on every call, whichever tab is
        // active.
        String strPlayerCount = mDialogChoosePlayerCountWheel.getData().get(mDialogChoosePlayerCountWheel.getCurrentItemPosition()).toString();
        mTvAutoGamePlayerCount.setText(strPlayerCount);
        mValAutoGameTriggerPlayerCount = Integer.parseInt(strPlayerCount);

        String strRemainTime = mDialogChooseRemainTimeWheel.getData().get(mDialogChooseRemainTimeWheel.getCurrentItemPosition()).toString();
        mTvAutoGameRemainTime.setText(strRemainTime);
        // The remaining-time wheel shows labels, and its numeric value comes from the resource
        // array at the same position.
        mValAutoGameTriggerRemainTime = getResources().getIntArray(R.array.wheel_picker_remain_time_value)[mDialogChooseRemainTimeWheel
                .getCurrentItemPosition()];

        // Start time in Unix seconds: the date wheel's date in seconds plus hour times 3600 plus
        // minute times 60. For example, hour 20 and minute 30 add 72000 + 1800 = 73800 seconds to
        // the date value.
        mMTTStartTimeValue =
                (int) (mDialogChooseStartTimeDateWheel.getCurrentDate().getTime() / 1000) +
                        Integer.parseInt(
                                mDialogChooseStartTimeWheelHour.getData().get(
                                        mDialogChooseStartTimeWheelHour.getCurrentItemPosition()).toString()) * 60 * 60 +
                        Integer.parseInt(
                                mDialogChooseStartTimeWheelMinute.getData().get(
                                        mDialogChooseStartTimeWheelMinute.getCurrentItemPosition()).toString()) * 60;

        // Refreshes the MTT start label so it reflects either the new time or the manual text.
        updateMTTStartTime();
    }

    /**
     * Open state of the normal tab's advanced section. It starts false, so createView's
     * updateSenior call hides it.
     */
    boolean mShowSenior = false;
    View mBtnSenior;

    /**
     * Flips the flag and applies it immediately to the arrow and both layouts.
     */
    void toggleSenior() {
        mShowSenior = !mShowSenior;
        updateSenior();
    }

    void updateSenior() {
        if (mShowSenior) {
            mSeniorArrow.setRotation(0f);
            mSeniorLayout1.setVisibility(View.VISIBLE);
            mSeniorLayout2.setVisibility(View.VISIBLE);
        } else {
            mSeniorArrow.setRotation(180f);
            mSeniorLayout1.setVisibility(View.GONE);
            mSeniorLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * The two normal-tab layouts shown and hidden together by updateSenior.
     */
    View mSeniorLayout1;
    View mSeniorLayout2;
    ImageView mSeniorArrow;

    TextView mTvBlind;
    TextView mTvChipsMin;
    TextView mTvChipsMax;

    TextView mTvAutoGameTime;
    TextView mTvAutoGamePlayerCount;
    TextView mTvAutoGameRemainTime;

    EditText mTvGameName;
    TextView mTvService;
    LinearLayout mGameTimeContainer;
    RelativeLayout mInsuranceContainer;

    BubbleSeekBar mSeekBarBlind;
    BubbleSeekBar mSeekBarAnte;
    BubbleSeekBar mSeekBarMaxChips;
    BubbleSeekBar mSeekBarMinPlayerCount;
    BubbleSeekBar mSeekBarMaxPlayerCount;
    BubbleSeekBar mSeekBarGameTime;

    /**
     * 根据盲注更新前注和最大带入
     */
    void updateBlindSeekBarTrigger() {
        // The ante row follows the current blind index. The old ante position is clamped to the
        // new row's last index. For example, ante position 4 at blind index 4 (value 50) becomes
        // position 2 at blind index 0 (value 2).
        int[] ante = CFG_ANTE[mCurSbIndex];
        int antPosition = mSeekBarAnte.getProgress();
        int maxLen = ante.length - 1;
        // 保存最小
        int antMinPos = Math.min(antPosition, maxLen);
        // Rebuilding resets the range, which lets the number of sections follow the row length.
        mSeekBarAnte
                .getConfigBuilder()
                .min(0)
                .max(maxLen)
                .progress(antMinPos)
                .sectionCount(ante.length - 1)
                .build();
        // Section labels display the ante values rather than the 0-based positions. The formatter
        // captures the row chosen above.
        mSeekBarAnte.setSectionValueFormater(new BubbleSeekBar.SectionValueFormater() {
            @Override
            public String getValue(float v) {
                return "" + ante[(int) v];
            }
        });
        // The cached ante is refreshed from the new row at the clamped position.
        updateAnte();

        // Every max-chip row has ten entries, so the position survives unchanged and only the
        // value scales. For example, position 3 gives 800 at blind index 0 and 4000 at blind index
        // 2.
        int[] maxChips = CFG_CHIPS_MAX[mCurSbIndex];
        int maxChipsPos = mSeekBarMaxChips.getProgress();
        mSeekBarMaxChips
                .getConfigBuilder()
                .min(0)
                .progress(maxChipsPos)
                .max(maxChips.length - 1)
                .sectionCount(maxChips.length - 1)
                .build();
        updateMaxChips();
    }

    /**
     * Reads the blind bar directly rather than mCurSbIndex. It sets the blinds and the minimum
     * buy-in from the parallel tables, and shows the blinds as "small/big".
     */
    void updateBlind() {
        int pos = mSeekBarBlind.getProgress();
        mValSb = CFG_SB[pos];
        mValBb = CFG_BB[pos];
        mValMinChips = CFG_CHIPS_MIN[pos];

        mTvBlind.setText(mValSb + "/" + mValBb);
        mTvChipsMin.setText(AssetsUtil.getFixedAssets(mValMinChips));

        Log.d(TAG, "sb %d", mValSb);
        Log.d(TAG, "bb %d", mValBb);
        Log.d(TAG, "minChips %d", mValMinChips);
    }

    /**
     * Progress is the player count itself. A minimum above the stored maximum is snapped to the
     * maximum bar's value after a 1 ms Timer delay, on the UI thread. For example, a maximum of 6
     * and a drag to 8 ends at 6.
     */
    void updateMinPlayerCount() {
        int toChange = mSeekBarMinPlayerCount.getProgress();
        if (toChange > mValMaxPlayerCount) {
            final java.util.Timer timer = new java.util.Timer();
            timer.schedule(new java.util.TimerTask() {
                               @Override
                               public void run() {
                                   timer.cancel();
                                   getContext().runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           mSeekBarMinPlayerCount.setProgress(mSeekBarMaxPlayerCount.getProgress());
                                           updateMinPlayerCount();
                                       }
                                   });
                               }
                           }, 1
            );
        } else {
            // The minimum is stored only when it does not exceed the maximum, so a rejected value
            // never reaches createGame.
            mValMinPlayerCount = toChange;
        }

        Log.d(TAG, "minPlayerCount %d", mValMinPlayerCount);
    }

    /**
     * Mirror of updateMinPlayerCount. A maximum below the stored minimum is raised back to the
     * minimum bar's value after the same deferred correction.
     */
    void updateMaxPlayerCount() {
        int toChange = mSeekBarMaxPlayerCount.getProgress();
        if (toChange < mValMinPlayerCount) {
            final java.util.Timer timer = new java.util.Timer();
            timer.schedule(new java.util.TimerTask() {
                               @Override
                               public void run() {
                                   timer.cancel();
                                   getContext().runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           mSeekBarMaxPlayerCount.setProgress(mSeekBarMinPlayerCount.getProgress());
                                           updateMaxPlayerCount();
                                       }
                                   });
                               }
                           }, 1
            );
        } else {
            mValMaxPlayerCount = toChange;
        }

        Log.d(TAG, "maxPlayerCount %d", mValMaxPlayerCount);
    }

    /**
     * Uses the row for mCurSbIndex. updateBlindSeekBarTrigger keeps the ante bar's range within
     * that row, so the position is a valid index.
     */
    void updateAnte() {
        int[] ante = CFG_ANTE[mCurSbIndex];
        int pos = mSeekBarAnte.getProgress();
        mValAnte = ante[pos];

        Log.d(TAG, "ante %d", mValAnte);
    }

    /**
     * Uses the row for the current blind index and the bar's position. The label shows the value
     * through AssetsUtil.getFixedAssets.
     */
    void updateMaxChips() {
        int[] maxChips = CFG_CHIPS_MAX[mCurSbIndex];
        int pos = mSeekBarMaxChips.getProgress();
        mValMaxChips = maxChips[pos];

        mTvChipsMax.setText(AssetsUtil.getFixedAssets(mValMaxChips));

        Log.d(TAG, "maxChips %d", mValMaxChips);
    }

    void updateGameTime() {
        final int index = mSeekBarGameTime.getProgress();
        final float val = CFG_GAME_TIME[index];
        // Hours to seconds. For example, index 1 (1.5 hours) gives 5400.
        int gameTime = (int) (val * 60 * 60);
        // Work is skipped when the value has not changed. mValGameTime starts at 0 and every table
        // entry is at least 3600, so the first change always applies.
        if (mValGameTime != gameTime) {
            this.mValGameTime = gameTime;

            // The container's children must be TextViews in the same order as CFG_GAME_TIME. The
            // selected one is disabled and drawn at the larger size, and all others are enabled at
            // the normal size.
            for (int i = 0; i < mGameTimeContainer.getChildCount(); ++i) {
                TextView tv = (TextView) mGameTimeContainer.getChildAt(i);
                final boolean select = i == index;
                if (select) {
                    tv.setEnabled(false);
                    float size = getResources().getDimension(R.dimen.create_game_time_text_selected);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                } else {
                    tv.setEnabled(true);
                    float size = getResources().getDimension(R.dimen.create_game_time_text_normal);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }

            Log.d(TAG, "gameTime %d", mValGameTime);
        }
    }

    /**
     * Refills the shared name and service fields from the parameters of the selected tab.
     * Switching tabs or the arrival of a response therefore replaces whatever name was typed.
     */
    void refreshView() {
        // The rules button is shown only on the SNG tab.
        mSngGameQuestion.setVisibility(mSelectedTabBtn == mTabBntSng ? View.VISIBLE : View.GONE);

        if (mSelectedTabBtn == mTabBtnNormal) {
            if (mNormalGameParam == null) {
                mTvGameName.setText("");
                mTvService.setText("");
            } else {
                mTvGameName.setText(mNormalGameParam.getName());

                // Service cost types 0 to 5 each pick their own string, and types 1 to 5 insert
                // the cost value. Any other type leaves the label's previous text in place.
                if (mNormalGameParam.getServiceCostType() == 0) {
                    mTvService.setText(R.string.create_game_service_0);
                } else if (mNormalGameParam.getServiceCostType() == 1) {
                    mTvService.setText(getString(R.string.create_game_service_1,
                            mNormalGameParam.getServiceCostValue()));
                } else if (mNormalGameParam.getServiceCostType() == 2) {
                    mTvService.setText(getString(R.string.create_game_service_2,
                            mNormalGameParam.getServiceCostValue()));
                } else if (mNormalGameParam.getServiceCostType() == 3) {
                    mTvService.setText(getString(R.string.create_game_service_3,
                            mNormalGameParam.getServiceCostValue()));
                } else if (mNormalGameParam.getServiceCostType() == 4) {
                    mTvService.setText(getString(R.string.create_game_service_4,
                            mNormalGameParam.getServiceCostValue()));
                } else if (mNormalGameParam.getServiceCostType() == 5) {
                    mTvService.setText(getString(R.string.create_game_service_5,
                            mNormalGameParam.getServiceCostValue()));
                }
            }
            // Inviting members is offered only on the normal tab, because only createGame accepts
            // invited user ids.
            mBtnInvite.setVisibility(View.VISIBLE);
        } else if (mSelectedTabBtn == mTabBntSng) {
            if (mSngGameParam == null) {
                mTvGameName.setText("");
                mTvService.setText("");
            } else {
                mTvGameName.setText(mSngGameParam.getName());
            }
            // The service label is not refilled on the SNG and MTT tabs once their parameters are
            // loaded.
            mBtnInvite.setVisibility(View.GONE);
        } else if (mSelectedTabBtn == mTabBtnMTT) {
            if (mMTTGameParam == null) {
                mTvGameName.setText("");
                mTvService.setText("");
            } else {
                mTvGameName.setText(mMTTGameParam.getName());
            }
            mBtnInvite.setVisibility(View.GONE);
        }

    }

    /**
     * The normal-tab switches. The two auto-start ones are kept exclusive, and the rest are read
     * only when the game is created.
     */
    SwitchView mSwAutoGameTime;
    SwitchView mSwAutoGameTrigger;
    SwitchView mSwCarryControl;
    SwitchView mSwInsurance;
    SwitchView mSwDisableLeave;
    SwitchView mSwGps;
    SwitchView mSwIp;

    /**
     * Normal-tab values cached by the update methods and sent by createGame.
     */
    int mValSb;
    int mValBb;
    int mValMinChips;
    int mValMaxChips;
    int mValGameTime; // 牌局时间 秒
    int mValMinPlayerCount;
    int mValMaxPlayerCount;
    int mValAnte;
    /**
     * Null when no alliance is chosen. The alliance event maps id 0 to null.
     */
    Long mValAllianceId;

    /**
     * Filled from the shared time wheels only while the normal tab is selected.
     */
    int mValAutoGameTimeHour;
    int mValAutoGameTimeMinute;
    /**
     * A value from the remaining-time resource array, not the wheel's label text.
     */
    int mValAutoGameTriggerRemainTime;
    int mValAutoGameTriggerPlayerCount;

    /**
     * Filled from the shared time wheels only while the SNG tab is selected.
     */
    int mValSngAutoGameTimeHour;
    int mValSngAutoGameTimeMinute;

    /**
     * Read from the shared name field by whichever create method runs. An empty name stops
     * submission silently.
     */
    String mValName;
    /**
     * The blind index that the ante and max-chip ranges were last built for. onProgressChanged
     * compares it with the new progress to skip the rebuild when nothing changed.
     */
    int mCurSbIndex = 0;

    View mAllianceContainer;
    View mAutoGameTimeContainer;
    View mAutoGamePlayerCountContainer;
    View mAutoGameRemainTimeContainer;
    /**
     * The overlay shared by all picker panels.
     */
    View mDialogLayout;
    View mDialogChooseTime;
    View mDialogChooseTimeConfirm;
    View mDialogChoosePlayerCount;
    View mDialogChoosePlayerCountConfirm;
    View mDialogChooseRemainTime;
    View mDialogChooseRemainTimeConfirm;

    View mDialogChooseStartTime;
    View mDialogChooseStartTimeConfirm;
    View mDialogChooseStartTimeCancel;

    WheelPicker mDialogChooseTimeWheelHour;
    WheelPicker mDialogChooseTimeWheelMinute;

    WheelPicker mDialogChoosePlayerCountWheel;

    WheelPicker mDialogChooseRemainTimeWheel;

    /**
     * Supplies the date part of the MTT start time, read in updateWheelValues and in the confirm
     * check.
     */
    WheelDatePicker mDialogChooseStartTimeDateWheel;
    WheelPicker mDialogChooseStartTimeWheelHour;
    WheelPicker mDialogChooseStartTimeWheelMinute;

    TextView mTvAlliance;

    View mBtnStart;
    View mBtnInvite;

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        if (bubbleSeekBar == mSeekBarBlind) {
            // The ante and max-chip ranges are rebuilt for the new row before updateBlind stores
            // the blinds, so all three values come from the same index.
            if (mCurSbIndex != progress) {
                mCurSbIndex = progress;
                updateBlindSeekBarTrigger();
                updateBlind();
            }
        } else if (bubbleSeekBar == mSeekBarMaxChips) {
            updateMaxChips();
        } else if (bubbleSeekBar == mSeekBarAnte) {
            updateAnte();
        } else if (bubbleSeekBar == mSeekBarMinPlayerCount) {
            updateMinPlayerCount();
        } else if (bubbleSeekBar == mSeekBarMaxPlayerCount) {
            updateMaxPlayerCount();
        } else if (bubbleSeekBar == mSeekBarGameTime) {
            updateGameTime();
        } else if (bubbleSeekBar == mSngSeekBarFee) {
            updateSNGFee();
        } else if (bubbleSeekBar == mSngSeekBarServiceFee) {
            updateSNGServiceFee();
        } else if (bubbleSeekBar == mSngSeekBarBlind) {
            updateSNGBlind();
        } else if (bubbleSeekBar == mSngSeekBarBlindTime) {
            updateSNGBlindTime();
        } else if (bubbleSeekBar == mSngSeekBarScore) {
            updateSNGScore();
        } else if (bubbleSeekBar == mSngSeekBarParticipants) {
            updateSNGParticipants();
        }
    }

    /**
     * Release and final callbacks are not used; values are applied on every progress change.
     */
    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v) {

    }

    /**
     * The single click handler for the normal and SNG controls, the pickers, the start and invite
     * buttons, and all three alliance rows.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnSenior) {
            toggleSenior();
        } else if (v == mDialogChooseTimeConfirm || v == mDialogChoosePlayerCountConfirm || v == mDialogChooseRemainTimeConfirm) {
            // The three confirm buttons share one path that reads every wheel back before closing.
            hideDialog();
        } else if (v == mDialogChooseStartTimeCancel) {
            // Cancel closes the start-time picker and keeps the previously stored start time.
            hideDialog(false);
        } else if (v == mDialogChooseStartTimeConfirm) {
            // Recomputes the picked start time the same way updateWheelValues does, so it can be
            // compared with the current time before it is stored.
            int totalTime = (int) (mDialogChooseStartTimeDateWheel.getCurrentDate().getTime() / 1000) + Integer.parseInt(
                    mDialogChooseStartTimeWheelHour.getData().get(mDialogChooseStartTimeWheelHour.getCurrentItemPosition()).toString
                            ()) * 60 * 60 + Integer.parseInt(
                    mDialogChooseStartTimeWheelMinute.getData().get(mDialogChooseStartTimeWheelMinute.getCurrentItemPosition()).toString()
            ) * 60;
            Date date1 = new Date();
            long unixTime = date1.getTime() / 1000;
            // 选择的时间已过去时不保存
            if ((int) unixTime > totalTime) {
                // A time already in the past is discarded by closing without reading the wheels.
                // Otherwise the confirm path stores it.
                hideDialog(false);
            } else {
                hideDialog();
            }
        } else if (v == mAutoGameTimeContainer || v == mSngAutoGameTimeContainer) {
            // One time panel serves both tabs. updateWheelValues routes the result by the selected
            // tab.
            showDialog(mDialogChooseTime);
        } else if (v == mAutoGamePlayerCountContainer) {
            showDialog(mDialogChoosePlayerCount);
        } else if (v == mAutoGameRemainTimeContainer) {
            showDialog(mDialogChooseRemainTime);
        } else if (v == mBtnStart) {
            // Start dispatches by the selected tab to the matching create method.
            if (mSelectedTabBtn == mTabBtnNormal) {
                createGame();
            } else if (mSelectedTabBtn == mTabBntSng) {
                createSngGame();
            } else if (mSelectedTabBtn == mTabBtnMTT) {
                createMTTGame();
            }
        } else if (v == mBtnInvite) {
            // Opens the member chooser. Its result arrives as a ClubCreateGameChooseMemberEvent,
            // which creates a normal game with those invited users.
            getContext().pushFragment(ClubChooseMemberCreateGame.class, input_data.getClubId());
        } else if (v == mSngBlindTable) {
            // Passes the current table index, the SNG blind table and the blind position, so the
            // picker can show and return them.
            ClubCreateGameSngBlindTableParam param = new ClubCreateGameSngBlindTableParam(mSngGameParam, mSngBlindTableIndex, SNG_BLIND,
                    mSngSeekBarBlind.getProgress());
            getContext().pushFragment(ClubCreateGameSngBlindTable.class, param);
        } else if (v == mSngReward) {
            // The prize preview is participants times fee. For example, 6 players at 100 gives
            // 600.
            ClubCreateGameSngRewardParam c = new ClubCreateGameSngRewardParam(mSngGameParam, mSngRewardIndex, mSngParticipantsValue * mSngFeeValue, input_data.getClubId());
            c.setDetailClass(ClubCreateGameSngRewardDetail.class);
            getContext().pushFragment(ClubCreateGameSngReward.class, c);
        } else if (v == mSngGameQuestion) {
            // Opens the SNG rules page, with its title, in a separate web fragment activity.
            WebFragmentData data = new WebFragmentData();
            data.setTitle(getString(R.string.create_game_sng_rule));
            data.setUrl("http://203.0.113.10/rules/sngrule.html");
            getContext().startFragmentActivity(DefaultWebFragment.class, data);
        } else if (v == mAllianceContainer || v == mSngAllianceContainer || v == mMTTAllianceContainer) {
            // One alliance list serves all three tabs. The resulting event is stored for whichever
            // tab is selected when it arrives.
            getContext().pushFragment(ClubCreateGameAllianceList.class, input_data.getClubId());
        }
    }

    /**
     * Three independent requests for the normal, SNG and MTT parameters, each sent with the club
     * id, the play type value and the system language. Any failure runs the default error handling
     * and then closes this screen.
     */
    void getGameParam() {
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_CreateNormalGameParam>() {
            @Override
            public void onSuccess(Rsp_CreateNormalGameParam data) {
                // Stored before refreshView so the shared fields can read it.
                mNormalGameParam = data;
                refreshView();
            }

            @Override
            public Call<Rsp_CreateNormalGameParam> createCall(ClubGameService service) {
                return service.getNormalGameParam(input_data.getClubId(), input_data.getGamePlayType().getValue(), Native.NativeGetSystemLanguage());
            }

            @Override
            public void onError(Rsp_SpecialErrorMessage errorMessage) {
                super.onError(errorMessage);
                getContext().popTopFragment();
            }
        });
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_CreateSngGameParam>() {
            @Override
            public void onSuccess(Rsp_CreateSngGameParam data) {
                mSngGameParam = data;
                // Both label updates need the list that has just arrived, so they run only after
                // mSngGameParam is set.
                updateSNGBlindTable();
                updateSNGReward();
                // Falls back to 10 percent unless the server's fee is in SNG_SERVICE_FEE. Each
                // entry equals its index, so the value doubles as the seek bar position. For
                // example, a server value of 5 gives position 5, and 25 gives the fallback of 10.
                int serviceFeeValue = 10;
                for (int i = 0; i < SNG_SERVICE_FEE.length; ++i) {
                    if (data.getServiceFee() == SNG_SERVICE_FEE[i]) {
                        serviceFeeValue = data.getServiceFee();
                        break;
                    }
                }
                // Rebuilding the bar moves it to the chosen position. The explicit update then
                // stores the value and its label.
                setSeekBar(mSngSeekBarServiceFee, SNG_SERVICE_FEE, serviceFeeValue);
                updateSNGServiceFee(serviceFeeValue);
                refreshView();
            }

            @Override
            public Call<Rsp_CreateSngGameParam> createCall(ClubGameService service) {
                return service.getSngGameParam(input_data.getClubId(), input_data.getGamePlayType().getValue(), Native.NativeGetSystemLanguage());
            }

            @Override
            public void onError(Rsp_SpecialErrorMessage errorMessage) {
                super.onError(errorMessage);
                getContext().popTopFragment();
            }
        });
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_CreateSngGameParam>() {
            @Override
            public void onSuccess(Rsp_CreateSngGameParam data) {
                // Same flow as the SNG callback, using the MTT tables, fields and seek bar helper.
                mMTTGameParam = data;
                updateMTTBlindTable();
                updateMTTReward();
                int serviceFeeValue = 10;
                for (int i = 0; i < MTT_SERVICE_FEE.length; ++i) {
                    if (data.getServiceFee() == MTT_SERVICE_FEE[i]) {
                        serviceFeeValue = data.getServiceFee();
                        break;
                    }
                }
                // setMTTSeekBar replaces the bar's listener as well as repositioning it.
                setMTTSeekBar(mMTTSeekBarServiceFee, MTT_SERVICE_FEE, serviceFeeValue);
                updateMTTServiceFee(serviceFeeValue);
                refreshView();
            }

            @Override
            public Call<Rsp_CreateSngGameParam> createCall(ClubGameService service) {
                return service.getMTTGameParam(input_data.getClubId(), input_data.getGamePlayType().getValue(), Native.NativeGetSystemLanguage());
            }

            @Override
            public void onError(Rsp_SpecialErrorMessage errorMessage) {
                super.onError(errorMessage);
                getContext().popTopFragment();
            }
        });
    }

    /**
     * Null means no invitation. The request then sends false for the invite flag.
     */
    void createGame() {
        createGame(null);
    }

    void createGame(String inviteUserIds) {
        // An empty name returns without any message or request.
        mValName = mTvGameName.getText().toString();
        if (TextUtils.isEmpty(mValName)) {
            return;
        }
        // Carry control on sends 0, and off sends -1.
        int limitBuy = mSwCarryControl.isOpened() ? 0 : -1;

//        1 = 满员开局，2 = 限时开局，其他不开局
        Integer autoType = null;
        // Auto-start type 2 is the timed start and 1 is the full-table start; it stays null when
        // neither switch is open. The trigger is checked second, so it would win if both were
        // open, though toggleToOn keeps them exclusive.
        if (mSwAutoGameTime.isOpened()) {
            autoType = 2;
        }
        if (mSwAutoGameTrigger.isOpened()) {
            autoType = 1;
        }

        Log.i(TAG, "创建牌局=====>");
        Log.i(TAG, "clubId %d", input_data.getClubId());
        Log.i(TAG, "gamePlayType %d", input_data.getGamePlayType().getValue());
        Log.i(TAG, "name %s", mValName);
        Log.i(TAG, "sb %d", mValSb);
        Log.i(TAG, "bb %d", mValBb);
        Log.i(TAG, "chip %d", mValMinChips);
        Log.i(TAG, "maxChip %d", mValMaxChips);
        Log.i(TAG, "time %d", mValGameTime);
        Log.i(TAG, "userCount %d", mValMaxPlayerCount);
        Log.i(TAG, "minOpenUserCount %d", mValMinPlayerCount);
        Log.i(TAG, "ante %d", mValAnte);
        Log.i(TAG, "limitBuy %d", limitBuy);
        Log.i(TAG, "isInsurance %b", mSwInsurance.isOpened());
        Log.i(TAG, "isDisableLeave %b", mSwDisableLeave.isOpened());
        Log.i(TAG, "autoType %d", autoType);
        Log.i(TAG, "autoTimeHour %d", mValAutoGameTimeHour);
        Log.i(TAG, "autoTimeMinute %d", mValAutoGameTimeMinute);
        Log.i(TAG, "autoTriggerRemainTime %d", mValAutoGameTriggerRemainTime);
        Log.i(TAG, "autoTriggerPlayerCount %d", mValAutoGameTriggerPlayerCount);
        Log.i(TAG, "创建牌局=====<");

        // Copied into final locals so the anonymous callback can read them.
        final int f_limitBuy = limitBuy;
        final Integer f_autoType = autoType;
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                // A successful creation closes this screen.
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubGameService service) {
                // The invite flag is true exactly when a user id list was passed in.
                return service.createGame(input_data.getClubId(), mValAllianceId, input_data.getGamePlayType().getValue(), mValName, mValSb, mValBb, mValMinChips,
                                          mValMaxChips, mValGameTime, mValMaxPlayerCount,
                                          mValMinPlayerCount, mValAnte, f_limitBuy, mSwGps.isOpened(),
                                          mSwIp.isOpened(), mSwInsurance.isOpened(), mSwDisableLeave.isOpened(),
                                          inviteUserIds != null, inviteUserIds,
                                          f_autoType, mValAutoGameTimeHour, mValAutoGameTimeMinute, mValAutoGameTriggerRemainTime, mValAutoGameTriggerPlayerCount,
                                          Native.NativeGetSystemLanguage());
            }
        });
    }

    /*
     * 发送创建比赛
     */
    void createSngGame() {
        // Nothing is sent until the SNG parameters have loaded, because the blind table and reward
        // ids come from them.
        if (mSngGameParam == null) {
            return;
        }

        mValName = mTvGameName.getText().toString();
        if (TextUtils.isEmpty(mValName)) {
            return;
        }

        // 服务费必须为整数
        if (mSngServiceFeeValue * mSngFeeValue % 100 != 0) {
            // Rejects a fee amount that would not be whole, matching the warning label's
            // condition.
            ToastUtil.toastMsg(getString(R.string.create_game_sng_service_fee_tips));
            return;
        }

        // 奖励名次不能多于参赛人数
        if (mSngGameParam.getRewardConfigs().get(mSngRewardIndex).getRewardCount() > mSngParticipantsValue) {
            // Rejects a reward with more paid places than participants. For example, a 3-place
            // reward with 2 players is refused.
            ToastUtil.toastMsg(getString(R.string.create_game_sng_participants_tips));
            return;
        }
        //        1 = 满员开局，2 = 限时开局，其他不开局
        Integer autoType = null;
        // Same auto-start encoding as the normal tab, read from the SNG switches.
        if (mSwSngAutoGameTime.isOpened()) {
            autoType = 2;
        }
        if (mSwSngAutoGameTrigger.isOpened()) {
            autoType = 1;
        }

        Log.i(TAG, "创建牌局=====>");
        Log.i(TAG, "clubId %d", input_data.getClubId());
        Log.i(TAG, "gamePlayType %d", input_data.getGamePlayType().getValue());
        Log.i(TAG, "name %s", mValName);
        Log.i(TAG, "chip %d", mSngScoreValue);
        Log.i(TAG, "beginBlindRoseLevel %d", mSngBlindValue);
        Log.i(TAG, "blindRoseTime %d", mSngBlindTimeValue);
        Log.i(TAG, "blindRoseTypeId %d", mSngGameParam.getBlindRoseConfigs().get(mSngBlindTableIndex).getTypeId());
        Log.i(TAG, "playerCount %d", mSngParticipantsValue);
        Log.i(TAG, "fee %d", mSngFeeValue);
        Log.i(TAG, "serviceFee %d", mSngServiceFeeValue * mSngFeeValue / 100);
        Log.i(TAG, "rewardId " + mSngGameParam.getRewardConfigs().get(mSngRewardIndex)
                .getRewardId());
        Log.i(TAG, "controlIn %b", mSngAuthorized.isOpened());
        Log.i(TAG, "创建牌局=====<");
        // The auto-start type is copied into a final local so the callback can read it.
        final Integer f_autoType = autoType;
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubGameService service) {
                // Blind time is sent in seconds and the service fee as a whole amount. For
                // example, 10 percent of 150 is sent as 15. Both type ids come from the server
                // lists at the selected indexes.
                return service.createSngGame(input_data.getClubId(), mSngAllianceId, input_data.getGamePlayType().getValue(), mValName, mSngScoreValue, mSngBlindValue, mSngBlindTimeValue * 60,
                                             mSngGameParam.getBlindRoseConfigs().get(mSngBlindTableIndex).getTypeId(), mSngParticipantsValue, mSngFeeValue,
                                             mSngServiceFeeValue * mSngFeeValue / 100, mSngGameParam.getRewardConfigs().get(mSngRewardIndex)
                                                     .getRewardId(), mSngAuthorized.isOpened(), mSwSngGps.isOpened(), mSwSngIp.isOpened(),
                                             f_autoType, mValSngAutoGameTimeHour, mValSngAutoGameTimeMinute, mSngRemark.getText().toString().trim(),
                                             Native.NativeGetSystemLanguage());
            }
        });
    }

    /**
     * 创建锦标赛
     */
    void createMTTGame() {
        // Nothing is sent until the MTT parameters have loaded, since the blind table and reward
        // ids come from them.
        if (mMTTGameParam == null) {
            return;
        }

        mValName = mTvGameName.getText().toString();
        if (TextUtils.isEmpty(mValName)) {
            return;
        }

        // 服务费必须为整数
        if (mMTTServiceFeeValue * mMTTFeeValue % 100 != 0) {
            // The same whole-amount rule as SNG, using the MTT fee and percent.
            ToastUtil.toastMsg(getString(R.string.create_game_sng_service_fee_tips));
            return;
        }

        // 奖励名次不能多于牌桌人数
        if (mMTTGameParam.getRewardConfigs().get(mMTTRewardIndex).getRewardCount() > mMTTTablePlayerCountValue) {
            // Paid places are checked against the table size (6 or 9), not against the participant
            // limits.
            ToastUtil.toastMsg(getString(R.string.create_game_sng_participants_tips));
            return;
        }
        // The log block ends without an opening marker; it logs each value that the MTT request
        // below sends.
        Log.i(TAG, "创建牌局=====<");
        Log.i(TAG, "clubId %d", input_data.getClubId());
        Log.i(TAG, "allianceId %d", mMTTAllianceId);
        Log.i(TAG, "name %s", mValName);
        Log.i(TAG, "score %d", mMTTScoreValue);
        Log.i(TAG, "blind %d", mMTTBlindValue);
        Log.i(TAG, "blind time %d", mMTTBlindTimeValue * 60);
        Log.i(TAG, "blind table %d", mMTTGameParam.getBlindRoseConfigs().get(mMTTBlindTableIndex).getTypeId());
        Log.i(TAG, "fee %d", mMTTFeeValue);
        Log.i(TAG, "service fee %d", mMTTServiceFeeValue * mMTTFeeValue / 100);
        Log.i(TAG, "reward %s", mMTTGameParam.getRewardConfigs().get(mMTTRewardIndex).getRewardId());
        Log.i(TAG, "min %d", mMTTParticipantsMinValue);
        Log.i(TAG, "max %d", mMTTParticipantsMaxValue);
        Log.i(TAG, "table player count %d", mMTTTablePlayerCountValue);
        Log.i(TAG, "start time %d", mMTTStartTimeValue);
        Log.i(TAG, "rebuy max %d", mMTTRebuyMaxLevelValue);
        Log.i(TAG, "add buy %b", mMTTAddBuyValue);
        Log.i(TAG, "rest %b", mMTTRestValue);
        Log.i(TAG, "rebuy count %d", mMTTRebuyCountValue);
        Log.i(TAG, "permmit %b", mMTTPermmitValue);
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                getContext().popTopFragment();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubGameService service) {
                // A start time of 0 is sent when manual start is on. The blind time is in seconds,
                // and the service fee is a whole amount.
                return service.createMTTGame(input_data.getClubId(), input_data.getGamePlayType().getValue(), mMTTAllianceId, mValName, mMTTScoreValue, mMTTBlindValue, mMTTBlindTimeValue * 60,
                                             mMTTGameParam.getBlindRoseConfigs().get(mMTTBlindTableIndex).getTypeId(), mMTTFeeValue,
                                             mMTTServiceFeeValue * mMTTFeeValue / 100, mMTTGameParam.getRewardConfigs().get(mMTTRewardIndex)
                                                     .getRewardId(), mMTTParticipantsMinValue, mMTTParticipantsMaxValue, mMTTTablePlayerCountValue,
                                             mMTTManualStartValue ? 0 : mMTTStartTimeValue,
                                             mMTTRebuyMaxLevelValue,
                                             mMTTAddBuyValue, mMTTRestValue, mMTTRebuyCountValue, mMTTHunetPercentValue, mMTTPermmitValue,
                                             Native.NativeGetSystemLanguage());
            }
        });
    }

    @Override
    public void onEnter(FragmentParam fragmentParam) {
        super.onEnter(fragmentParam);
        // Runs before createView and supplies input_data, which createView dereferences
        // immediately.
        input_data = fragmentParam.asJson(CreateGameParam.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration made in createView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null until its request succeeds. refreshView clears the shared fields while it is null.
     */
    Rsp_CreateNormalGameParam mNormalGameParam;

    // SNG 赛局的游戏规则
    final static private int[] SNG_FEE = {0, 10, 20, 30, 50, 100, 150, 200, 300, 400, 500,
            600, 800, 1000, 1500, 2000, 3000, 4000, 5000,
            6000, 8000, 10000, 15000, 20000, 30000, 40000,
            50000, 60000, 80000, 100000};
    /**
     * Percents from 0 to 20, each equal to its own index.
     */
    final static private int[] SNG_SERVICE_FEE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Small blinds. The big blind shown and used is double the value.
     */
    final static private int[] SNG_BLIND = {10, 20, 50, 100, 200, 500};
    /**
     * Minutes per blind level.
     */
    final static private int[] SNG_BLIND_TIME = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 20, 25,
            30, 60, 90, 120};
    /**
     * Score multipliers in big blinds.
     */
    final static private int[] SNG_SCORE = {10, 25, 30, 50, 75, 100, 150, 200, 250, 300, 400, 500};
    /**
     * SNG participant counts, chosen by index. Index 4 is 6.
     */
    final static private int[] SNG_PARTICIPANTS = {2, 3, 4, 5, 6, 7, 8, 9};

    TextView mSngFee;
    BubbleSeekBar mSngSeekBarFee;
    TextView mSngServiceFee;
    TextView mSngServiceFeeWarning;
    BubbleSeekBar mSngSeekBarServiceFee;
    TextView mSngBlind;
    BubbleSeekBar mSngSeekBarBlind;
    TextView mSngBlindTable;
    TextView mSngBlindTime;
    BubbleSeekBar mSngSeekBarBlindTime;
    TextView mSngScore;
    TextView mSngScoreRemake;
    BubbleSeekBar mSngSeekBarScore;
    TextView mSngParticipants;
    BubbleSeekBar mSngSeekBarParticipants;
    TextView mSngReward;

    SwitchView mSwSngAutoGameTime;
    SwitchView mSwSngAutoGameTrigger;
    SwitchView mSwSngGps;
    SwitchView mSwSngIp;

    /**
     * Changes are stored in mSngAuthorizedValue, but createSngGame reads the switch state
     * directly.
     */
    SwitchView mSngAuthorized;
    TextView mSngAlliance;
    /**
     * Null means no alliance. It is set only while the SNG tab is selected.
     */
    Long mSngAllianceId;
    View mSngAllianceContainer;
    View mSngAutoGameTimeContainer;
    TextView mTvSngAutoGameTime;
    EditText mSngRemark;

    /**
     * Null until its request succeeds. createSngGame returns early while it is null.
     */
    Rsp_CreateSngGameParam mSngGameParam;

    /**
     * Visible only on the SNG tab.
     */
    View mSngGameQuestion;

    /**
     * Compared by identity with mSelectedTabBtn to route events, clicks and wheel values.
     */
    View mTabBntSng;
    View mTabBtnNormal;
    View mTabBtnMTT;

    /**
     * Hidden together with the MTT tab for play types other than NORMAL.
     */
    View mTabBtnMTTContainer;

    @Subscribe
    public void onEvent(ClubCreateGameSngBlindTableEvent event) {
        if (mSelectedTabBtn == mTabBntSng) {
            mSngSeekBarBlind.setProgress(event.getBlindIndex());
            mSngBlindTableIndex = event.getBlindTableIndex();
            updateSNGBlindTable();
        } else if (mSelectedTabBtn == mTabBtnMTT) {
            mMTTSeekBarBlind.setProgress(event.getBlindIndex());
            mMTTBlindTableIndex = event.getBlindTableIndex();
            updateMTTBlindTable();
        }
    }

    @Subscribe
    public void onEvent(ClubCreateGameSngRewardEvent event) {
        if (mSelectedTabBtn == mTabBntSng) {
            mSngRewardIndex = event.getRewardIndex();
            updateSNGReward();
        } else if (mSelectedTabBtn == mTabBtnMTT) {
            mMTTRewardIndex = event.getRewardIndex();
            updateMTTReward();
        }
    }

    @Subscribe
    public void onEvent(ClubCreateGameChooseAllianceEvent event) {
        if (mSelectedTabBtn == mTabBtnNormal) {
            if (event.getAllianceId() == 0) {
                mTvAlliance.setText(R.string.create_game_sync_to_alliance_none);
                mValAllianceId = null;
            } else {
                mValAllianceId = event.getAllianceId();
                mTvAlliance.setText(event.getAllianceName());
            }
        } else if (mSelectedTabBtn == mTabBntSng) {
            if (event.getAllianceId() == 0) {
                mSngAlliance.setText(R.string.create_game_sync_to_alliance_none);
                mSngAllianceId = null;
            } else {
                mSngAllianceId = event.getAllianceId();
                mSngAlliance.setText(event.getAllianceName());
            }
        } else if (mSelectedTabBtn == mTabBtnMTT) {
            if (event.getAllianceId() == 0) {
                mMTTAlliance.setText(R.string.create_game_sync_to_alliance_none);
                mMTTAllianceId = null;
            } else {
                mMTTAllianceId = event.getAllianceId();
                mMTTAlliance.setText(event.getAllianceName());
            }
        }
    }

    @Subscribe
    public void onEvent(ClubCreateGameChooseMemberEvent event) {
        if (event.getMembers().size() > 0) {
            String userIds = "";
            for (int i = 0; i < event.getMembers().size(); ++i) {
                if (i != 0) {
                    userIds += ",";
                }
                userIds += event.getMembers().get(i).getUserId();
            }
            createGame(userIds);
        }
    }

    /**
     * Opening the timed start first closes the trigger switch, so at most one auto-start mode is
     * on. Closing one does not touch the other.
     */
    void toggleSwAutoGameTime(boolean open) {
        if (open) {
            if (mSwAutoGameTrigger.isOpened()) {
                mSwAutoGameTrigger.toggleSwitch(false);
            }
        }
        mSwAutoGameTime.toggleSwitch(open);
    }

    /**
     * Mirror of toggleSwAutoGameTime: opening the trigger first closes the timed start.
     */
    void toggleSwAutoGameTrigger(boolean open) {
        if (open) {
            if (mSwAutoGameTime.isOpened()) {
                mSwAutoGameTime.toggleSwitch(false);
            }
        }
        mSwAutoGameTrigger.toggleSwitch(open);
    }

    /**
     * The same exclusivity rule for the SNG switch pair.
     */
    void toggleSwSngAutoGameTime(boolean open) {
        if (open) {
            if (mSwSngAutoGameTrigger.isOpened()) {
                mSwSngAutoGameTrigger.toggleSwitch(false);
            }
        }
        mSwSngAutoGameTime.toggleSwitch(open);
    }

    /**
     * Opening the SNG trigger first closes the SNG timed start.
     */
    void toggleSwSngAutoGameTrigger(boolean open) {
        if (open) {
            if (mSwSngAutoGameTime.isOpened()) {
                mSwSngAutoGameTime.toggleSwitch(false);
            }
        }
        mSwSngAutoGameTrigger.toggleSwitch(open);
    }

    /**
     * Sets the switch and mirrors its state into mSngAuthorizedValue.
     */
    void toggleSwSngAuth(boolean open) {
        mSngAuthorized.toggleSwitch(open);
        mSngAuthorizedValue = open;
    }

    @Override
    public void toggleToOn(SwitchView view) {
        if (view == mSwAutoGameTime) {
            toggleSwAutoGameTime(true);
        } else if (view == mSwAutoGameTrigger) {
            toggleSwAutoGameTrigger(true);
        } else if (view == mSngAuthorized) {
            toggleSwSngAuth(true);
        } else if (view == mSwSngAutoGameTime) {
            toggleSwSngAutoGameTime(true);
        } else if (view == mSwSngAutoGameTrigger) {
            toggleSwSngAutoGameTrigger(true);
        }
    }

    @Override
    public void toggleToOff(SwitchView view) {
        if (view == mSwAutoGameTime) {
            toggleSwAutoGameTime(false);
        } else if (view == mSwAutoGameTrigger) {
            toggleSwAutoGameTrigger(false);
        } else if (view == mSngAuthorized) {
            toggleSwSngAuth(false);
        } else if (view == mSwSngAutoGameTime) {
            toggleSwSngAutoGameTime(false);
        } else if (view == mSwSngAutoGameTrigger) {
            toggleSwSngAutoGameTrigger(false);
        }
    }

    /**
     * Tracks the authorization switch through toggleSwSngAuth. Nothing in this class reads it
     * back.
     */
    boolean mSngAuthorizedValue;
}
