/*
 * Lets a club manager pick a target club level and a duration, shows what that costs, and buys it.
 * createView wires the buttons and starts loading the club's level data using the id received in
 * onEnter. When that data arrives, initInfo selects the current level and fills the summary.
 * Moving the level with the arrow buttons or picking a day button refreshes the details and
 * requests a cost, and a sequence counter drops stale replies. Confirming sends the level-up and,
 * on success, reloads everything from the server.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.DateUtil;
import com.jalretra.util.Log;
import com.jalretra.util.ToastUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubLevelConfig;
import com.daldavio.restful.entity.Rsp_ClubLevelUpCost;
import com.daldavio.restful.entity.Rsp_ClubLevelUpInfo;
import com.daldavio.restful.service.ClubService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Click handling tells the day buttons apart by their parent and the other buttons by reference.
 */
public class ClubManageLevelUp extends DefaultTitleBarFragment implements View.OnClickListener {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_manage_level_up_title);
        View v = inflater.inflate(R.layout.fragment_club_manage_level_up, null);
        mBtnLeft = v.findViewById(R.id.fragment_club_manage_level_up_left);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = v.findViewById(R.id.fragment_club_manage_level_up_right);
        mBtnRight.setOnClickListener(this);

        mTvLevel = v.findViewById(R.id.fragment_club_manage_level_up_level);
        mTvMemberCount = v.findViewById(R.id.fragment_club_manage_level_up_member_count);
        mTvManagerCount = v.findViewById(R.id.fragment_club_manage_level_up_manager_count);
        mTvFoundation = v.findViewById(R.id.fragment_club_manage_level_up_foundation);
        mTvGameCount = v.findViewById(R.id.fragment_club_manage_level_up_game_count);
        mTvAutoGame = v.findViewById(R.id.fragment_club_manage_level_up_auto_game);
        mTvInviteGame = v.findViewById(R.id.fragment_club_manage_level_up_invite_game);
        mTvCurrentLevel = v.findViewById(R.id.fragment_club_manage_level_up_current_level);
        mTvExpire = v.findViewById(R.id.fragment_club_manage_level_up_expire);
        mTvCost = v.findViewById(R.id.fragment_club_manage_level_up_cost);
        mTvGiveBack = v.findViewById(R.id.fragment_club_manage_level_up_give_back);
        mTvRemainDiamond = v.findViewById(R.id.fragment_club_manage_level_up_remain_diamond);
        mBtnConfirm = v.findViewById(R.id.fragment_club_manage_level_up_confirm);
        mBtnConfirm.setOnClickListener(this);

        mDayChooseContainer = v.findViewById(R.id.fragment_club_manage_level_up_choose_day_container);
        for (int i = 0; i < mDayChooseContainer.getChildCount(); ++i) {
            View dayBtn = mDayChooseContainer.getChildAt(i);
            dayBtn.setOnClickListener(this);
            // The tag holds the button's index, which onClick passes to chooseDay and which later
            // becomes the duration type.
            dayBtn.setTag(i);
            mDayChooseBtns.add(dayBtn);
            // mCurrentDayIndex starts at 0, so the first button starts disabled; a disabled day
            // button marks the chosen one.
            if (i == 0) {
                dayBtn.setEnabled(false);
            }
        }

        // The request starts as soon as the view exists. Until the reply sets mInfo, chooseLevel
        // and levelUp return early.
        getLevelUpInfo();

        return v;
    }

    View mBtnLeft;
    View mBtnRight;

    TextView mTvLevel;
    TextView mTvMemberCount;
    TextView mTvManagerCount;
    TextView mTvFoundation;
    TextView mTvGameCount;
    TextView mTvAutoGame;
    TextView mTvInviteGame;
    TextView mTvCurrentLevel;
    TextView mTvExpire;
    TextView mTvCost;
    TextView mTvGiveBack;
    TextView mTvRemainDiamond;
    List<View> mDayChooseBtns = new ArrayList<>();
    View mBtnConfirm;

    LinearLayout mDayChooseContainer;

    Rsp_ClubLevelUpInfo mInfo;

    /**
     * This is an index into mInfo.getConfigs(), not a level number; getParamLevel reads the level
     * stored in that entry.
     */
    int mCurrentLevelIndex = 0;
    int mCurrentDayIndex = 0;

    /**
     * Counts cost requests so only the newest reply updates the labels.
     */
    int mCostRequestSeq = 0;

    /**
     * Club id read in onEnter and sent with every request here.
     */
    long input_club_id;

    void initInfo() {
        // The club's current level is used directly as the config index. force is needed because
        // mCurrentLevelIndex starts at 0: for a level-0 club, or after a reload at the same level,
        // a non-forced call would return before setting the buttons and labels.
        chooseLevel(mInfo.getLevel(), true);
        int level = mInfo.getLevel();
        if (level > 0) {
            // Remaining seconds are clamped at 0, so an expiry in the past shows 0 days. Integer
            // division rounds down, so 200000 seconds gives 2 days.
            int second = Math.max(0, mInfo.getExpireTime() - DateUtil.getCurrentSecond());
            int remainDay = (second) / (3600 * 24);
            mTvCurrentLevel.setText(getString(R.string.club_manage_level_up_info_current_level_value, level, remainDay));
            int expireTime = mInfo.getExpireTime();
            mTvExpire.setText(DateUtil.format(expireTime, getString(R.string.club_manage_level_up_info_expire_format)));
        } else {
            mTvCurrentLevel.setText(getString(R.string.club_manage_level_up_level, 0));
            mTvExpire.setText("");
        }
        mTvRemainDiamond.setText("" + mInfo.getDiamond());
    }

    void refreshLevelInfo() {
        List<Rsp_ClubLevelConfig> configs = mInfo.getConfigs();
        if (mCurrentLevelIndex >= configs.size()) {
            return;
        }
        Rsp_ClubLevelConfig config = configs.get(mCurrentLevelIndex);
        mTvLevel.setText(getString(R.string.club_manage_level_up_level, config.getLevel()));
        mTvMemberCount.setText("" + config.getMemberCount());
        mTvManagerCount.setText("" + config.getManagerCount());
        mTvFoundation.setText("" + config.getFoundation());
        mTvGameCount.setText("" + config.getGameCount());
        mTvAutoGame.setText(config.isAutoGame() ? R.string.club_manage_level_up_info_auto_game_on : R.string.club_manage_level_up_info_auto_game_off);
        mTvInviteGame.setText(config.isInviteGame() ? R.string.club_manage_level_up_info_invite_game_on : R.string.club_manage_level_up_info_invite_game_off);
        // Every level change also fetches the cost again, because the price depends on both the
        // level and the chosen day.
        getCost();
    }


    int getParamLevel() {
        Rsp_ClubLevelConfig config = mInfo.getConfigs().get(mCurrentLevelIndex);
        int level = config.getLevel();
        Log.d("level :"+ level);
        return level;
    }


    int getParamType() {
        // Day buttons map to types 1, 2, 3 and so on in child order; for example, the third button
        // gives type 3.
        return mCurrentDayIndex + 1;
    }

    void chooseDay(int dayIndex) {
        // Choosing the already chosen day does nothing, which avoids a repeated cost request.
        if (mCurrentDayIndex == dayIndex) {
            return;
        }

        mCurrentDayIndex = dayIndex;

        // All buttons are enabled first and then the chosen one is disabled, so exactly one day
        // shows as selected.
        for (View dayBtn : mDayChooseBtns) {
            dayBtn.setEnabled(true);
        }
        mDayChooseBtns.get(dayIndex).setEnabled(false);

        getCost();
    }

    void chooseLevel(int index) {
        chooseLevel(index, false);
    }

    void chooseLevel(int index, boolean force) {
        if (mInfo == null) {
            return;
        }
        // Clamps the index to the config range: with 4 configs, an index of 5 becomes 3 and -1
        // becomes 0.
        index = Math.max(0, index);
        index = Math.min(mInfo.getConfigs().size() - 1, index);
        if (mCurrentLevelIndex == index && !force) {
            return;
        }

        mCurrentLevelIndex = index;

        // Left is disabled at index 0 and at the club's current level, so stepping left stops at
        // the current level. For example, a level-2 club with 4 configs starts with left off and
        // right on; one step right reaches index 3, which turns right off and left on.
        if (mCurrentLevelIndex == 0 || mCurrentLevelIndex == mInfo.getLevel()) {
            mBtnLeft.setEnabled(false);
        } else {
            mBtnLeft.setEnabled(true);
        }

        if (mCurrentLevelIndex == mInfo.getConfigs().size() - 1) {
            mBtnRight.setEnabled(false);
        } else {
            mBtnRight.setEnabled(true);
        }

        // Index 0 cannot be confirmed, and getCost shows 0 there without sending a request.
        if (mCurrentLevelIndex == 0) {
            mBtnConfirm.setEnabled(false);
        } else {
            mBtnConfirm.setEnabled(true);
        }

        refreshLevelInfo();
    }


    void getLevelUpInfo() {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubLevelUpInfo>() {
            @Override
            public void onSuccess(Rsp_ClubLevelUpInfo body) {
                mInfo = body;
                initInfo();
            }

            @Override
            public Call<Rsp_ClubLevelUpInfo> createCall(ClubService service) {
                return service.getLevelUpInfo(input_club_id);
            }
        });
    }

    void getCost() {
        // The counter goes up before the index-0 shortcut, so a reply still pending for an earlier
        // level is discarded once the user moves back to index 0.
        final int seq = ++mCostRequestSeq;
        if (mCurrentLevelIndex == 0) {
            mTvCost.setText("0");
            mTvGiveBack.setText("0");
            return;
        }
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubLevelUpCost>() {
            @Override
            public void onSuccess(Rsp_ClubLevelUpCost body) {
                // Only the latest request may write the labels, so replies that arrive out of
                // order are ignored.
                if (seq != mCostRequestSeq) {
                    return;
                }
                mTvCost.setText("" + body.getCost());
                // The give-back is the listed cost minus the real cost; for example, a cost of 500
                // and a real cost of 420 shows 80.
                mTvGiveBack.setText("" + (body.getCost() - body.getRealCost()));
            }

            @Override
            public Call<Rsp_ClubLevelUpCost> createCall(ClubService service) {
                return service.getLevelUpCost(input_club_id, getParamLevel(), getParamType());
            }
        });
    }

    void levelUp() {
        if (mInfo == null) {
            return;
        }
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage body) {
                ToastUtil.toastMsg(getString(R.string.club_manage_level_up_toast_1));
                // Reloads after success so the current level, expiry and diamond balance show the
                // server's new values; initInfo then selects the new level.
                getLevelUpInfo();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                // Level and type are read when the call is built, so they reflect the selection at
                // that moment.
                return service.levelUp(input_club_id, getParamLevel(), getParamType());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getParent() == mDayChooseContainer) {
            // The tag set in createView is an Integer, which the cast unboxes to the day index.
            chooseDay((int) v.getTag());
        } else if (v == mBtnLeft) {
            chooseLevel(mCurrentLevelIndex - 1);
        } else if (v == mBtnRight) {
            chooseLevel(mCurrentLevelIndex + 1);
        } else if (v == mBtnConfirm) {
            levelUp();
        }
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The id arrives as a long parameter, matching the club id that ClubManage pushes for its
        // third form.
        input_club_id = param.asLong();
    }
}
