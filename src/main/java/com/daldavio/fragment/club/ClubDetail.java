/*
 * Shows a club's profile: name, number, level, chairman, fund and coin balances, up to four member
 * heads, creation date, introduction, notification switch and alliances. onEnter reads the club
 * id, and createView binds views and listeners and then calls getData. onVisibleResume calls
 * getData again whenever the screen becomes visible. Each successful clubInfo response is stored
 * in club_info, and initView redraws everything from it. The viewer's chairman and manager flags
 * decide which form rows are visible and clickable. Click handlers, row clicks and the
 * notification switch read club_info and input_club_id to push other club fragments or send
 * further requests.
 */
package com.daldavio.fragment.club;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.DateUtil;
import com.jalretra.view.DefaultDialog;
import com.jalretra.view.SwitchView;
import com.jalretra.view.form.Form;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.fragment.alliance.ClubDetailAllianceList;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AllianceListData;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubService;
import com.daldavio.restful.service.ClubUserService;
import com.daldavio.util.ClubHeadUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class ClubDetail extends DefaultTitleBarFragment implements View.OnClickListener, SwitchView.OnStateChangedListener , Form.OnItemClickListener{


    /*** 界面资源 ***/
    LinearLayout mClubHeadIconLinearLayout;
    TextView mClubName;
    TextView mClubId;
    TextView mClubLevel;
    View mInsurance;
    ImageView mChairmanIcon;
    TextView mChairmanName;

    Form mForm;

    LinearLayout mClubManage;
    TextView mClubCoin;
    TextView mMyClubCoin;
    TextView mMyCoin;
    TextView mMyDiamond;
    TextView mAlliance;

    TextView mClubPeopleNumber;
    LinearLayout mPeople;
    ImageView mAddPeople;
    TextView mCreateTime;
    TextView mIntroduction;
    SwitchView mMessageNotify;
    View mBtnQuit;

    /**
     * Root of the inflated layout, passed to ClubHeadUtil so it can draw the club head inside it.
     */
    View mRootView;

    /*** 数据 ***/
    Rsp_ClubUserInfo chairmanInfo;
    /**
     * Latest club info from the server. It stays null until the first clubInfo call succeeds and
     * is read by the click, row and switch handlers.
     */
    Rsp_ClubInfoData club_info;

    /*** 传入参数 ***/
    long input_club_id;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_detail, null);
        mRootView = view;

        setTitle(R.string.club_detail_title);

        mClubHeadIconLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_club_detail_club_head_icon_linearLayout);
        mClubHeadIconLinearLayout.setOnClickListener(this);
        mClubName = (TextView) view.findViewById(R.id.fragment_club_detail_name);
        mClubName.setOnClickListener(this);
        mClubId = (TextView) view.findViewById(R.id.fragment_club_detail_ID);
        mClubId.setOnClickListener(this);
        mClubLevel = (TextView) view.findViewById(R.id.fragment_club_detail_level);
        mInsurance = view.findViewById(R.id.fragment_club_detail_insurance);
        mInsurance.setOnClickListener(this);
        mChairmanIcon = (ImageView) view.findViewById(R.id.fragment_club_detail_chairman_icon);
        mChairmanName = (TextView) view.findViewById(R.id.fragment_club_detail_chairman_name);

        mForm = (Form) view.findViewById(R.id.fragment_club_detail_form1);
        mForm.setOnItemClickListener(this);

        mClubManage = (LinearLayout) view.findViewById(R.id.fragment_club_detail_manager_container);

        mClubCoin = (TextView) view.findViewById(R.id.fragment_club_detail_club_coin);
        mMyClubCoin = (TextView) view.findViewById(R.id.fragment_club_detail_my_club_coin);
        mMyCoin = (TextView) view.findViewById(R.id.fragment_club_detail_my_coin);
        mMyDiamond = (TextView) view.findViewById(R.id.fragment_club_detail_my_diamond);
        mAlliance = (TextView) view.findViewById(R.id.fragment_club_detail_alliance);

        mClubPeopleNumber = (TextView) view.findViewById(R.id.fragment_club_detail_people_number);
        mPeople = (LinearLayout) view.findViewById(R.id.fragment_club_detail_people_linearLayout);
        mAddPeople = (ImageView) view.findViewById(R.id.fragment_club_detail_add_people);
        // Empties the member row. showPeople rebuilds it and appends mAddPeople at the end when
        // allowed, which needs mAddPeople to have no parent at that moment.
        mPeople.removeAllViews();
        mAddPeople.setOnClickListener(this);

        mCreateTime = (TextView) view.findViewById(R.id.fragment_club_create_time);
        mIntroduction = (TextView) view.findViewById(R.id.fragment_club_introduction);
        mMessageNotify = (SwitchView) view.findViewById(R.id.fragment_club_detail_new_message_notify);
        mMessageNotify.setOnStateChangedListener(this);
        mBtnQuit = view.findViewById(R.id.fragment_club_detail_quit);
        mBtnQuit.setOnClickListener(this);
        // Requests club info right away. initView runs only once the response arrives, so until
        // then the views show the layout's defaults.
        getData();

        return view;
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads every time this screen becomes visible again, so changes made in pushed
        // fragments such as settings or member management appear here.
        getData();
    }

    void getData(){
        callRest(ClubService.class, new RestCallBack<ClubService,Rsp_ClubInfoData>() {
            @Override
            public void onSuccess(Rsp_ClubInfoData club_info) {
                ClubDetail.this.club_info = club_info;
                // initView reads only club_info, so it must be assigned before the call.
                initView();
            }

            @Override
            public Call<Rsp_ClubInfoData> createCall(ClubService service) {
                return service.clubInfo(input_club_id);
            }

        });
    }

    void initView(){
        // Must come before the chairman views below, because it fills chairmanInfo from the member
        // list. It also sorts that list into the order showPeople draws.
        getChairman();
        ClubHeadUtil.setClubHead(club_info.getClubHeadUrl(), club_info.getType(), mRootView, getContext());
        mClubName.setText(club_info.getClubName());
        mClubId.setText(getString(R.string.club_detail_ID, club_info.getClubNo()));
        mClubLevel.setText(getString(R.string.club_detail_Level, club_info.getLevel()));

        // set chairman view
        int gender_image_src_id = chairmanInfo.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
        GlideUtil.loadCircleImage(getContext(),chairmanInfo.getHeadUrl(),mChairmanIcon,gender_image_src_id);
        mChairmanName.setText(club_info.getChairmanName());

        // Row numbers here match onRowClick: 1 management, 2 fund, 4 diamond, 5 alliance. Row 3
        // (own coin) is never touched here, so it keeps whatever state the layout gives it. The
        // quit button is shown only to non-chairmen.
        if (!club_info.isChairman()){
            // hide club management
            mForm.hideRow(1);
            mForm.disableRowClickAble(1);
            // club fund only for managers
            if(!club_info.isManager()){
                mForm.disableRowClickAble(2);
            }else{
                mForm.setRowClickAble(2,true);
            }
            // diamond & alliance disable
            mForm.disableRowClickAble(4);
            mForm.disableRowClickAble(5);

            mBtnQuit.setVisibility(View.VISIBLE);
        }else{
            // is chairman , enable all
            mForm.showRow(1);
            mForm.setRowClickAble(1,true);
            mForm.setRowClickAble(2,true);
            mForm.setRowClickAble(4,true);
            mForm.setRowClickAble(5,true);

            mBtnQuit.setVisibility(View.GONE);
        }

        // Sets row 2's visibility separately from its clickability. A plain member of a club whose
        // getIsRoyal() is 1 sees no fund row. In every other case the row is shown, though the
        // block above leaves it unclickable for plain members.
        if (club_info.getIsRoyal() == 1 && !club_info.isChairman() && !club_info.isManager()){
            // royal club: hide club fund from ordinary members
            mForm.hideRow(2);
        }else{
            mForm.showRow(2);
        }

        // Concatenating with an empty string turns the fund and coin values into text with no
        // extra formatting.
        mClubCoin.setText("" + club_info.getFund());
        mMyClubCoin.setText("" + club_info.getCoin());
        mMyCoin.setText(UserData.getInstance().getCoinText());
        mMyDiamond.setText(UserData.getInstance().getDiamondText());

        mClubPeopleNumber.setText(getString(R.string.club_detail_people, club_info.getMemberCount(), club_info.getMaxMemberCount()));
        showPeople(mPeople);
        // The localized label is followed by a space and the creation time in year-month-day form.
        mCreateTime.setText(getString(R.string.club_detail_create_time_format) + " " +DateUtil.format(club_info.getCreateTime(), "yyyy-MM-dd"));

        String i = club_info.getIntroduction();
        if (i == null || i.equals("")) {
            mIntroduction.setText(getString(R.string.club_detail_introduction_none));
        }else {
            mIntroduction.setText(i);
        }
        mMessageNotify.setOpened(club_info.isMessageNotify());

        // 联盟
        List<Rsp_AllianceListData> alliances = club_info.getAlliances();
        // Zero alliances show blank text, one shows its name, and two or more show a count. For
        // example, 3 alliances fills club_detail_alliance_count with 3.
        if (alliances.size() == 0) {
            mAlliance.setText("");
        }else if (alliances.size() == 1) {
            mAlliance.setText(alliances.get(0).getName());
        }else {
            String text = getString(R.string.club_detail_alliance_count, alliances.size());
            mAlliance.setText(text);
        }
    }

    /**
     * Rebuilds the member head row from club_info in the order getChairman sorted it. Every head
     * opens the member manager, and for a chairman of a non-ROYAL club the add button is appended
     * last.
     */
    private void showPeople(LinearLayout people) {
        LayoutInflater inflater = getContext().getLayoutInflater();
        people.removeAllViews();

        List<Rsp_ClubUserInfo> data = club_info.getClubMember();
        // Caps the row at four heads: 7 members give 4, and 2 members give 2. After the sort, the
        // chairman is the first head.
        int num = data.size() < 4 ? data.size() : 4;
        for (int i = 0; i < num; i++) {
            Rsp_ClubUserInfo item = data.get(i);
            View item_view = inflater.inflate(R.layout.club_detail_member_head_image, null);
            ImageView user_image = (ImageView) item_view.findViewById(R.id.club_detail_member_head_image);
            ImageView user_status = (ImageView) item_view.findViewById(R.id.club_detail_member_status);
            int headDrawableId = item.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
            GlideUtil.loadCircleImage(getContext(), item.getHeadUrl(), user_image,headDrawableId);

            if (item.isChairman()) {
                user_status.setImageResource(R.drawable.club_chairman);
            } else if (item.isManager()) {
                user_status.setImageResource(R.drawable.club_manager);
            } else {
                // Plain members get no badge; the status image is hidden rather than left empty.
                user_status.setVisibility(View.GONE);
            }
            people.addView(item_view);

            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every head opens the same member manager for the whole club, whichever head
                    // was tapped.
                    getContext().pushFragment(ClubMemberManager.class, club_info);
                }
            });
        }

        // The add button is shown only to a chairman, and only when the club type is not ROYAL.
        if (club_info.isChairman() && club_info.getType() != Definition.ClubType.ROYAL.getValue()){
            people.addView(mAddPeople);
        }
    }

    /**
     * Asks for confirmation first. Only the positive button sends ClubUserService.quit, and when
     * it succeeds the fragment stack is popped back to its root.
     */
    void quit(){
        new DefaultDialog.Builder(getContext())
                .setMessage(R.string.club_detail_quit_hint)
                .setNegativeButton(null)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRest(ClubUserService.class,new RestCallBack<ClubUserService,Rsp_SuccessMessage>() {
                            @Override
                            public void onSuccess(Rsp_SuccessMessage responseBody) {
                                getContext().popToRoot(null);
                            }

                            @Override
                            public Call<Rsp_SuccessMessage> createCall(ClubUserService service) {
                                return service.quit(input_club_id);
                            }

                        });
                    }
                }).create().show();
    }


    @Override
    public void onClick(View v) {
        // The head, name and number all open club settings, but only for the chairman; for anyone
        // else these taps do nothing.
        if (v == mClubHeadIconLinearLayout || v == mClubName || v == mClubId) {
            // 设置
            if (club_info.isChairman()) {
                getContext().pushFragment(ClubSetting.class,input_club_id);
            }
        }else if (v == mInsurance) {
            // 保险
            getContext().pushFragment(ClubInsuranceDetail.class, input_club_id);
        }else if (v == mBtnQuit) {
            // 退出
            quit();
        }else if (v == mAddPeople) {
            // 添加成员
            getContext().pushFragment(ClubAddNewMember.class,input_club_id);
        }
    }

    @Override
    public void onRowClick(Form form, int row) {
        if(form == mForm){
            // Rows 1 to 5 push management, fund, own coin, diamond and alliance screens, each
            // given the whole club_info. Any other row number is ignored.
            switch (row){
                case 1:
                    // 俱乐部管理
                    getContext().pushFragment(ClubManage.class, club_info);
                    break;
                case 2:
                    // 俱乐部金库
                    getContext().pushFragment(ClubFund.class, club_info);
                    break;
                case 3:
                    // 俱乐部币
                    getContext().pushFragment(ClubMyCoin.class,club_info);
                    break;
                case 4:
                    // 俱乐部钻
                    getContext().pushFragment(ClubDiamond.class,club_info);
                    break;
                case 5:
                    // 俱乐部联盟
                    getContext().pushFragment(ClubDetailAllianceList.class,club_info);
                    break;
            }
        }
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The param carries the bare club id as a long. It must be set before createView calls
        // getData.
        input_club_id = param.asLong();
    }

    /**
     * Sorts the member list held by club_info in place, then records the chairman in chairmanInfo.
     */
    void getChairman(){
        List<Rsp_ClubUserInfo> members = club_info.getClubMember();
        // Order is chairman first, then nicknames in descending order, then equal nicknames by
        // ascending user id. For example, chairman "x" with members "a" and "b" sorts as x, b, a.
        Collections.sort(members, new Comparator<Rsp_ClubUserInfo>() {
            @Override
            public int compare(Rsp_ClubUserInfo lhs, Rsp_ClubUserInfo rhs) {

                int ll = lhs.isChairman() ? 1 : 0;
                int rr = rhs.isChairman() ? 1 : 0;

                if(ll==rr){
                    String l = lhs.getNickName();
                    String r = rhs.getNickName();
                    if(l.equals(r)){
                        return (int)(lhs.getUserId()-rhs.getUserId());
                    }
                    return r.compareTo( l);
                }else{
                    return rr-ll;
                }

            }
        });

        // Scans the whole list. If several members are flagged chairman, the last one wins; if
        // none is, chairmanInfo keeps its previous value, which is null on the first load.
        for(int i=0;i<members.size();i++){
            Rsp_ClubUserInfo m = members.get(i);
            if(m.isChairman()){
                chairmanInfo = m;
            }
        }
    }

    /**
     * Sends the new setting. club_info and the switch are updated only when the server accepts it;
     * on failure this code changes neither.
     */
    @Override
    public void toggleToOn(SwitchView view) {
        if(view == mMessageNotify){
            callRest(ClubService.class, new RestCallBack<ClubService,Rsp_SuccessMessage>() {

                @Override
                public void onSuccess(Rsp_SuccessMessage data) {
                    club_info.setMessageNotify(true);
                    mMessageNotify.toggleSwitch(true);
                }

                @Override
                public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                    return service.setMessageNotify(input_club_id, true);
                }

            });
        }
    }

    /**
     * Same as toggleToOn but with false: the local flag and the switch change only after the
     * request succeeds.
     */
    @Override
    public void toggleToOff(SwitchView view) {
        if(view == mMessageNotify){
            callRest(ClubService.class, new RestCallBack<ClubService,Rsp_SuccessMessage>() {

                @Override
                public void onSuccess(Rsp_SuccessMessage data) {
                    club_info.setMessageNotify(false);
                    mMessageNotify.toggleSwitch(false);
                }

                @Override
                public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                    return service.setMessageNotify(input_club_id, false);
                }

            });
        }
    }

}
