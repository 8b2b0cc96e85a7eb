/*
 * Shows a club's games in a pull-to-refresh list and turns a tap into either joining the game or
 * opening a detail page. Nothing loads until setClubData supplies a club. After that, each visible
 * resume or pull refresh fetches that club's games, sorts them and redraws the list through the
 * adapter, which fills each row with the static setGameItem. setClubData also decides whether the
 * create and auto-game buttons show. Clicks on those buttons are posted on the default EventBus
 * and are not handled here.
 */
package com.daldavio.fragment.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseFragment;
import com.jalretra.glide.GlideUtil;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.ResDefinition;
import com.daldavio.event.ClubAutoGameEvent;
import com.daldavio.event.ClubShowChooseEvent;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubConversionData;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.service.ClubGameService;
import com.daldavio.util.TimeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ClubTabGame extends BaseFragment implements AdapterView.OnItemClickListener, PtrHelper.PtrListener, View.OnClickListener {
    ListView mListView;
    BaseAdapter mListAdapter;
    PtrHelper mPtrHelper;
    /**
     * Backing list for the adapter. refreshData changes it in place, so the adapter keeps the same
     * reference, and onItemClick reads it by position.
     */
    List<Rsp_ClubGameData> mGames = new ArrayList<>();
    View mBtnCreateGame;
    View mBtnAutoGame;
    /**
     * Club whose games are listed. It stays null until setClubData is called; while it is null,
     * refreshData skips the request and the create buttons stay hidden.
     */
    private Rsp_ClubConversionData mClubData;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_tab_game, null);

        PtrClassicFrameLayout ptrFrame = view.findViewById(R.id.fragment_club_tab_game_ptr);
        mPtrHelper = new PtrHelper(ptrFrame);
        mPtrHelper.setListener(this);

        mBtnCreateGame = view.findViewById(R.id.fragment_club_tab_game_create);
        mBtnCreateGame.setOnClickListener(this);
        mBtnAutoGame = view.findViewById(R.id.fragment_club_tab_auto_game);
        mBtnAutoGame.setOnClickListener(this);

        mListView = view.findViewById(R.id.fragment_club_tab_game_list);

        // Must run after mListView is found, because initListView sets the adapter and click
        // listener on it.
        initListView();
        return view;
    }

    void initListView() {
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mGames.size();
            }

            // Returns null here and id 0 below. onItemClick reads mGames by position instead of
            // using these values.
            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Rows are recycled, so a view is inflated only when none is passed in.
                // setGameItem must therefore overwrite every text and visibility for the new game.
                if (view == null) {
                    view = InflaterUtil.getInflater().inflate(R.layout.list_item_club_tab_game, null);
                }

                Rsp_ClubGameData data = mGames.get(i);
                setGameItem(getContext(), view, data);

                return view;
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Fills one row from a game, with the game type choosing which branches below apply. A type
     * matching none of NORMAL, SNG or MTT skips every type branch, so those fields keep whatever
     * the row held before.
     */
    public static void setGameItem(Context context, View view, Rsp_ClubGameData data) {
        Definition.GameType type = Definition.GameType.valueOf(data.getGameType());
        ImageView headImage = view.findViewById(R.id.list_item_club_tab_game_icon);
        GlideUtil.loadCircleImage(context, data.getCreatorHeadUrl(), headImage, R.drawable.avatar_male);
        TextView tmpText;

        tmpText = view.findViewById(R.id.list_item_club_tab_game_name);
        tmpText.setText(data.getName());

        tmpText = view.findViewById(R.id.list_item_club_tab_game_creator);
        // A null club name adds nothing. Otherwise the name is joined with a dot, so creator X in
        // club Y reads "X.Y".
        String clubName = data.getClubName() == null ? "" : "." + data.getClubName();
        tmpText.setText(data.getCreator() + clubName);

        // 邀请
        view.findViewById(R.id.list_item_club_tab_game_invite).setVisibility(data.isInvite() ? View.VISIBLE : View.GONE);

        tmpText = view.findViewById(R.id.list_item_club_tab_game_member_count);
        // The base text is "current/max", for example "3/9". NORMAL and SNG games then append a
        // parenthesised count to it.
        tmpText.setText(data.getCurrentUserCount() + "/" + data.getMaxUserCount());

        tmpText = view.findViewById(R.id.list_item_club_tab_game_blind);

        // For NORMAL the blind field reads "sb/bb", with the ante in parentheses only when it is
        // above zero. With sb 1 and bb 2, ante 0 gives "1/2" and ante 1 gives "1/2(1)".
        if (type == Definition.GameType.NORMAL) {
            String desc = data.getSb() + "/" + data.getBb();
            if (data.getAnte() > 0) {
                desc += "(" + data.getAnte() + ")";
            }
            tmpText.setText(desc);

            tmpText = view.findViewById(R.id.list_item_club_tab_game_member_count);
            // Appends the minimum player count needed to open, turning "3/9" into "3/9(2)" when
            // that minimum is 2.
            tmpText.setText(tmpText.getText().toString() + "(" + data.getMinOpenPlayerCount() + ")");
        } else if (type == Definition.GameType.SNG) {
            tmpText.setText(data.getChip() + "");

            tmpText = view.findViewById(R.id.list_item_club_tab_game_member_count);
            // SNG appends the reward count instead, so 3 rewards turn "3/9" into "3/9(3)".
            tmpText.setText(tmpText.getText().toString() + "(" + data.getRewardCount() + ")");
        } else if (type == Definition.GameType.MTT) {
            tmpText.setText(String.valueOf(data.getChip()));

            tmpText = view.findViewById(R.id.list_item_club_tab_game_member_count);
            // MTT rewrites the plain "current/max" text with no suffix.
            tmpText.setText(data.getCurrentUserCount() + "/" + data.getMaxUserCount());
        }

        tmpText = view.findViewById(R.id.list_item_club_tab_game_time);

        if (type == Definition.GameType.NORMAL) {
            // NORMAL shows the remaining and planned times, each formatted by
            // TimeUtil.autoTimeMaxUnit and joined by a slash. SNG and MTT show the blind rise
            // interval instead.
            String remain = TimeUtil.autoTimeMaxUnit(data.getRemainTime());
            String plan = TimeUtil.autoTimeMaxUnit(data.getPlanTime());

            tmpText.setText(remain + '/' + plan);
        } else if (type == Definition.GameType.SNG) {
            tmpText.setText(TimeUtil.autoTimeMaxUnit(data.getBlindRoseTime()));
        } else if (type == Definition.GameType.MTT) {
            tmpText.setText(TimeUtil.autoTimeMaxUnit(data.getBlindRoseTime()));
        }

        tmpText = view.findViewById(R.id.list_item_club_tab_game_fee);
        // The fee is hidden for NORMAL games and shown as "fee+serviceFee" for SNG and MTT, so 100
        // and 10 read "100+10".
        if (type == Definition.GameType.NORMAL) {
            tmpText.setVisibility(View.GONE);
        } else if (type == Definition.GameType.SNG) {
            tmpText.setVisibility(View.VISIBLE);
            tmpText.setText(data.getFee() + "+" + data.getServiceFee());
        } else if (type == Definition.GameType.MTT) {
            tmpText.setVisibility(View.VISIBLE);
            tmpText.setText(data.getFee() + "+" + data.getServiceFee());
        }

        boolean omhGame = data.getGamePlayType() == Definition.GamePlayType.OMH.getValue();
        // INVISIBLE rather than GONE keeps the badge's space in the row, whether or not the game
        // is OMH.
        view.findViewById(R.id.list_item_club_tab_game_gameTypeOmh).setVisibility(omhGame ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.list_item_club_tab_game_insurance).setVisibility(data.isInsurance() ? View.VISIBLE : View.GONE);
        ImageView gameTypeView = view.findViewById(R.id.list_item_club_tab_game_type);
        // The raw game type value is used as an index into ResDefinition.GAME_TYPE, so the array
        // needs an entry for every type value a game can carry.
        gameTypeView.setImageResource(ResDefinition.GAME_TYPE[data.getGameType()]);

        view.findViewById(R.id.list_item_club_tab_mtt_game_r).setVisibility(data.isRebuy() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.list_item_club_tab_mtt_game_a).setVisibility(data.isAddBuy() ? View.VISIBLE : View.GONE);

        // The start time and sign-up rows are shown only for MTT games; every other type hides
        // them.
        view.findViewById(R.id.list_item_club_tab_mtt_game_start_time_view).setVisibility(type == Definition.GameType.MTT ? View.VISIBLE : View.GONE);
        if (type == Definition.GameType.MTT) {
            tmpText = view.findViewById(R.id.list_item_club_tab_mtt_game_start_time_text);
            tmpText.setText(DateUtil.format(data.getStartTime(), "yyyy-MM-dd HH:mm"));

            int startTime = data.getStartTime();
            // A start time of 0 shows the manual-start text. Otherwise the time is formatted with
            // the localized pattern string, replacing the text set just above.
            if (startTime == 0) {
                tmpText.setText(R.string.game_mtt_detail_status_game_status_start_time_manual);
            } else {
                tmpText.setText(DateUtil.format(startTime, context.getString(R.string.game_mtt_detail_status_game_status_start_time_format)));
            }
        }

        view.findViewById(R.id.list_item_club_tab_mtt_game_sign_view).setVisibility(type == Definition.GameType.MTT ? View.VISIBLE : View.GONE);
        if (type == Definition.GameType.MTT) {
            tmpText = view.findViewById(R.id.list_item_club_tab_mtt_game_sign_text);

            // In state 0 the text shows whether the user has signed up. In state 1 the game reads
            // as playing when the user is signed up or can no longer sign, and as late sign-up
            // otherwise.
            if (data.getState() == 0) {
                if (data.isSigined()) {
                    tmpText.setText(R.string.game_mtt_list_text_signed);
                } else {
                    tmpText.setText(R.string.game_mtt_list_text_not_sign);
                }
            } else if (data.getState() == 1) {
                if (data.isSigined() || !data.isSignAble()) {
                    tmpText.setText(R.string.game_mtt_list_text_playing);
                } else {
                    tmpText.setText(R.string.game_mtt_detail_late_sign);
                }
            }
        }

    }

    /**
     * Until setClubData has supplied a club, only stops the pull-to-refresh indicator, because the
     * request needs its id.
     */
    void refreshData() {
        if (mClubData == null) {
            if (mPtrHelper != null) {
                mPtrHelper.refreshComplete();
            }
            return;
        }
        // On success the callback replaces the contents of mGames with the sorted response and
        // notifies the adapter.
        callRest(ClubGameService.class, new RestCallBack<ClubGameService, List<Rsp_ClubGameData>>() {
            @Override
            public void onSuccess(List<Rsp_ClubGameData> rsp) {
                mGames.clear();
                // Sorts in place, descending by current player count, then by big blind, then by
                // remaining time. For example, with counts 5 and 3 the comparator returns 3 - 5,
                // which is negative, so the 5-player game comes first.
                Collections.sort(rsp, new Comparator<Rsp_ClubGameData>() {
                    @Override
                    public int compare(Rsp_ClubGameData o1, Rsp_ClubGameData o2) {
                        int count1 = o1.getCurrentUserCount();
                        int count2 = o2.getCurrentUserCount();
                        if (count1 == count2) {
                            int bb1 = o1.getBb();
                            int bb2 = o2.getBb();

                            int remain1 = o1.getRemainTime();
                            int remain2 = o2.getRemainTime();
                            if (bb1 == bb2) {
                                return remain2 - remain1;
                            }

                            return bb2 - bb1;
                        }
                        return count2 - count1;
                    }
                });
                mGames.addAll(rsp);

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(boolean success) {
                super.onResponse(success);
                // Receives the success flag and stops the pull indicator in either case; onSuccess
                // handles only the data.
                mPtrHelper.refreshComplete();
            }

            @Override
            public Call<List<Rsp_ClubGameData>> createCall(ClubGameService service) {
                // mClubData is read when the call is built; refreshData has already returned early
                // if it was null.
                return service.getGameList(mClubData.getClubId());
            }
        });
    }

    /**
     * May be called before createView, hence the null checks on both buttons. It does not fetch
     * games itself, so the list loads on the next visible resume or pull refresh.
     */
    public void setClubData(Rsp_ClubConversionData data) {
        mClubData = data;

        boolean enableCreateGame = false;
        if (mClubData != null) {
            // Creating games requires the club's game-close state to allow games. When only
            // managers may open games, the user must also be a manager or the chairman. A null
            // club leaves both buttons hidden.
            enableCreateGame = Definition.ClubGameCloseState.isGameEnable(mClubData.getGameCloseState());
            if (enableCreateGame && mClubData.isOnlyManagerOpenGame()) {
                enableCreateGame = mClubData.isManager() || mClubData.isChairman();
            }
        }

        if (mBtnCreateGame != null) {
            mBtnCreateGame.setVisibility(enableCreateGame ? View.VISIBLE : View.GONE);
        }

        if (mBtnAutoGame != null) {
            mBtnAutoGame.setVisibility(enableCreateGame ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads the list each time the fragment becomes visible again.
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Rsp_ClubGameData data = mGames.get(position);

        // game type 2: MTT, opens the detail page instead of joining directly
        if (data.getGameType() == Definition.GameType.MTT.getValue()) {
            // pushFragment hands the game data to the detail fragment. Other types call
            // App.joinGame with the game's own club and game ids.
            getContext().pushFragment(ClubMTTGameDetail.class, data);
        } else {
            App.getInstance().joinGame(data.getClubId(), data.getGameId());
        }
    }

    @Override
    public void ptrLoadMore(PtrHelper ptr) {

    }

    @Override
    public void ptrRefresh(PtrHelper ptr) {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Both buttons only post an event on the default EventBus. The subscribers to
        // ClubShowChooseEvent and ClubAutoGameEvent do the actual work.
        if (v == mBtnCreateGame) {
            EventBus.getDefault().post(new ClubShowChooseEvent());
        } else if (v == mBtnAutoGame) {
            EventBus.getDefault().post(new ClubAutoGameEvent());
        }
    }
}
